/*
 * Advertising switch: setValue stores the value in MyApplication.mDeviceState before sending it
 * with setAdvertising, so the stored state changes even if the fan never answers.
 */
package com.ralrimex.activity;

import com.ralrimex.MyApplication;
import com.ralrimex.R;

/**
 * A desktop fan's advertising.
 */
public class HolographicActivity extends SwitchActivity {

    @Override
    protected int getLabel() {
        return R.string.dl_advertising;
    }

    @Override
    protected int getValue() {
        return MyApplication.mDeviceState.getAdvertisingSwitch();
    }

    @Override
    protected void setValue(int value) {
        MyApplication.mDeviceState.setAdvertisingSwitch(value);
        mCommandFactory.setAdvertising(value);
    }
}
