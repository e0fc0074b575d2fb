package com.alralix.statussaver.downloadstatus.savestatus;

import android.content.Intent;
import android.view.View;

import com.alralix.statussaver.downloadstatus.savestatus.activities.MainActivity;
import com.alralix.statussaver.downloadstatus.savestatus.classes.App;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import app.fragment.AllStatusFragment;
import app.fragment.SavedStatusesFragment;
import app.status.item.StatusItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startsFromTheManifestLauncher() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        settle();
        assertEquals(app.getString(R.string.app_name), text(activity.findViewById(android.R.id.content), R.id.txt_app_name));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_remove_ad).getVisibility());
    }

    @Test
    public void scansTheStatusFolderIntoTheAllTab() throws Exception {
        addFile(statusFolder, "a.jpg");
        addFile(statusFolder, "b.mp4");
        addFile(statusFolder, "notes.txt");
        MainActivity activity = startMain();

        List<StatusItem> rows = onWorker(() -> database().getStatusDao().getStatuses(App.sourceWhatsApp));
        assertEquals(2, rows.size());
        int video = rows.get(0).getFileName().equals("b.mp4") ? 0 : 1;
        assertTrue(rows.get(video).isVideo());
        assertFalse(rows.get(1 - video).isVideo());
        assertFalse(rows.get(0).isSaved());
        View all = tab(activity, AllStatusFragment.class);
        assertEquals("2", text(activity.findViewById(R.id.tab_layout), R.id.txt_badge));
        assertEquals(app.getString(R.string.save_video), text(item(all, video), R.id.txt_save_status));
        assertEquals(View.VISIBLE, item(all, video).findViewById(R.id.ll_video).getVisibility());
        assertEquals(app.getString(R.string.save_picture), text(item(all, 1 - video), R.id.txt_save_status));
        assertEquals(View.GONE, item(all, 1 - video).findViewById(R.id.ll_video).getVisibility());
        assertEquals(View.GONE, tab(activity, SavedStatusesFragment.class).findViewById(R.id.rv_statuses).getVisibility());
    }
}
