package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnetia.pov.factory.CommandFactory;
import com.ralrimex.MyApplication;
import com.ralrimex.activity.BeginActivity;
import com.ralrimex.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Starts the app as a user would, with its host, Robolectric, in place of a phone: the fan
 * stand-in on 127.0.0.1, then BeginActivity, and after the splash's 3 s the screen it opens.
 * Prints that screen and what it shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        new FanServer(CommandFactory.PORT);
        SPUtils.getInstance().put(CommandFactory.ADDRESS_KEY, "127.0.0.1");
        BeginActivity splash = Robolectric.buildActivity(BeginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Class<? extends Activity> screenClass = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(screenClass, next).setup().get();
        for (int i = 0; i < 100 && MyApplication.mDeviceState.getCoreVersion() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Splash finished: " + splash.isFinishing());
        System.out.println("Screen: " + screen.getClass().getSimpleName() + " \"" + screen.getTitle() + "\"");
        print(screen.getWindow().getDecorView());
        System.out.println("Fan state read: core version " + MyApplication.mDeviceState.getCoreVersion()
                + ", brightness " + MyApplication.mDeviceState.getBrightness());
    }

    private static void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
