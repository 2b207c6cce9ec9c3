package com.ralrimex.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrimex.MyApplication;

/**
 * The app's settings, kept in its SharedPreferences.
 */
public class SPUtils {

    private final SharedPreferences mPreferences;

    private SPUtils(Context context) {
        mPreferences = context.getSharedPreferences("pov", Context.MODE_PRIVATE);
    }

    /** The platform keeps one SharedPreferences per name, so each instance reads the same values. */
    public static SPUtils getInstance() {
        return new SPUtils(MyApplication.mContext);
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void put(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public void put(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }
}
