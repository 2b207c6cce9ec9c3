/*
 * Fills SeekBarActivity's bar from the brightness kept in MyApplication.mDeviceState; when a drag
 * ends the value is stored there and sent with setBrightness.
 */
package com.ralrimex.activity;

import com.ralrimex.MyApplication;

/**
 * Shows and sets the fan's brightness, 0 to 15.
 */
public class LightActivity extends SeekBarActivity {

    @Override
    protected int getMax() {
        return 15;
    }

    @Override
    protected int getValue() {
        return MyApplication.mDeviceState.getBrightness();
    }

    @Override
    protected void setValue(int value) {
        MyApplication.mDeviceState.setBrightness(value);
        mCommandFactory.setBrightness(value);
    }
}
