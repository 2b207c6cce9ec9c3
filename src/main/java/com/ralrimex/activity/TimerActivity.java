/*
 * Shows and edits the fan's automatic start and stop timer. The switch sends openTimer as soon as
 * it is clicked, apart from Save. The two time pickers are filled from the boot and shutdown times
 * held in MyApplication.mDeviceState. Save writes both times back as HH:mm:00 strings, sends them
 * in one setTiming call and closes the screen.
 */
package com.ralrimex.activity;

import android.os.Bundle;
import android.widget.Switch;
import android.widget.TimePicker;

import com.belnetia.pov.model.DeviceState;
import com.ralrimex.MyApplication;
import com.ralrimex.R;
import com.ralrimex.base.activity.BaseActivity;
import com.ralrimex.model.Event;

import java.util.Locale;

/**
 * The fan's timer: whether it starts and stops by itself, and at what times (HH:mm:ss).
 */
public class TimerActivity extends BaseActivity {

    private TimePicker mBootTime;
    private TimePicker mShutDownTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timer);
    }

    @Override
    public void initView() {
        final DeviceState state = MyApplication.mDeviceState;
        final Switch timerSwitch = findViewById(R.id.timerSwitch);
        timerSwitch.setChecked(state.getOpenTimer() == 1);
        // A Switch toggles before its click listener runs, so isChecked already gives the new
        // state.
        timerSwitch.setOnClickListener(v -> {
            state.setOpenTimer(timerSwitch.isChecked() ? 1 : 0);
            mCommandFactory.setOpenTimer(state.getOpenTimer());
        });
        mBootTime = findViewById(R.id.bootTime);
        mShutDownTime = findViewById(R.id.shutDownTime);
        showTime(mBootTime, state.getBootTime());
        showTime(mShutDownTime, state.getShutDownTime());
        findViewById(R.id.btn_save).setOnClickListener(v -> {
            state.setBootTime(getTime(mBootTime));
            state.setShutDownTime(getTime(mShutDownTime));
            mCommandFactory.setTiming(state.getBootTime(), state.getShutDownTime());
            finish();
        });
    }

    @Override
    public void initData() {
    }

    private static void showTime(TimePicker picker, String time) {
        // Reads hours and minutes from the first two colon-separated parts and ignores the rest:
        // "07:30:00" gives hour 7 and minute 30. A string without a colon, or with non-digits in
        // those parts, throws.
        String[] parts = time.split(":");
        picker.setIs24HourView(true);
        picker.setHour(Integer.parseInt(parts[0]));
        picker.setMinute(Integer.parseInt(parts[1]));
    }

    private static String getTime(TimePicker picker) {
        // Seconds are always written as 00 because the picker has none; hour 7 and minute 5 give
        // "07:05:00".
        return String.format(Locale.US, "%02d:%02d:00", picker.getHour(), picker.getMinute());
    }

    @Override
    public void handleMessage(Event event) {
    }

    @Override
    public void onCallBack(int code, Object data) {
    }
}
