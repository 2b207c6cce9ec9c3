/*
 * Lets the user choose how the fan joins a network and sends that choice. initView, which
 * BaseActivity.setContentView runs, checks the radio button matching the kept mainMode. Save
 * writes the chosen mode into MyApplication.mDeviceState, sends the matching command through
 * mCommandFactory, then closes the screen.
 */
package com.ralrimex.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.ralrimex.MyApplication;
import com.ralrimex.R;
import com.ralrimex.base.activity.BaseActivity;
import com.ralrimex.model.Event;

/**
 * The fan's network mode (mainMode): 1, its own hotspot; 2, a router, whose name and password the
 * fan gets.
 */
public class SwitchModeActivity extends BaseActivity {

    private static final int HOTSPOT = 1;
    private static final int ROUTER = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_mode);
    }

    @Override
    public void initView() {
        final RadioGroup modeGroup = findViewById(R.id.modeGroup);
        final EditText name = findViewById(R.id.wifiName);
        final EditText password = findViewById(R.id.password);
        // Any mode other than ROUTER, including an unset or unknown value, shows as hotspot.
        modeGroup.check(MyApplication.mDeviceState.getMainMode() == ROUTER ? R.id.router : R.id.hotspot);
        findViewById(R.id.btn_save).setOnClickListener(v -> {
            if (modeGroup.getCheckedRadioButtonId() == R.id.router) {
                MyApplication.mDeviceState.setMainMode(ROUTER);
                // Only the router branch sends the typed name and password, read as they stand at
                // the click, empty text included.
                mCommandFactory.setRouter(name.getText().toString(), password.getText().toString());
            } else {
                MyApplication.mDeviceState.setMainMode(HOTSPOT);
                mCommandFactory.setMainMode(HOTSPOT);
            }
            finish();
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
