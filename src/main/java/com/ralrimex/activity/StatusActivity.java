/*
 * Fills one text from the dl_status_text string with six values of MyApplication.mDeviceState.
 */
package com.ralrimex.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.belnetia.pov.model.DeviceState;
import com.ralrimex.MyApplication;
import com.ralrimex.R;
import com.ralrimex.base.activity.BaseActivity;
import com.ralrimex.model.Event;

/**
 * Shows the fan's versions, free space, and run and play state.
 */
public class StatusActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status);
    }

    @Override
    public void initView() {
        // Read once when the screen is built and never refreshed, since initData asks the fan for
        // nothing; the values come from the last READ_STATE reply.
        DeviceState state = MyApplication.mDeviceState;
        ((TextView) findViewById(R.id.status)).setText(getString(R.string.dl_status_text, state.getBasicVersion(),
                state.getCoreVersion(), state.getFpgaVersion(), state.getResidualSpace(), state.getIsRun(),
                state.getPlayStatus()));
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
