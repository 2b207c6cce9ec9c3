/*
 * Binds SeekBarActivity to the volume kept in MyApplication.mDeviceState over a 0–15 range,
 * storing each new value there before sending it to the fan.
 */
package com.ralrimex.activity;

import com.ralrimex.MyApplication;

/**
 * Shows and sets the fan's volume, 0 to 15.
 */
public class VolumeActivity extends SeekBarActivity {

    @Override
    protected int getMax() {
        return 15;
    }

    @Override
    protected int getValue() {
        return MyApplication.mDeviceState.getVolume();
    }

    @Override
    protected void setValue(int value) {
        MyApplication.mDeviceState.setVolume(value);
        mCommandFactory.setVolume(value);
    }
}
