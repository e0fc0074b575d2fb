/*
 * Runs the status viewer end to end: files are placed in the status and save folders, MainActivity
 * is started, a grid item in a tab is tapped, and the StatusViewerActivity built from the fired
 * intent is driven through its buttons. Results are checked in three places: the position label,
 * the files in the save folder and the saved flag of the database row. shown() reads the current
 * page's StatusItem from the pager's fragment by reflection, so the page order can be matched
 * against the DAO's lists.
 */
package com.alralix.statussaver.downloadstatus.savestatus;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.alralix.statussaver.downloadstatus.savestatus.activities.MainActivity;
import com.alralix.statussaver.downloadstatus.savestatus.activities.StatusViewerActivity;
import com.alralix.statussaver.downloadstatus.savestatus.classes.App;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import app.fragment.AllStatusFragment;
import app.fragment.SavedStatusesFragment;
import app.fragment.StatusViewerFragment;
import app.status.item.StatusItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StatusViewerActivityTest extends AppTestBase {

    @Test
    public void theViewerPagesSavesSharesAndDeletes() throws Exception {
        addFile(statusFolder, "a.jpg");
        addFile(statusFolder, "b.jpg");
        addFile(statusFolder, "c.jpg");
        MainActivity main = startMain();
        // Index 1 is the second grid item, so the viewer opens at 2/3.
        StatusViewerActivity viewer = openFromGrid(main, tab(main, AllStatusFragment.class), 1);
        View screen = viewer.findViewById(android.R.id.content);
        assertEquals("Status (2/3)", text(screen, R.id.txt_status_position));
        click(viewer.findViewById(R.id.img_next));
        // Two next clicks from 2/3 end at 3/3, so next stays on the last page rather than
        // wrapping.
        click(viewer.findViewById(R.id.img_next));
        assertEquals("Status (3/3)", text(screen, R.id.txt_status_position));
        click(viewer.findViewById(R.id.img_previous));
        assertEquals("Status (2/3)", text(screen, R.id.txt_status_position));

        String name = shown(viewer).getFileName();
        List<StatusItem> rows = onWorker(() -> database().getStatusDao().getStatuses(App.sourceWhatsApp));
        // The page shown at 2/3 must be row 1 of getStatuses, so grid, viewer and DAO share one
        // order.
        assertEquals(rows.get(1).getFileName(), name);
        click(viewer.findViewById(R.id.img_save));
        // Saving copies the file into the save folder under its own name, swaps the save button
        // for delete and marks the row saved.
        assertTrue(new File(saveFolder, name).exists());
        assertEquals(View.GONE, viewer.findViewById(R.id.img_save).getVisibility());
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.img_delete).getVisibility());
        assertTrue(onWorker(() -> database().getStatusDao().getStatus(name, App.sourceWhatsApp)).isSaved());

        click(viewer.findViewById(R.id.img_share));
        Intent share = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared stream points at the file in the status folder, not at the saved copy.
        assertTrue(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("/WhatsApp/Media/.Statuses/" + name));

        click(viewer.findViewById(R.id.img_delete));
        // Deleting removes the saved copy, clears the flag and closes the viewer.
        assertFalse(new File(saveFolder, name).exists());
        assertFalse(onWorker(() -> database().getStatusDao().getStatus(name, App.sourceWhatsApp)).isSaved());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void theSavedTabAndTheViewerShowTheSavedStatusesInTheSameOrder() throws Exception {
        for (String name : new String[] {"a.jpg", "b.jpg", "c.jpg"}) {
            addFile(statusFolder, name);
            if (!name.equals("b.jpg"))
                addFile(saveFolder, name);
            // b.jpg is the one unsaved status: it is absent from the save folder and stored as
            // unsaved.
            insertStatus(name, !name.equals("b.jpg"));
        }
        MainActivity main = startMain();
        View saved = tab(main, SavedStatusesFragment.class);
        assertEquals(3, ((androidx.recyclerview.widget.RecyclerView) saved.findViewById(R.id.rv_statuses)).getAdapter().getItemCount());

        List<StatusItem> savedRows = onWorker(() -> database().getStatusDao().getSavedStatuses(App.sourceWhatsApp));
        StatusViewerActivity viewer = openFromGrid(main, saved, 1);
        // The viewer pages only the two saved statuses, and its page must be the second saved row
        // from the DAO.
        assertEquals("Status (2/2)", text(viewer.findViewById(android.R.id.content), R.id.txt_status_position));
        assertEquals(savedRows.get(1).getFileName(), shown(viewer).getFileName());
        assertEquals(View.GONE, viewer.findViewById(R.id.img_save).getVisibility());
    }

    private StatusViewerActivity openFromGrid(MainActivity main, View tab, int position) {
        click(item(tab, position).findViewById(R.id.img_status));
        // Robolectric records the started intent without running it, so the viewer is built here
        // from that intent after its target is checked.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(StatusViewerActivity.class.getName(), open.getComponent().getClassName());
        StatusViewerActivity viewer = Robolectric.buildActivity(StatusViewerActivity.class, open).setup().get();
        settle();
        return viewer;
    }

    /** The status of the viewer's current page. */
    private static StatusItem shown(StatusViewerActivity viewer) throws Exception {
        ViewPager pager = viewer.findViewById(R.id.view_pager);
        StatusViewerFragment page = (StatusViewerFragment) ((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        // Renaming the status field in StatusViewerFragment breaks this lookup at run time, not at
        // compile time.
        Field status = StatusViewerFragment.class.getDeclaredField("status");
        status.setAccessible(true);
        return (StatusItem) status.get(page);
    }
}
