/*
 * Sets the two switches from MyApplication.mDeviceState when the screen is built. Each click
 * writes 1 or 0 back into that state and sends it to the fan.
 */
package com.ralrimex.activity;

import android.os.Bundle;
import android.widget.Switch;

import com.belnetia.pov.model.DeviceState;
import com.ralrimex.MyApplication;
import com.ralrimex.R;
import com.ralrimex.base.activity.BaseActivity;
import com.ralrimex.model.Event;

/**
 * A 4G fan's networks: its 4G link and its own hotspot, each on (1) or off (0).
 */
public class NetworkSwitchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_switch);
    }

    @Override
    public void initView() {
        // The state object is taken once, so a later READ_STATE reply that replaces
        // MyApplication.mDeviceState is not seen here.
        final DeviceState state = MyApplication.mDeviceState;
        final Switch g4Switch = findViewById(R.id.g4Switch);
        final Switch hotspotSwitch = findViewById(R.id.hotspotSwitch);
        g4Switch.setChecked(state.getG4Switch() == 1);
        hotspotSwitch.setChecked(state.getHotspotSwitch() == 1);
        // A click listener, not a checked-change one, so the setChecked calls above send nothing;
        // isChecked already holds the toggled value when it runs.
        g4Switch.setOnClickListener(v -> {
            state.setG4Switch(g4Switch.isChecked() ? 1 : 0);
            mCommandFactory.setG4Switch(state.getG4Switch());
        });
        hotspotSwitch.setOnClickListener(v -> {
            state.setHotspotSwitch(hotspotSwitch.isChecked() ? 1 : 0);
            mCommandFactory.setHotspotSwitch(state.getHotspotSwitch());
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
