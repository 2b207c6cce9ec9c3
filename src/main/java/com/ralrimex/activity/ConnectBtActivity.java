package com.ralrimex.activity;

import android.os.Bundle;
import android.widget.Switch;

import com.ralrimex.MyApplication;
import com.ralrimex.R;
import com.ralrimex.base.activity.BaseActivity;
import com.ralrimex.model.Event;

/**
 * The fan's Bluetooth, on (1) or off (0).
 */
public class ConnectBtActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_bt);
    }

    @Override
    public void initView() {
        final Switch btSwitch = findViewById(R.id.btSwitch);
        btSwitch.setChecked(MyApplication.mDeviceState.getBluetooth() == 1);
        btSwitch.setOnClickListener(v -> {
            MyApplication.mDeviceState.setBluetooth(btSwitch.isChecked() ? 1 : 0);
            mCommandFactory.setBluetooth(MyApplication.mDeviceState.getBluetooth());
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public void handleMessage(Event event) {
    }

    @Override
    public void onCallBack(int code, Object data) {
    }
}
