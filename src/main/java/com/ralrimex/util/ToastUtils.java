/*
 * Shows a short toast of a string resource through the application context.
 */
package com.ralrimex.util;

import android.widget.Toast;

import com.ralrimex.MyApplication;

public class ToastUtils {

    public static void showShort(int resId) {
        Toast.makeText(MyApplication.mContext, resId, Toast.LENGTH_SHORT).show();
    }
}
