package com.ralrimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.ralrimex.activity.SetActivity;
import com.ralrimex.activity.ShaderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.FanServer;

@RunWith(RobolectricTestRunner.class)
public class ShaderTest {

    private FanServer fan;
    private ShaderActivity screen;
    /**
     * Kept so that a test can cycle the settings screen and make it read the shader config again.
     */
    private ActivityController<SetActivity> settings;

    /** Reads the fan's shader config as the settings do, then opens the shader screen. */
    private void open(String... values) throws Exception {
        fan = Fan.start();
        for (String value : values) {
            fan.shader.put(value.split("=")[0], value.split("=")[1]);
        }
        settings = Robolectric.buildActivity(SetActivity.class).setup();
        // The fan must hold a numeric rightAngle even when no value is seeded, or the parse fails.
        Fan.await(() -> MyApplication.mShaderConfig.getRightAngle() == Integer.parseInt(fan.shader.get("rightAngle")));
        screen = Robolectric.buildActivity(ShaderActivity.class).setup().get();
    }

    private String shown(int bar, int label) {
        return ((SeekBar) screen.findViewById(bar)).getProgress() + " " + ((TextView) screen.findViewById(label)).getText();
    }

    /** Ends a drag at a bar position; the value the fan then holds. */
    private String drag(int bar, int progress, String key) throws Exception {
        SeekBar seekBar = screen.findViewById(bar);
        seekBar.setProgress(progress);
        // The marker makes the wait below end only on a fresh send, even when the bar sends the
        // value the fan already held.
        fan.shader.put(key, "sent?");
        screen.onStopTrackingTouch(seekBar);
        Fan.await(() -> !"sent?".equals(fan.shader.get(key)));
        return fan.shader.get(key);
    }

    @Test
    public void loadsTheConfigIntoTheControls() throws Exception {
        open("rightAngle=2000", "shaderMode=2", "whiteBackground=1", "leftAngle=1000", "topDistance=480");
        assertEquals(2, ((Spinner) screen.findViewById(R.id.shaderSpinner)).getSelectedItemPosition());
        assertTrue(((Switch) screen.findViewById(R.id.shaderSwitch)).isChecked());
        // The right angle bar centres at 512, with the label equal to progress minus 512: 2000
        // shows as 464 and -48, and 100 shows as 612 and 100.
        assertEquals("464 -48", shown(R.id.right_angle_bar, R.id.right_angle_progress));
        // A left angle of 1000 shows as 488 and -24, so here the value is 1024 plus the label;
        // later, a drag to 588 sends 1100.
        assertEquals("488 -24", shown(R.id.left_angle_bar, R.id.left_angle_progress));
        assertEquals("512 0", shown(R.id.top_angle_bar, R.id.top_angle_progress));
        assertEquals("512 0", shown(R.id.bottom_angle_bar, R.id.bottom_angle_progress));
        // Distance labels show the stored value, which is 450 above the progress: 480 sits at 30.
        assertEquals("30 480", shown(R.id.top_distance_bar, R.id.top_distance_progress));
        assertEquals("20 20", shown(R.id.inner_bar, R.id.inner_progress));
    }

    @Test
    public void aDragSendsTheBarsValueWhenItEndsAndTheModeAndSwitchTheirs() throws Exception {
        open("rightAngle=100");
        assertEquals("612 100", shown(R.id.right_angle_bar, R.id.right_angle_progress));
        // Dragging to 464 sends 2000, 512 sends 0, and 0 sends 1536, the inverse of the loading
        // map above.
        assertEquals("2000", drag(R.id.right_angle_bar, 464, "rightAngle"));
        assertEquals("-48", ((TextView) screen.findViewById(R.id.right_angle_progress)).getText());
        assertEquals("0", drag(R.id.right_angle_bar, 512, "rightAngle"));
        assertEquals("1536", drag(R.id.right_angle_bar, 0, "rightAngle"));
        assertEquals("1100", drag(R.id.left_angle_bar, 588, "leftAngle"));
        // The bottom angle is 1536 plus the label, so 576 gives a label of 64 and sends 1600. Left
        // distance 70 sends 520, and the blur bar sends its progress unchanged.
        assertEquals("1600", drag(R.id.bottom_angle_bar, 576, "bottomAngle"));
        assertEquals("520", drag(R.id.left_distance_bar, 70, "leftDistance"));
        assertEquals("33", drag(R.id.fuzzy_bar, 33, "blur"));
        ((Spinner) screen.findViewById(R.id.shaderSpinner)).setSelection(3);
        // The spinner sets the mode and the switch sets the white background; each is sent when it
        // changes.
        screen.findViewById(R.id.shaderSwitch).performClick();
        Fan.await(() -> "3".equals(fan.shader.get("shaderMode")) && "1".equals(fan.shader.get("whiteBackground")));
        // Cycling the settings screen makes it read the shader config again, and the wait confirms
        // this by the new mode.
        settings.pause().stop().restart().start().resume();
        Fan.await(() -> MyApplication.mShaderConfig.getShaderMode() == 3);
        screen = Robolectric.buildActivity(ShaderActivity.class).setup().get();
        // The right angle last sent, 1536, reloads at progress 0 with label -512.
        assertEquals("0 -512", shown(R.id.right_angle_bar, R.id.right_angle_progress));
        Fan.await(() -> "3".equals(fan.shader.get("shaderMode")));
    }

    private void tap(SeekBar bar, float x, int... actions) {
        for (int action : actions.length > 0 ? actions : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            long now = SystemClock.uptimeMillis();
            // ACTION_MOVE is shifted 2 pixels, so the default sequence is a tap with a small
            // wobble; y is 5, inside the bar.
            bar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x + (action == MotionEvent.ACTION_MOVE ? 2 : 0), 5, 0));
        }
    }

    @Test
    public void aTapStepsTheBarByOneTowardsTheTouch() throws Exception {
        open();
        SeekBar bar = screen.findViewById(R.id.inner_bar);
        // Laying the bar out 1000 pixels wide gives the touches real positions.
        bar.layout(0, 0, 1000, 40);
        tap(bar, 900, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        // A tap far to the right of the thumb moves the inner bar from 20 only to 21, not to the
        // touched position.
        assertEquals(21, bar.getProgress());
        tap(bar, 10);
        tap(bar, 10);
        // Two taps left of the thumb step it down to 19, which the label shows and the fan
        // receives.
        assertEquals("19", ((TextView) screen.findViewById(R.id.inner_progress)).getText());
        Fan.await(() -> "19".equals(fan.shader.get("inner")));
    }
}
