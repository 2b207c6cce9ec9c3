package com.ralrimex.activity;

import android.os.Bundle;
import android.widget.Switch;

import com.ralrimex.R;
import com.ralrimex.base.activity.BaseActivity;
import com.ralrimex.model.Event;

/**
 * A screen of one fan value on a switch, on (1) or off (0): it shows the value kept in
 * MyApplication.mDeviceState, and a click sends the new value.
 */
public abstract class SwitchActivity extends BaseActivity {

    protected abstract int getLabel();

    protected abstract int getValue();

    /** Keeps the value in MyApplication.mDeviceState and sends it to the fan. */
    protected abstract void setValue(int value);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch);
    }

    @Override
    public void initView() {
        final Switch valueSwitch = findViewById(R.id.valueSwitch);
        valueSwitch.setText(getLabel());
        valueSwitch.setChecked(getValue() == 1);
        valueSwitch.setOnClickListener(v -> setValue(valueSwitch.isChecked() ? 1 : 0));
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
