/*
 * Links two buttons to the play-list and settings screens. On start it queues a read of the fan's
 * state and then a read of its info. Their replies reach onCallBack, where the state replaces
 * MyApplication.mDeviceState and the info goes to DeviceUtils.
 */
package com.ralrimex.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.belnetia.pov.factory.CommandFactory;
import com.belnetia.pov.model.DeviceInfo;
import com.belnetia.pov.model.DeviceState;
import com.ralrimex.MyApplication;
import com.ralrimex.R;
import com.ralrimex.base.activity.BaseActivity;
import com.ralrimex.model.Event;
import com.ralrimex.util.DeviceUtils;

/**
 * The screen the splash leads to: reads the fan's state and what it supports, and opens the play
 * lists and the settings.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    @Override
    public void initView() {
        findViewById(R.id.btn_play_list).setOnClickListener(v -> startActivity(new Intent(this, PlayListActivity.class)));
        findViewById(R.id.btn_set).setOnClickListener(v -> startActivity(new Intent(this, SetActivity.class)));
    }

    @Override
    public void initData() {
        // Android names the WiFi, which gives the fan's address and model, only with this granted.
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
        }
        // Sent without waiting for the permission answer; onRequestPermissionsResult sends both
        // again.
        mCommandFactory.readDeviceState();
        mCommandFactory.readDeviceInfo();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs whatever the user chose, so both reads are repeated even after a refusal.
        mCommandFactory.readDeviceState();
        mCommandFactory.readDeviceInfo();
    }

    @Override
    public void handleMessage(Event event) {

    }

    @Override
    public void onCallBack(int code, Object data) {
        switch (code) {
            case CommandFactory.READ_STATE:
                // Replaces the whole object; a screen that kept the old object, as
                // NetworkSwitchActivity does, no longer sees the new values.
                MyApplication.mDeviceState = (DeviceState) data;
                break;
            case CommandFactory.READ_INFO:
                DeviceUtils.getInstance().setDeviceInfo((DeviceInfo) data);
                break;
        }
    }
}
