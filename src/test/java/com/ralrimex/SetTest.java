package com.ralrimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.belnetia.pov.model.DeviceState;
import com.ralrimex.activity.MainActivity;
import com.ralrimex.activity.SetActivity;
import com.ralrimex.util.DeviceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.FanServer;

@RunWith(RobolectricTestRunner.class)
public class SetTest {

    private FanServer fan;

    @Before
    public void start() throws Exception {
        fan = Fan.start();
    }

    /** Reads the fan as MainActivity does, then opens the settings. */
    private SetActivity open() throws Exception {
        // Both snapshots compare by reference, so only a fresh read counts as a change. Waiting on
        // both makes sure each of MainActivity's reads has landed.
        DeviceState before = MyApplication.mDeviceState;
        Object info = DeviceUtils.getInstance().getDeviceInfo();
        Robolectric.buildActivity(MainActivity.class).setup();
        Fan.await(() -> MyApplication.mDeviceState != before && DeviceUtils.getInstance().getDeviceInfo() != info);
        return Robolectric.buildActivity(SetActivity.class).setup().get();
    }

    private static boolean shown(SetActivity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(SetActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheFansValuesAndHidesWhatItLacks() throws Exception {
        SetActivity screen = open();
        // With the fan's starting state, the screen shows brightness 15, volume 10, the timer off
        // and interval choice 3.
        assertEquals("15", text(screen, R.id.lightSizeText));
        assertEquals("10", text(screen, R.id.volumeSizeText));
        assertEquals("OFF", text(screen, R.id.isTimeOpen));
        assertEquals("English", text(screen, R.id.languageText));
        assertEquals("Version 1.0", text(screen, R.id.version));
        assertEquals(3, ((Spinner) screen.findViewById(R.id.intervalSpinner)).getSelectedItemPosition());
        assertTrue(shown(screen, R.id.speedLayout) && shown(screen, R.id.remoterSwitch) && shown(screen, R.id.bluetoothGate)
                && shown(screen, R.id.ModelGate) && shown(screen, R.id.holographic));
        assertFalse(shown(screen, R.id.networkGate) || shown(screen, R.id.blueToothSwitch));
        // Each "key=value" is split at '=' and stored as the fan's raw text. This marks speed,
        // remote, emergency stop, bluetooth and desktop support as absent, and 4G as present.
        for (String lacking : new String[]{"motorSpeed=-1", "remoteControlSwitch=-1", "motorEmergencyStop=-1",
                "supportBt=false", "support4G=true", "supportDeskTop=false"}) {
            fan.state.put(lacking.split("=")[0], lacking.split("=")[1]);
        }
        // Reopening goes through open again so that the new fan values are read before the screen
        // is built. 4G support now shows the network gate that was hidden before.
        screen = open();
        assertFalse(shown(screen, R.id.speedLayout) || shown(screen, R.id.remoterSwitch) || shown(screen, R.id.emergencySwitch)
                || shown(screen, R.id.bluetoothGate) || shown(screen, R.id.ModelGate) || shown(screen, R.id.holographic));
        assertTrue(shown(screen, R.id.networkGate));
    }

    @Test
    public void switchesAndSpinnersReachTheFanAndShowAgain() throws Exception {
        SetActivity screen = open();
        // Clicking each switch flips it; as the asserts below show, a checked switch leaves 0 in
        // the fan's matching key.
        for (int id : new int[]{R.id.breathSwitch, R.id.remoterSwitch, R.id.emergencySwitch}) {
            screen.findViewById(id).performClick();
        }
        ((Spinner) screen.findViewById(R.id.speedSpinner)).setSelection(2);
        ((Spinner) screen.findViewById(R.id.intervalSpinner)).setSelection(0);
        // Idling the main looper delivers the spinner selections posted by setSelection.
        shadowOf(Looper.getMainLooper()).idle();
        // Interval position 0 is sent to the fan as 6.
        Fan.await(() -> "6".equals(fan.state.get("switchInterval")));
        assertEquals("0 0 0 2", fan.state.get("breath") + " " + fan.state.get("remoteControlSwitch") + " "
                + fan.state.get("motorEmergencyStop") + " " + fan.state.get("motorSpeed"));
        // Built without open, the new screen reads the values the app kept after the sends, so it
        // shows the same speed, interval and checked switches.
        screen = Robolectric.buildActivity(SetActivity.class).setup().get();
        assertEquals(2, ((Spinner) screen.findViewById(R.id.speedSpinner)).getSelectedItemPosition());
        assertEquals(0, ((Spinner) screen.findViewById(R.id.intervalSpinner)).getSelectedItemPosition());
        for (int id : new int[]{R.id.breathSwitch, R.id.remoterSwitch, R.id.emergencySwitch}) {
            assertTrue(((Switch) screen.findViewById(id)).isChecked());
        }
    }

    private void autoStart(SetActivity screen, int button) {
        screen.findViewById(R.id.electricSwitch).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Back does not close the auto-start dialog; only its buttons do.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void autoStartIsSentOnlyOnceConfirmed() throws Exception {
        SetActivity screen = open();
        autoStart(screen, DialogInterface.BUTTON_NEGATIVE);
        // Declining leaves the switch unchecked.
        assertFalse(((Switch) screen.findViewById(R.id.electricSwitch)).isChecked());
        autoStart(screen, DialogInterface.BUTTON_POSITIVE);
        // Confirming sends startMotor 1. Turning the switch off again sends 0 without a dialog.
        Fan.await(() -> "1".equals(fan.state.get("startMotor")));
        screen.findViewById(R.id.electricSwitch).performClick();
        Fan.await(() -> "0".equals(fan.state.get("startMotor")));
    }

    @Test
    public void readsTheShaderConfig() throws Exception {
        fan.shader.put("topAngle", "600");
        open();
        Fan.await(() -> MyApplication.mShaderConfig.getTopAngle() == 600);
        // Only topAngle was changed, so bottomAngle keeps the fan's default of 1536.
        assertEquals(1536, MyApplication.mShaderConfig.getBottomAngle());
    }
}
