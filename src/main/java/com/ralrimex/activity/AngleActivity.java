package com.ralrimex.activity;

import com.ralrimex.MyApplication;

/**
 * Shows and sets the angle the fan turns its picture by, in degrees.
 */
public class AngleActivity extends SeekBarActivity {

    @Override
    protected int getMax() {
        return 359;
    }

    @Override
    protected int getValue() {
        return MyApplication.mDeviceState.getAngle();
    }

    @Override
    protected void setValue(int value) {
        MyApplication.mDeviceState.setAngle(value);
        mCommandFactory.setAngle(value);
    }
}
