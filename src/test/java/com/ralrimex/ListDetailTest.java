/*
 * Robolectric tests of the play-list detail screen, run against the shared FanServer. Before each
 * test the server is reset, and ListDetailActivity is opened on list1.txt at position 0 and waits
 * until its two entries arrive. Helpers tick an entry's box to get the action popup, read a row's
 * text, and save, which waits for the screen to finish and checks the saved toast. The tests cover
 * reading entries, adding a file through AddVideoActivity, enabling moves by position, editing a
 * repeat count and deleting after confirmation.
 */
package com.ralrimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnetia.pov.model.FileItem;
import com.ralrimex.activity.AddVideoActivity;
import com.ralrimex.activity.ListDetailActivity;
import com.ralrimex.widget.PickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import standin.FanServer;

@RunWith(RobolectricTestRunner.class)
public class ListDetailTest {

    private FanServer fan;
    private ListDetailActivity screen;
    private RecyclerView list;

    @Before
    public void open() throws Exception {
        fan = Fan.start();
        Intent intent = new Intent().putExtra("listPosition", 0).putExtra("listName", "list1.txt");
        // setup runs create, start and resume, so BaseActivity has already called initView and
        // initData.
        screen = Robolectric.buildActivity(ListDetailActivity.class, intent).setup().get();
        list = screen.findViewById(R.id.recyclerView);
        // Idles the main looper until the reply has filled the adapter with two entries.
        Fan.await(() -> list.getAdapter().getItemCount() == 2);
    }

    private View popup() {
        // Takes the latest popup shown anywhere in the app, so each call sees the popup that the
        // last click opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Ticks an entry's box; the actions of the popup that opens. */
    private RecyclerView select(int row) {
        Fan.row(list, row).findViewById(R.id.check).performClick();
        return popup().findViewById(R.id.recyclerView);
    }

    private String text(int row, int id) {
        return ((TextView) Fan.row(list, row).findViewById(id)).getText().toString();
    }

    private void save() throws Exception {
        screen.findViewById(R.id.btn_save).performClick();
        Fan.await(screen::isFinishing);
        assertEquals("List saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void readsTheEntriesOfTheList() {
        assertEquals("list1", ((TextView) screen.findViewById(R.id.baseTitle)).getText().toString());
        assertEquals("logo.mp4", text(1, R.id.name));
        assertEquals("524288", text(1, R.id.size));
        assertEquals("3", text(1, R.id.count));
    }

    @Test
    public void addTakesTheFansOtherFilesFromAddVideo() throws Exception {
        screen.findViewById(R.id.btn_add).performClick();
        Intent add = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("list1.txt", add.getStringExtra("listName"));
        AddVideoActivity picker = Robolectric.buildActivity(AddVideoActivity.class, add).setup().get();
        ListView files = picker.findViewById(R.id.listView);
        Fan.await(() -> files.getCount() == 1);
        assertEquals("fish.mp4", files.getItemAtPosition(0));
        files.setItemChecked(0, true);
        picker.findViewById(R.id.btn_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        ArrayList<FileItem> picked = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("fileList");
        // The picker's result is handed to the detail screen by hand, since the test drives the
        // two activities separately.
        shadowOf(screen).receiveResult(add, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("fileList", picked));
        assertEquals(3, list.getAdapter().getItemCount());
        save();
        // The added file is saved as the last line, with the size the fan reported and a repeat
        // count of 1.
        assertTrue(fan.listTexts.get("list1.txt").endsWith("fish.mp4,2097152,1,0,\r\n"));
    }

    @Test
    public void movesAreEnabledByPosition() {
        RecyclerView actions = select(0);
        // With row 0 selected, action 0 (move up) is disabled.
        assertFalse(Fan.row(actions, 0).isEnabled());
        Fan.row(actions, 1).performClick();
        assertEquals("earth.mp4", text(1, R.id.name));
        // After the move the selected entry sits at row 1, the last of two, so action 1 (move
        // down) is disabled and action 0 is enabled.
        assertFalse(Fan.row(actions, 1).isEnabled());
        assertTrue(Fan.row(actions, 0).isEnabled());
        Fan.row(actions, 0).performClick();
        assertEquals("earth.mp4", text(0, R.id.name));
    }

    @Test
    public void theCountPickerOpensAtTheEntrysCountAndTheNewCountIsSaved() throws Exception {
        // Action 2 of row 1's popup opens the count picker.
        Fan.row(select(1), 2).performClick();
        PopupWindow countPopup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        PickerView picker = countPopup.getContentView().findViewById(R.id.pickerView);
        assertEquals("3", picker.getDisplayedValues()[picker.getValue()]);
        // Fires the wheel's change listener directly with new value 0, its first text. After
        // confirming, the entry shows Jump over, which VideoAdapter shows for a count of -1.
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, 4, 0);
        countPopup.getContentView().findViewById(R.id.confirm).performClick();
        assertEquals("Jump over", text(1, R.id.count));
        save();
        // Only logo.mp4's count changes, and each entry is saved as one CRLF-ended line.
        assertEquals("earth.mp4,1048576,1,0,\r\nlogo.mp4,524288,-1,0,\r\n", fan.listTexts.get("list1.txt"));
    }

    @Test
    public void deleteRemovesTheEntryOnceConfirmed() {
        // Action 3 of row 0's popup asks for confirmation before deleting.
        Fan.row(select(0), 3).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so that anything the confirmation queued there runs before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("logo.mp4", text(0, R.id.name));
    }
}
