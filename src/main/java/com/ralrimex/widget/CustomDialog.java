package com.ralrimex.widget;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The app's dialogs: the platform's AlertDialog, built with CustomDialog.Builder; Back does not
 * close them.
 */
public class CustomDialog {

    public static class Builder extends AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
            // Closed by their buttons only, so a button's listener always runs.
            setCancelable(false);
        }
    }
}
