package com.ralrimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrimex.activity.ListDetailActivity;
import com.ralrimex.activity.PlayListActivity;
import com.ralrimex.activity.VideoListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.FanServer;

@RunWith(RobolectricTestRunner.class)
public class PlayListTest {

    private FanServer fan;
    private PlayListActivity screen;
    private RecyclerView list;

    @Before
    public void open() throws Exception {
        fan = Fan.start();
        fan.listInUse = 1;
        screen = Robolectric.buildActivity(PlayListActivity.class).setup().get();
        list = screen.findViewById(R.id.recyclerView);
        // Waiting on the use marker as well as the count makes sure the fan's in-use answer has
        // arrived, not just the names.
        Fan.await(() -> list.getAdapter().getItemCount() == 2 && Fan.row(list, 1).findViewById(R.id.use).isShown());
    }

    /** Ticks a row's box and taps an action of the popup that opens. */
    private void act(int row, int action) {
        Fan.row(list, row).findViewById(R.id.check).performClick();
        // The popup's own RecyclerView holds the actions; in the tests below, position 0 is use
        // and position 1 is delete.
        RecyclerView actions = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recyclerView);
        Fan.row(actions, action).performClick();
    }

    @Test
    public void showsTheFansListsAndTheOneInUse() {
        assertEquals("list1.txt", ((TextView) Fan.row(list, 0).findViewById(R.id.name)).getText().toString());
        // Only the row in use shows its marker. The others keep it INVISIBLE, so its layout space
        // stays.
        assertEquals(View.INVISIBLE, Fan.row(list, 0).findViewById(R.id.use).getVisibility());
    }

    private void name(String name) {
        screen.findViewById(R.id.btn_create).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.filename)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work that the positive button posted, so the toast or the new list is present
        // for the next assert.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void createRefusesEmptySpacedAndRepeatedNamesThenMakesTheListAndOpensIt() throws Exception {
        // Names are checked in this order: empty, then a space, then a clash. "list2" clashes with
        // list2.txt, so .txt is appended before the check.
        name("");
        assertEquals("The name is empty", ShadowToast.getTextOfLatestToast());
        name("my party");
        assertEquals("The name may not hold a space", ShadowToast.getTextOfLatestToast());
        name("list2");
        assertEquals("A list of that name exists", ShadowToast.getTextOfLatestToast());
        // The refused create leaves the existing list's text as the fan had it.
        assertEquals("fish.mp4,2097152,0,0,\r\n", fan.listTexts.get("list2.txt"));
        name("party");
        Fan.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(ListDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("party.txt", detail.getStringExtra("listName"));
        // The new list takes position 2, after the two existing ones, and opens straight in its
        // detail screen.
        assertEquals(2, detail.getIntExtra("listPosition", -1));
        assertEquals("party.txt", fan.lists.get(2));
    }

    @Test
    public void useMakesTheFanPlayTheListAndCloses() throws Exception {
        // Action 0 on row 0 moves the fan's in-use list from 1 to 0 and closes the screen.
        act(0, 0);
        Fan.await(screen::isFinishing);
        assertEquals("List in use", ShadowToast.getTextOfLatestToast());
        assertEquals(0, fan.listInUse);
    }

    @Test
    public void deletingTheLastListLeavesAnEmptyList() throws Exception {
        // Each delete needs the confirm dialog. Deleting row 1 and then the only remaining row
        // leaves both the adapter and the fan with no lists.
        act(1, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Fan.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("List deleted", ShadowToast.getTextOfLatestToast());
        act(0, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Fan.await(() -> list.getAdapter().getItemCount() == 0);
        assertTrue(fan.lists.isEmpty());
    }

    @Test
    public void aListOpensItsEntriesAndResourceOpensTheFilesOfTheFan() {
        // A plain tap on a row opens that list's details, whereas the check box opens the action
        // popup.
        Fan.row(list, 1).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(ListDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("list2.txt", detail.getStringExtra("listName"));
        assertEquals(1, detail.getIntExtra("listPosition", -1));
        screen.findViewById(R.id.btn_resource).performClick();
        assertEquals(VideoListActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
