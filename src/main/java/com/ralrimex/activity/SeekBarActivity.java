package com.ralrimex.activity;

import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralrimex.R;
import com.ralrimex.base.activity.BaseActivity;
import com.ralrimex.model.Event;

/**
 * A screen of one fan value on a bar: it shows the value kept in MyApplication.mDeviceState, and a
 * drag sends the new value when it ends.
 */
public abstract class SeekBarActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener {

    private TextView mValue;

    protected abstract int getMax();

    protected abstract int getValue();

    /** Keeps the value in MyApplication.mDeviceState and sends it to the fan. */
    protected abstract void setValue(int value);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seek);
    }

    @Override
    public void initView() {
        mValue = findViewById(R.id.value);
        SeekBar seekBar = findViewById(R.id.seekBar);
        seekBar.setMax(getMax());
        seekBar.setProgress(getValue());
        mValue.setText(String.valueOf(getValue()));
        seekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        mValue.setText(String.valueOf(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        setValue(seekBar.getProgress());
    }

    @Override
    public void handleMessage(Event event) {
    }

    @Override
    public void onCallBack(int code, Object data) {
    }
}
