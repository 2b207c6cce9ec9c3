/*
 * Shows a settings screen for a shader with ten sliders (inner, blur, and an angle and a distance
 * for each of four sides), a white-background switch and a four-entry mode spinner. initData fills
 * each widget from the shared MyApplication.mShaderConfig, turning every stored value into a
 * slider position and a label with per-slider offsets. onProgressChanged keeps the labels current
 * while a slider moves, and onStopTrackingTouch turns the position back into a stored value and
 * sends it through mCommandFactory. onTouch turns a short tap on a slider into a one-step change
 * that is sent at once. initView must run before initData, because initData uses the views that
 * initView looks up.
 */
package com.ralrimex.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.ralrimex.MyApplication;
import com.ralrimex.R;
import com.ralrimex.base.activity.BaseActivity;
import com.ralrimex.model.Event;

/**
 * One instance is the listener for every widget, so each callback switches on the view id to tell
 * the sliders apart.
 */
public class ShaderActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener, AdapterView.OnItemSelectedListener, View.OnTouchListener {

    private SeekBar mInnerBar;
    private SeekBar mFuzzyBar;
    private SeekBar mTopAngleBar;
    private SeekBar mTopDistanceBar;
    private SeekBar mBottomAngleBar;
    private SeekBar mBottomDistanceBar;
    private SeekBar mLeftAngleBar;
    private SeekBar mLeftDistanceBar;
    private SeekBar mRightAngleBar;
    private SeekBar mRightDistanceBar;
    private Switch mShaderSwitch;
    private TextView mInner;
    private TextView mFuzzy;
    private TextView mTopAngle;
    private TextView mTopDistance;
    private TextView mBottomAngle;
    private TextView mBottomDistance;
    private TextView mLeftAngle;
    private TextView mLeftDistance;
    private TextView mRightAngle;
    private TextView mRightDistance;
    /**
     * The position in this spinner is used directly as the shader mode number, so its entries must
     * stay in the order they are added in initData.
     */
    private Spinner shaderSpinner;
    private ArrayAdapter<String> shaderAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shader);
    }

    @Override
    public void initView() {
        shaderSpinner = findViewById(R.id.shaderSpinner);
        mInner = findViewById(R.id.inner_progress);
        mFuzzy = findViewById(R.id.fuzzy_progress);
        mTopAngle = findViewById(R.id.top_angle_progress);
        mTopDistance = findViewById(R.id.top_distance_progress);
        mBottomAngle = findViewById(R.id.bottom_angle_progress);
        mBottomDistance = findViewById(R.id.bottom_distance_progress);
        mLeftAngle = findViewById(R.id.left_angle_progress);
        mLeftDistance = findViewById(R.id.left_distance_progress);
        mRightAngle = findViewById(R.id.right_angle_progress);
        mRightDistance = findViewById(R.id.right_distance_progress);

        mShaderSwitch = findViewById(R.id.shaderSwitch);
        mInnerBar = findViewById(R.id.inner_bar);
        mFuzzyBar = findViewById(R.id.fuzzy_bar);
        mTopAngleBar = findViewById(R.id.top_angle_bar);
        mTopDistanceBar = findViewById(R.id.top_distance_bar);
        mBottomAngleBar = findViewById(R.id.bottom_angle_bar);
        mBottomDistanceBar = findViewById(R.id.bottom_distance_bar);
        mLeftAngleBar = findViewById(R.id.left_angle_bar);
        mLeftDistanceBar = findViewById(R.id.left_distance_bar);
        mRightAngleBar = findViewById(R.id.right_angle_bar);
        mRightDistanceBar = findViewById(R.id.right_distance_bar);

        mShaderSwitch.setOnCheckedChangeListener(this);
        mInnerBar.setOnSeekBarChangeListener(this);
        mFuzzyBar.setOnSeekBarChangeListener(this);
        mTopAngleBar.setOnSeekBarChangeListener(this);
        mTopDistanceBar.setOnSeekBarChangeListener(this);
        mBottomAngleBar.setOnSeekBarChangeListener(this);
        mBottomDistanceBar.setOnSeekBarChangeListener(this);
        mLeftAngleBar.setOnSeekBarChangeListener(this);
        mLeftDistanceBar.setOnSeekBarChangeListener(this);
        mRightAngleBar.setOnSeekBarChangeListener(this);
        mRightDistanceBar.setOnSeekBarChangeListener(this);

        mInnerBar.setOnTouchListener(this);
        mFuzzyBar.setOnTouchListener(this);
        mTopAngleBar.setOnTouchListener(this);
        mTopDistanceBar.setOnTouchListener(this);
        mBottomAngleBar.setOnTouchListener(this);
        mBottomDistanceBar.setOnTouchListener(this);
        mLeftAngleBar.setOnTouchListener(this);
        mLeftDistanceBar.setOnTouchListener(this);
        mRightAngleBar.setOnTouchListener(this);
        mRightDistanceBar.setOnTouchListener(this);
    }

    @Override
    public void initData() {
        // The adapter starts empty, and the four entries added below take positions 0 to 3, which
        // are the mode numbers.
        shaderAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.custom_spiner_text_item);
        shaderAdapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);

        shaderAdapter.add(getString(R.string.dl_no_mask));
        shaderAdapter.add(getString(R.string.dl_top_mask));
        shaderAdapter.add(getString(R.string.dl_bottom_mask));
        shaderAdapter.add(getString(R.string.dl_bottom_mix));

        shaderSpinner.setAdapter(shaderAdapter);
        shaderSpinner.setOnItemSelectedListener(this);
        // Selects the entry whose index equals the stored mode.
        shaderSpinner.setSelection(MyApplication.mShaderConfig.getShaderMode());

        // A stored 1 means checked. The change listener is already registered in initView, so if
        // this turns the switch on, onCheckedChanged runs, writes 1 back to the config and sends
        // it.
        mShaderSwitch.setChecked(MyApplication.mShaderConfig.getWhiteBackground() == 1);

        // setProgress runs onProgressChanged, which labels the bar from its position; each label
        // is set after its bar so the text written here is the final one.
        mInnerBar.setProgress(MyApplication.mShaderConfig.getInner());
        mInner.setText(String.valueOf(MyApplication.mShaderConfig.getInner()));

        mFuzzyBar.setProgress(MyApplication.mShaderConfig.getBlur());
        mFuzzy.setText(String.valueOf(MyApplication.mShaderConfig.getBlur()));

        // Right angle uses two ranges: values up to 512 shift up by 512 (100 gives 612), larger
        // ones shift down by 1536 (2000 gives 464, labelled -48).
        if (MyApplication.mShaderConfig.getRightAngle() > 512) mRightAngleBar.setProgress(MyApplication.mShaderConfig.getRightAngle() - 1536);
        else mRightAngleBar.setProgress(MyApplication.mShaderConfig.getRightAngle() + 512);
        // Values from 1536 up are shown as negative, wrapping at 2048 (2000 shows as -48).
        mRightAngle.setText(String.valueOf(MyApplication.mShaderConfig.getRightAngle() >= 1536 ? MyApplication.mShaderConfig.getRightAngle() - 2048 : MyApplication.mShaderConfig.getRightAngle()));

        // Distance bars are offset by 450, so a stored 600 becomes position 150 and is labelled
        // 600.
        mRightDistanceBar.setProgress(MyApplication.mShaderConfig.getRightDistance() - 450);
        mRightDistance.setText(String.valueOf(MyApplication.mShaderConfig.getRightDistance()));

        // The top angle bar uses the stored value as its position, and the label subtracts 512 (a
        // stored 700 shows 188).
        mTopAngleBar.setProgress(MyApplication.mShaderConfig.getTopAngle());
        mTopAngle.setText(String.valueOf(MyApplication.mShaderConfig.getTopAngle() - 512));

        mTopDistanceBar.setProgress(MyApplication.mShaderConfig.getTopDistance() - 450);
        mTopDistance.setText(String.valueOf(MyApplication.mShaderConfig.getTopDistance()));

        // The left angle is shifted by 512: a stored 1024 becomes position 512 and label 0, and
        // onStopTrackingTouch adds the 512 back.
        mLeftAngleBar.setProgress(MyApplication.mShaderConfig.getLeftAngle() - 512);
        mLeftAngle.setText(String.valueOf(MyApplication.mShaderConfig.getLeftAngle() - 1024));

        mLeftDistanceBar.setProgress(MyApplication.mShaderConfig.getLeftDistance() - 450);
        mLeftDistance.setText(String.valueOf(MyApplication.mShaderConfig.getLeftDistance()));

        // The bottom angle is shifted by 1024: a stored 1536 becomes position 512 and label 0, and
        // onStopTrackingTouch adds the 1024 back.
        mBottomAngleBar.setProgress(MyApplication.mShaderConfig.getBottomAngle() - 1024);
        mBottomAngle.setText(String.valueOf(MyApplication.mShaderConfig.getBottomAngle() - 1536));

        mBottomDistanceBar.setProgress(MyApplication.mShaderConfig.getBottomDistance() - 450);
        mBottomDistance.setText(String.valueOf(MyApplication.mShaderConfig.getBottomDistance()));

        // Finger movement of more than this many pixels (the system touch slop plus 20) stops a
        // touch from counting as a tap in onTouch.
        mScaledTouchSlop = ViewConfiguration.get(this).getScaledTouchSlop() + 20;
    }

    @Override
    public void handleMessage(Event event) {

    }

    @Override
    public void onCallBack(int tag, Object data) {

    }

    /**
     * Only relabels; nothing is sent until a drag ends or a tap steps the bar, in
     * onStopTrackingTouch. Each label must use the same offset as initData.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Every angle label is the position minus 512, so position 512 shows 0 on each side
        // however that side's stored value is offset.
        switch (seekBar.getId()) {
            case R.id.inner_bar:
                mInner.setText(String.valueOf(progress));
                break;
            case R.id.fuzzy_bar:
                mFuzzy.setText(String.valueOf(progress));
                break;

            case R.id.top_angle_bar:
                mTopAngle.setText(String.valueOf(progress - 512));
                break;

            case R.id.top_distance_bar:
                mTopDistance.setText(String.valueOf(progress + 450));
                break;

            case R.id.left_angle_bar:
                mLeftAngle.setText(String.valueOf(progress - 512));
                break;

            case R.id.left_distance_bar:
                mLeftDistance.setText(String.valueOf(progress + 450));
                break;

            case R.id.bottom_angle_bar:
                mBottomAngle.setText(String.valueOf(progress - 512));
                break;

            case R.id.bottom_distance_bar:
                mBottomDistance.setText(String.valueOf(progress + 450));
                break;

            case R.id.right_angle_bar:
                mRightAngle.setText(String.valueOf(progress - 512));
                break;

            case R.id.right_distance_bar:
                mRightDistance.setText(String.valueOf(progress + 450));
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Reverses the offsets from initData: a left angle at position 512 sends 1024, a bottom
        // angle at 512 sends 1536, and a distance at 150 sends 600.
        int progress = seekBar.getProgress();
        switch (seekBar.getId()) {
            case R.id.inner_bar:
                mCommandFactory.setInnerLength(progress);
                break;

            case R.id.fuzzy_bar:
                mCommandFactory.setBlurLength(progress);
                break;

            case R.id.top_angle_bar:
                // The top angle position equals the stored value, so it is sent without an offset.
                mCommandFactory.setTopAngle(progress);
                break;

            case R.id.top_distance_bar:
                mCommandFactory.setTopDistance(progress + 450);
                break;

            case R.id.left_angle_bar:
                mCommandFactory.setLeftAngle(progress + 512);
                break;

            case R.id.left_distance_bar:
                mCommandFactory.setLeftDistance(progress + 450);
                break;

            case R.id.bottom_angle_bar:
                mCommandFactory.setBottomAngle(progress + 1024);
                break;

            case R.id.bottom_distance_bar:
                mCommandFactory.setBottomDistance(progress + 450);
                break;

            case R.id.right_angle_bar:
                // Positions from 512 up send position minus 512 (612 gives 100); lower positions
                // send position plus 1536 (0 gives 1536).
                if (progress < 512) mCommandFactory.setRightAngle(progress + 1536);
                else mCommandFactory.setRightAngle(progress - 512);
                break;

            case R.id.right_distance_bar:
                mCommandFactory.setRightDistance(progress + 450);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Stores the switch state as 1 or 0 in mShaderConfig as well as sending it, so the next
        // initData reads it back; the slider handlers here only send their values.
        int param = isChecked ? 1 : 0;
        MyApplication.mShaderConfig.setWhiteBackground(param);
        mCommandFactory.setWhiteBackground(param);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The spinner position is sent as the mode without being stored in mShaderConfig.
        mCommandFactory.setShaderMode(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * True from a down event until the finger moves past the slop, and read on the up event to
     * decide whether the touch was a tap.
     */
    private boolean isClick;
    /**
     * X of the down event in the bar's own coordinates; later movement is measured against it.
     */
    float mTouchDownX = 0;
    private int mScaledTouchSlop;


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // This listener is registered only on the SeekBars in initView, so the cast holds.
        SeekBar sb = (SeekBar) v;
        int width = sb.getWidth();
        int max = sb.getMax();
        int progress = sb.getProgress();
        // Estimates the thumb's x position as progress/max of the full width: progress 256 of max
        // 1024 on a 400 px bar gives 100. The float cast keeps the fraction from truncating to 0.
        long track = Math.round((float) progress / max * width);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false below lets the SeekBar still receive the down event.
                mTouchDownX = event.getX();
                isClick = true;
                break;

            case MotionEvent.ACTION_MOVE:
                float distance = Math.abs(event.getX() - mTouchDownX);
                // Moves within the slop are consumed by returning true, so the SeekBar never sees
                // them. A move that comes back within the slop sets isClick true again, so only
                // the last move decides.
                if (distance > mScaledTouchSlop) isClick = false;
                else {
                    isClick = true;
                    return true;
                }
                break;

            case MotionEvent.ACTION_UP:
                // a tap steps the bar by one towards the touched side of the thumb
                if (isClick) {
                    // A tap to the right of the thumb estimate raises the position by one, and any
                    // other tap, including one exactly on it, lowers it. With track 100 and a tap
                    // at x 150, progress 256 becomes 257.
                    if (Math.round(event.getX()) > track) {
                        progress++;
                        // The step is clamped so the position stays between 0 and max.
                        if (progress < max) sb.setProgress(progress);
                        else sb.setProgress(max);
                    } else {
                        progress--;
                        if (progress > 0) sb.setProgress(progress);
                        else sb.setProgress(0);
                    }
                    // Consuming the up event keeps the SeekBar's own up handling from running, so
                    // the stepped value is sent here.
                    onStopTrackingTouch(sb);
                    return true;
                }
                break;
        }
        // Returning false passes the event on to the SeekBar, which keeps its normal drag
        // behaviour for touches that are not taps.
        return false;
    }
}
