/*
 * Settings screen for the connected device, built from the shared state in
 * MyApplication.mDeviceState and the capabilities reported by DeviceUtils. initView decides which
 * rows appear and sets the spinners. onStart reloads the switches and value labels each time the
 * screen becomes visible, so changes made on the sub-screens it opens show on return. Each user
 * change is written to mDeviceState first and then sent through mCommandFactory, and each spinner
 * skips its first selection callback. The only device reply handled is the shader configuration,
 * which is cached in MyApplication.mShaderConfig.
 */
package com.ralrimex.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.belnetia.pov.factory.CommandFactory;
import com.belnetia.pov.model.ShaderConfig;
import com.ralrimex.MyApplication;
import com.ralrimex.R;
import com.ralrimex.base.activity.BaseActivity;
import com.ralrimex.model.Event;
import com.ralrimex.util.DeviceUtils;
import com.ralrimex.widget.CustomDialog;

public class SetActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private static final String TAG = SetActivity.class.getSimpleName();

    private TextView version;
    private TextView lightSizeText;
    private TextView volumeSizeText;
    private TextView isTimeOpen;
    private TextView languageText;

    private Spinner speedSpinner;
    private ArrayAdapter speedAdapter;

    private Spinner intervalSpinner;
    private ArrayAdapter intervalAdapter;

    private Switch breathSwitch;
    private Switch remoteSwitch;
    private Switch emergencySwitch;
    private Switch blueToothSwitch ;

    private Switch electricSwitch;
    private RelativeLayout modelGate;

    private RelativeLayout languageGate;
    private RelativeLayout timeGate;
    private RelativeLayout volumeGate;
    private RelativeLayout lightGate;
    private RelativeLayout locationGate;
    private RelativeLayout shaderGate;
    private RelativeLayout networkGate;
    private RelativeLayout deviceStatus;
    private RelativeLayout bluetoothGate;
    private RelativeLayout holographicGate;

    /**
     * Both flags start false. The first onItemSelected call for each spinner flips its flag
     * instead of sending a command, because Spinner reports its current selection once after the
     * listener is attached.
     */
    boolean isFirstSpeed;
    boolean isFirstInterval;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
    }

    @Override
    public void initView() {
        electricSwitch = findViewById(R.id.electricSwitch);
        blueToothSwitch = findViewById(R.id.blueToothSwitch);
        breathSwitch = findViewById(R.id.breathSwitch);
        remoteSwitch = findViewById(R.id.remoterSwitch);
        emergencySwitch = findViewById(R.id.emergencySwitch);

        modelGate = findViewById(R.id.ModelGate);
        languageGate = findViewById(R.id.languageGate);
        timeGate = findViewById(R.id.timeGate);
        volumeGate = findViewById(R.id.volumeGate);
        lightGate = findViewById(R.id.lightGate);
        locationGate = findViewById(R.id.locationGate);
        shaderGate = findViewById(R.id.shaderGate);
        networkGate = findViewById(R.id.networkGate);
        deviceStatus = findViewById(R.id.deviceStatus);
        bluetoothGate = findViewById(R.id.bluetoothGate);

        isTimeOpen = findViewById(R.id.isTimeOpen);
        lightSizeText = findViewById(R.id.lightSizeText);
        volumeSizeText = findViewById(R.id.volumeSizeText);
        version = findViewById(R.id.version);
        languageText = findViewById(R.id.languageText);

        holographicGate = findViewById(R.id.holographic);


        electricSwitch.setOnClickListener(this);
        blueToothSwitch.setOnClickListener(this);
        breathSwitch.setOnClickListener(this);
        remoteSwitch.setOnClickListener(this);
        emergencySwitch.setOnClickListener(this);
        modelGate.setOnClickListener(this);
        languageGate.setOnClickListener(this);
        timeGate.setOnClickListener(this);
        volumeGate.setOnClickListener(this);
        lightGate.setOnClickListener(this);
        locationGate.setOnClickListener(this);
        shaderGate.setOnClickListener(this);
        networkGate.setOnClickListener(this);
        deviceStatus.setOnClickListener(this);
        bluetoothGate.setOnClickListener(this);
        holographicGate.setOnClickListener(this);


        // Item order matters because the selected position is sent directly as the motor speed: 0
        // is normal, 1 slow and 2 fast.
        speedAdapter = new ArrayAdapter(getApplicationContext(), R.layout.custom_spiner_text_item);
        speedAdapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);
        speedAdapter.add(getString(R.string.dl_normal));
        speedAdapter.add(getString(R.string.dl_speed_slow));
        speedAdapter.add(getString(R.string.dl_speed_fast));
        speedSpinner = findViewById(R.id.speedSpinner);
        speedSpinner.setAdapter(speedAdapter);

        intervalAdapter = new ArrayAdapter(getApplicationContext(), R.layout.custom_spiner_text_item);
        intervalAdapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);
        // Positions 0 to 6 map to device interval codes through the conversion in initView and
        // onItemSelected.
        intervalAdapter.add("0s");
        intervalAdapter.add("0.5s");
        intervalAdapter.add("1s");
        intervalAdapter.add("1.5s");
        intervalAdapter.add("2s");
        intervalAdapter.add("2.5s");
        intervalAdapter.add("3s");
        intervalSpinner = findViewById(R.id.intervalSpinner);
        intervalSpinner.setAdapter(intervalAdapter);

        // A motor speed of -1 means the device reports none, so the whole row is hidden. Otherwise
        // the value also serves as the spinner position.
        if (MyApplication.mDeviceState.getMotorSpeed() != -1) {
            findViewById(R.id.speedLayout).setVisibility(View.VISIBLE);
            speedSpinner.setSelection(MyApplication.mDeviceState.getMotorSpeed());
        } else {
            findViewById(R.id.speedLayout).setVisibility(View.GONE);
        }

        // Device code 6 shows as position 0 (0s), and any other code n shows as position n + 1.
        // For example, a stored 2 selects position 3, which is 1.5s.
        intervalSpinner.setSelection(MyApplication.mDeviceState.getSwitchInterval() == 6 ? 0 : MyApplication.mDeviceState.getSwitchInterval() + 1);

        if (MyApplication.mDeviceState.getRemoteControlSwitch() != -1) {
            remoteSwitch.setVisibility(View.VISIBLE);
            // Inverted encoding: the device value 0 means on, so the switch is checked when the
            // value is 0.
            remoteSwitch.setChecked(MyApplication.mDeviceState.getRemoteControlSwitch() == 0);
        } else {
            remoteSwitch.setVisibility(View.GONE);
        }

        if (MyApplication.mDeviceState.getMotorEmergencyStop() != -1) {
            emergencySwitch.setVisibility(View.VISIBLE);
            emergencySwitch.setChecked(MyApplication.mDeviceState.getMotorEmergencyStop() == 0);
        } else {
            emergencySwitch.setVisibility(View.GONE);
        }

        if (DeviceUtils.getInstance().getDeviceInfo().isSupportBt()) {
            blueToothSwitch.setVisibility(View.GONE);
            // The row that opens ConnectBtActivity appears only when the device reports Bluetooth
            // support.
            bluetoothGate.setVisibility(View.VISIBLE);
        } else {
            blueToothSwitch.setVisibility(View.GONE);
            bluetoothGate.setVisibility(View.GONE);
        }

        if (DeviceUtils.getInstance().getDeviceInfo().isSupport4G()) {
            // A 4G-capable device gets the network row in place of the mode row, so exactly one of
            // the two is visible.
            networkGate.setVisibility(View.VISIBLE);
            modelGate.setVisibility(View.GONE);
        } else {
            networkGate.setVisibility(View.GONE);
            modelGate.setVisibility(View.VISIBLE);
        }

        if (MyApplication.mDeviceState.isSupportDeskTop()) {
            findViewById(R.id.holographic).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.holographic).setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        // Each spinner's first callback after this is skipped through isFirstSpeed and
        // isFirstInterval.
        speedSpinner.setOnItemSelectedListener(this);
        intervalSpinner.setOnItemSelectedListener(this);

        // getVerName returns an empty string when the package lookup fails, and the label then
        // shows only the prefix.
        version.setText(getString(R.string.dl_version_number) + " " + getVerName(this));
    }


    @Override
    public void onCallBack(int type, Object value) {
        switch (type) {
            case CommandFactory.READ_SHADER:
                if (value != null) {
                    // A null reply leaves the earlier cached configuration in place.
                    MyApplication.mShaderConfig = (ShaderConfig) value;
                }
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The encoding differs by setting: start motor and Bluetooth count 1 as on, while breath
        // and remote control count 0 as on.
        electricSwitch.setChecked(MyApplication.mDeviceState.getStartMotor() == 1);
        blueToothSwitch.setChecked(MyApplication.mDeviceState.getBluetooth() == 1);
        breathSwitch.setChecked(MyApplication.mDeviceState.getBreath() == 0);


        remoteSwitch.setChecked(MyApplication.mDeviceState.getRemoteControlSwitch() == 0);
        // Timer value 1 shows ON. Any other value shows OFF.
        isTimeOpen.setText(MyApplication.mDeviceState.getOpenTimer() == 1 ? "ON" : "OFF");
        volumeSizeText.setText(MyApplication.mDeviceState.getVolume() + "");
        lightSizeText.setText(MyApplication.mDeviceState.getBrightness() + "");
        languageText.setText(MyApplication.mCurrentLanguage.getName());

        // Read each time, so the shader screen opens with what it last set. The reply arrives as
        // 4208 and is stored in MyApplication.mShaderConfig.
        mCommandFactory.readShaderConfig();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void handleMessage(Event event) {

    }

    /**
     * Returns the versionName from the package manager, or an empty string when the package is not
     * found.
     */
    public static String getVerName(Context context) {
        String verName = "";
        try {
            verName = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    /**
     * Asks for confirmation before turning on auto start. Confirming records 1 in the shared state
     * and sends it, and cancelling unchecks the switch again. setChecked does not fire the click
     * listener, so cancelling sends nothing.
     */
    private void openStartSelf(final CompoundButton buttonView) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(R.string.dl_auto_start_ensure);
        builder.setPositiveButton(R.string.dl_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MyApplication.mDeviceState.setStartMotor(1);
                mCommandFactory.setAutoStart(MyApplication.mDeviceState.getStartMotor());
            }
        });

        builder.setNegativeButton(R.string.dl_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                buttonView.setChecked(false);
            }
        });

        builder.show();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.electricSwitch:
                // isChecked already shows the new state when the click listener runs, so checked
                // means the user is turning auto start on. Turning it off needs no confirmation.
                if (electricSwitch.isChecked()) {
                    openStartSelf(electricSwitch);
                } else {
                    MyApplication.mDeviceState.setStartMotor(0);
                    mCommandFactory.setAutoStart(MyApplication.mDeviceState.getStartMotor());
                }
                break;
            case R.id.blueToothSwitch:
                // Bluetooth uses 1 for on in both the stored state and the command.
                int bluetooth  = blueToothSwitch.isChecked() ? 1 : 0;
                MyApplication.mDeviceState.setBluetooth(bluetooth);
                mCommandFactory.setBluetooth(bluetooth);
                break;
            case R.id.bluetoothGate:
                startActivity(new Intent(SetActivity.this, ConnectBtActivity.class));
                break;
            case R.id.breathSwitch:
                // Breath is stored inverted: checked sends 0 and unchecked sends 1.
                int breath = breathSwitch.isChecked() ? 0 : 1;
                MyApplication.mDeviceState.setBreath(breath);
                mCommandFactory.setBreath(breath);
                break;
            case R.id.remoterSwitch: {
                boolean isChecked = ((Switch) v).isChecked();
                // The stored state keeps the inverted 0/1 code, while the command takes the
                // boolean directly.
                MyApplication.mDeviceState.setRemoteControlSwitch(isChecked ? 0 : 1);
                mCommandFactory.setRemoteControl(isChecked);
                break;
            }
            case R.id.emergencySwitch: {
                boolean isChecked = ((Switch) v).isChecked();
                // Same inverted storage as the remote switch: checked stores 0.
                MyApplication.mDeviceState.setMotorEmergencyStop(isChecked ? 0 : 1);
                mCommandFactory.setMotorEmergency(isChecked);
                break;
            }
            case R.id.ModelGate:
                startActivity(new Intent(this, SwitchModeActivity.class));
                break;
            case R.id.languageGate:
                startActivity(new Intent(this, LanguageActivity.class));
                break;
            case R.id.timeGate:
                startActivity(new Intent(this, TimerActivity.class));
                break;
            case R.id.lightGate:
                startActivity(new Intent(this, LightActivity.class));
                break;
            case R.id.volumeGate:
                startActivity(new Intent(this, VolumeActivity.class));
                break;
            case R.id.locationGate:
                startActivity(new Intent(this, AngleActivity.class));
                break;
            case R.id.shaderGate:
                startActivity(new Intent(this, ShaderActivity.class));
                break;
            case R.id.networkGate:
                intent = new Intent(this, NetworkSwitchActivity.class);
                startActivity(intent);
                break;
            case R.id.deviceStatus:
                intent = new Intent(this, StatusActivity.class);
                startActivity(intent);
                break;
            case R.id.holographic:
                startActivity(new Intent(this, HolographicActivity.class));
                break;
            default:break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.speedSpinner:
                // After the skipped first callback, each selection stores and sends its position
                // as the speed.
                if (isFirstSpeed) {
                    MyApplication.mDeviceState.setMotorSpeed(position);
                    mCommandFactory.setMotorSpeed(position);
                } else {
                    isFirstSpeed = true;
                }
                break;
            case R.id.intervalSpinner:
                if (isFirstInterval) {
                    // This is the inverse of the mapping in initView: position 0 becomes code 6,
                    // and position n becomes n - 1. For example, choosing 2s (position 4) sends 3.
                    MyApplication.mDeviceState.setSwitchInterval(position == 0 ? 6 : (position - 1));
                    mCommandFactory.setSwitchInterval(MyApplication.mDeviceState.getSwitchInterval());
                } else {
                    isFirstInterval = true;
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
