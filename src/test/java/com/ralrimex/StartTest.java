/*
 * Robolectric tests of how the app starts. The first test covers how the interface language is
 * chosen: the saved "languageType" value wins, then the system locale, then English. The second
 * covers a language picked in LanguageActivity: it shows in SetActivity and, after a restart, on
 * the MainActivity that the splash opens. The third covers MainActivity reading the fan's values
 * from the FanServer that Fan.start() returns, asking for fine location, reading again once that
 * is granted, and opening the play list and settings screens. Each test runs after Fan.start() in
 * the @Before method.
 */
package com.ralrimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrimex.activity.BeginActivity;
import com.ralrimex.activity.LanguageActivity;
import com.ralrimex.activity.MainActivity;
import com.ralrimex.activity.PlayListActivity;
import com.ralrimex.activity.SetActivity;
import com.ralrimex.util.DeviceUtils;
import com.ralrimex.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Locale;

import standin.FanServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void start() throws Exception {
        Fan.start();
    }

    /**
     * Sets the default locale and clears MyApplication.mCurrentLanguage before running the
     * application's onCreate again, so the returned name is only what that onCreate chose; if it
     * chooses nothing, getName throws NullPointerException and the test fails.
     */
    private static String startLanguage(Locale system) {
        Locale.setDefault(system);
        MyApplication.mCurrentLanguage = null;
        RuntimeEnvironment.getApplication().onCreate();
        return MyApplication.mCurrentLanguage.getName();
    }

    @Test
    public void languageIsTheSavedOneElseTheSystemsElseEnglish() {
        // A saved -1 leaves the choice to the system locale, Japanese here.
        SPUtils.getInstance().put("languageType", -1);
        assertEquals("日本語", startLanguage(Locale.JAPAN));
        // The start stores the language it chose, and Japanese is expected to be stored as 2.
        assertEquals(2, SPUtils.getInstance().getInt("languageType", -1));
        // A saved 7 gives French under a Japanese system, so a saved value beats the locale.
        SPUtils.getInstance().put("languageType", 7);
        assertEquals("Le français", startLanguage(Locale.JAPAN));
        SPUtils.getInstance().put("languageType", -1);
        // The test expects Italian to fall back to English, which is then stored as 1.
        assertEquals("English", startLanguage(new Locale("it", "IT")));
        assertEquals(1, SPUtils.getInstance().getInt("languageType", -1));
    }

    @Test
    public void aPickedLanguageShowsInSettingsAndIsTheAppsAfterTheSplashOfARestart() {
        ActivityController<SetActivity> settings = Robolectric.buildActivity(SetActivity.class).setup();
        ListView languages = Robolectric.buildActivity(LanguageActivity.class).setup().get().findViewById(R.id.listView);
        // Clicks position 5, with id 5, which the test expects to be German.
        languages.performItemClick(null, 5, 5);
        // Takes the settings screen through a full stop and restart, so the German shown below
        // must come from what SetActivity reads when it comes back.
        settings.pause().stop().restart().start().resume();
        assertEquals("Deutsch", ((TextView) settings.get().findViewById(R.id.languageText)).getText().toString());
        // The system locale is US English, so the German expected on the main screen can only come
        // from the saved pick.
        startLanguage(Locale.US);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // only what the splash starts counts below
        }
        BeginActivity splash = Robolectric.buildActivity(BeginActivity.class).setup().get();
        // Right after setup the splash has started nothing yet.
        assertTrue(shadowOf(splash).peekNextStartedActivity() == null);
        // Runs the main looper's tasks that are due within 3 s; only after this is MainActivity
        // started and the splash finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // "Einstellungen" on the settings button shows the new MainActivity uses the German texts.
        assertEquals("Einstellungen", ((TextView) main.findViewById(R.id.btn_set)).getText().toString());
    }

    @Test
    public void mainReadsTheFanAndOpensListsAndSettings() throws Exception {
        FanServer fan = Fan.start();
        // Brightness and 4G support are changed from the server's defaults (15 and false) before
        // MainActivity starts, so seeing 9 and true proves they were read from the server.
        fan.state.put("brightness", "9");
        fan.state.put("support4G", "true");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fan.await(() -> MyApplication.mDeviceState.getBrightness() == 9 && DeviceUtils.getInstance().getDeviceInfo().isSupport4G());
        // C2.0 is the server's untouched default core version.
        assertEquals("C2.0", MyApplication.mDeviceState.getCoreVersion());
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION};
        // MainActivity asks for fine location as it starts.
        assertEquals(location[0], shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // Brightness changes to 4 before the grant, so seeing 4 afterwards shows the grant leads
        // to a fresh read from the fan.
        fan.state.put("brightness", "4");
        main.onRequestPermissionsResult(0, location, new int[]{PackageManager.PERMISSION_GRANTED});
        Fan.await(() -> MyApplication.mDeviceState.getBrightness() == 4);
        main.findViewById(R.id.btn_play_list).performClick();
        assertEquals(PlayListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.btn_set).performClick();
        Intent set = shadowOf(main).getNextStartedActivity();
        assertEquals(SetActivity.class.getName(), set.getComponent().getClassName());
    }
}
