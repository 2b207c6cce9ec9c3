/*
 * Bluetooth on or off: setValue stores the value in MyApplication.mDeviceState before sending it
 * with setBluetooth, so the stored state changes even if the fan never answers.
 */
package com.ralrimex.activity;

import com.ralrimex.MyApplication;
import com.ralrimex.R;

/**
 * The fan's Bluetooth.
 */
public class ConnectBtActivity extends SwitchActivity {

    @Override
    protected int getLabel() {
        return R.string.dl_bluetooth;
    }

    @Override
    protected int getValue() {
        return MyApplication.mDeviceState.getBluetooth();
    }

    @Override
    protected void setValue(int value) {
        MyApplication.mDeviceState.setBluetooth(value);
        mCommandFactory.setBluetooth(value);
    }
}
