/*
 * Runs VideoListActivity against the FanServer from Fan.start(). The screen lists the server's
 * three default clips, and its add button asks for an openable file through ACTION_GET_CONTENT. A
 * picture returned from that request is expected to reach the fan as "my_sun.mp4", a clip of 5 s,
 * and to become the fourth list entry. A file that is not a picture is expected to give the
 * transcode-failed toast.
 */
package com.ralrimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.ralrimex.activity.VideoListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.FanServer;

@RunWith(RobolectricTestRunner.class)
public class VideoListTest {

    /**
     * Holds the picture and the "notes" file; JUnit deletes them after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void anAddedPictureIsSentToTheFanAsAClipAndListed() throws Exception {
        FanServer fan = Fan.start();
        VideoListActivity screen = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        ListView files = screen.findViewById(R.id.listView);
        Fan.await(() -> files.getCount() == 3);
        // An entry is the name, the size in bytes and the period in seconds, taken from the
        // server's "1048576;10" for earth.mp4.
        assertEquals("earth.mp4  1048576 B  10 s", files.getItemAtPosition(0));
        screen.findViewById(R.id.btn_ok).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertTrue(pick.hasCategory(Intent.CATEGORY_OPENABLE));
        Uri picture = Uri.fromFile(MediaTest.make(folder.getRoot(), "my sun.png"));
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        Fan.await(() -> files.getCount() == 4);
        // The space in "my sun.png" becomes an underscore and the extension becomes mp4, so the
        // name is the first space-separated part.
        assertEquals("my_sun.mp4", ((String) files.getItemAtPosition(3)).split(" ")[0]);
        // The server keeps "size;period", so part 1 is the period it read from the clip's movie
        // header, 5 s.
        assertEquals("5", fan.files.get("my_sun.mp4").split(";")[1]);
        // newFile creates "notes" empty, so there is no picture to turn into a clip.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(folder.newFile("notes"))));
        Fan.await(() -> screen.getString(R.string.dl_transcode_failed).equals(ShadowToast.getTextOfLatestToast()));
    }
}
