package com.ralrimex.activity;

import android.os.Bundle;
import android.widget.Switch;

import com.ralrimex.MyApplication;
import com.ralrimex.R;
import com.ralrimex.base.activity.BaseActivity;
import com.ralrimex.model.Event;

/**
 * A desktop fan's advertising, on (1) or off (0).
 */
public class HolographicActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holographic);
    }

    @Override
    public void initView() {
        final Switch advertisingSwitch = findViewById(R.id.advertisingSwitch);
        advertisingSwitch.setChecked(MyApplication.mDeviceState.getAdvertisingSwitch() == 1);
        advertisingSwitch.setOnClickListener(v -> {
            MyApplication.mDeviceState.setAdvertisingSwitch(advertisingSwitch.isChecked() ? 1 : 0);
            mCommandFactory.setAdvertising(MyApplication.mDeviceState.getAdvertisingSwitch());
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
