package com.ralrimex.util;

import android.content.Context;
import android.content.DialogInterface;

import com.ralrimex.R;
import com.ralrimex.widget.CustomDialog;

public class DialogUtils {

    /**
     * Asks to confirm the message; the listener runs on OK, Cancel only closes the dialog.
     */
    public static void showDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        new CustomDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.dl_confirm, listener)
                .setNegativeButton(R.string.dl_cancel, null)
                .show();
    }
}
