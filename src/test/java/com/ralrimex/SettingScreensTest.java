package com.ralrimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.belnetia.pov.model.DeviceState;
import com.ralrimex.activity.AngleActivity;
import com.ralrimex.activity.ConnectBtActivity;
import com.ralrimex.activity.HolographicActivity;
import com.ralrimex.activity.LightActivity;
import com.ralrimex.activity.NetworkSwitchActivity;
import com.ralrimex.activity.SeekBarActivity;
import com.ralrimex.activity.StatusActivity;
import com.ralrimex.activity.SwitchModeActivity;
import com.ralrimex.activity.TimerActivity;
import com.ralrimex.activity.VolumeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.FanServer;

@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

    private FanServer fan;
    private final DeviceState state = new DeviceState();

    @Before
    public void start() throws Exception {
        fan = Fan.start();
        MyApplication.mDeviceState = state;
    }

    private void awaitFan(String key, String value) throws Exception {
        Fan.await(() -> value.equals(fan.state.get(key)));
    }

    @Test
    public void barScreensShowTheirValueAndSendADrag() throws Exception {
        state.setAngle(90);
        // Each row gives the screen class, the fan key, the progress expected at start and the
        // progress to drag to. Brightness and volume start from the fresh state's values, and the
        // angle starts from the 90 set above.
        Object[][] screens = {{LightActivity.class, "brightness", 15, 12}, {VolumeActivity.class, "volume", 10, 3},
                {AngleActivity.class, "angle", 90, 180}};
        for (Object[] screen : screens) {
            SeekBarActivity activity = Robolectric.buildActivity((Class<? extends SeekBarActivity>) screen[0]).setup().get();
            SeekBar bar = activity.findViewById(R.id.seekBar);
            assertEquals(screen[2], bar.getProgress());
            bar.setProgress((int) screen[3]);
            // setProgress alone does not end a drag, so the drag end is called directly to trigger
            // the send.
            activity.onStopTrackingTouch(bar);
            awaitFan((String) screen[1], String.valueOf(screen[3]));
        }
        // The screens also write the sent values back into the shared state.
        assertEquals("12 3 180", state.getBrightness() + " " + state.getVolume() + " " + state.getAngle());
    }

    @Test
    public void switchScreensSendTheirSwitch() throws Exception {
        // Each row gives the screen class, the switch id and the fan key. NetworkSwitchActivity
        // appears twice, once for each of its two switches.
        Object[][] screens = {{ConnectBtActivity.class, R.id.valueSwitch, "bluetooth"},
                {HolographicActivity.class, R.id.valueSwitch, "advertisingSwitch"},
                {NetworkSwitchActivity.class, R.id.g4Switch, "g4Switch"}, {NetworkSwitchActivity.class, R.id.hotspotSwitch, "hotspotSwitch"}};
        for (Object[] screen : screens) {
            // Forcing the fan to 0 first means the awaited 1 can only come from this click.
            fan.state.put((String) screen[2], "0");
            Robolectric.buildActivity((Class<? extends android.app.Activity>) screen[0]).setup().get()
                    .findViewById((int) screen[1]).performClick();
            awaitFan((String) screen[2], "1");
        }
        assertEquals("1 1 1 1", state.getBluetooth() + " " + state.getAdvertisingSwitch() + " " + state.getG4Switch() + " " + state.getHotspotSwitch());
    }

    @Test
    public void timerSendsItsSwitchAndTimes() throws Exception {
        state.setBootTime("08:05:00");
        TimerActivity timer = Robolectric.buildActivity(TimerActivity.class).setup().get();
        TimePicker boot = timer.findViewById(R.id.bootTime);
        TimePicker shutDown = timer.findViewById(R.id.shutDownTime);
        // The pickers load the stored boot time, 08:05:00, as hour 8 and minute 5.
        assertEquals(8, boot.getHour());
        assertEquals(5, boot.getMinute());
        // The timer switch is sent at once, before save.
        timer.findViewById(R.id.timerSwitch).performClick();
        awaitFan("openTimer", "1");
        boot.setHour(7);
        shutDown.setHour(23);
        shutDown.setMinute(15);
        timer.findViewById(R.id.btn_save).performClick();
        // Save sends both times with seconds :00. The boot minute, left at 5, makes 07:05:00,
        // which is also stored in the shared state before the screen finishes.
        awaitFan("shutDownTime", "23:15:00");
        assertEquals("07:05:00", fan.state.get("bootTime"));
        assertEquals("07:05:00", state.getBootTime());
        assertTrue(timer.isFinishing());
    }

    @Test
    public void switchModePutsTheFanOnARouterOrBackOnItsHotspot() throws Exception {
        SwitchModeActivity mode = Robolectric.buildActivity(SwitchModeActivity.class).setup().get();
        // With a fresh state, the screen opens in hotspot mode.
        assertEquals(R.id.hotspot, ((RadioGroup) mode.findViewById(R.id.modeGroup)).getCheckedRadioButtonId());
        ((RadioGroup) mode.findViewById(R.id.modeGroup)).check(R.id.router);
        ((EditText) mode.findViewById(R.id.wifiName)).setText("HomeNet");
        ((EditText) mode.findViewById(R.id.password)).setText("secret1");
        mode.findViewById(R.id.btn_save).performClick();
        // Router mode is sent as mainMode 2, together with the name and password; hotspot mode is
        // sent as 1.
        awaitFan("mainMode", "2");
        assertEquals("HomeNet secret1", fan.state.get("routerName") + " " + fan.state.get("routerPassword"));
        mode = Robolectric.buildActivity(SwitchModeActivity.class).setup().get();
        // The reopened screen starts on router, so the sent mode is kept for later screens.
        assertEquals(R.id.router, ((RadioGroup) mode.findViewById(R.id.modeGroup)).getCheckedRadioButtonId());
        ((RadioGroup) mode.findViewById(R.id.modeGroup)).check(R.id.hotspot);
        mode.findViewById(R.id.btn_save).performClick();
        awaitFan("mainMode", "1");
    }

    @Test
    public void statusShowsTheFansVersionsSpaceAndState() {
        state.setCoreVersion("C9");
        state.setResidualSpace(5000000000L);
        String shown = ((TextView) Robolectric.buildActivity(StatusActivity.class).setup().get().findViewById(R.id.status))
                .getText().toString();
        // The status text is checked part by part, and the whole text is shown when the assert
        // fails.
        assertTrue(shown, shown.contains("Core version: C9") && shown.contains("Free space: 5000000000") && shown.contains("Playing: 1"));
    }
}
