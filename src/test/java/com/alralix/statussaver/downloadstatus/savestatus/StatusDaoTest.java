/*
 * Runs StatusDao's queries on the app database: listing the saved and all statuses of a source,
 * counting and finding by name and source, and reading null Boolean fields back. Each DAO call
 * goes through the base class's onWorker, which hands the block's result back to assert on.
 */
package com.alralix.statussaver.downloadstatus.savestatus;

import com.alralix.statussaver.downloadstatus.savestatus.database.StatusDao;

import org.junit.Test;

import java.util.List;

import app.status.item.StatusItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class StatusDaoTest extends AppTestBase {

    /**
     * The Boolean parameters are boxed, so a row can be stored with null as well as true or false.
     */
    private StatusItem status(int source, String name, Boolean video, Boolean saved) {
        StatusItem status = new StatusItem();
        status.setSource(source);
        status.setFileName(name);
        status.setIsVideo(video);
        status.setSaved(saved);
        return status;
    }

    @Test
    public void theSavedQueryListsOnlySavedRowsOfTheSourceNewestFirst() throws Exception {
        StatusDao dao = database().getStatusDao();
        List<StatusItem> saved = onWorker(() -> {
            dao.insert(status(0, "old.jpg", false, true));
            dao.insert(status(0, "unsaved.jpg", false, false));
            // A null saved flag must count as unsaved, and a saved row of source 1 must stay out
            // of source 0.
            dao.insert(status(0, "unknown.jpg", false, null));
            dao.insert(status(1, "other-source.jpg", false, true));
            dao.insert(status(0, "new.mp4", true, true));
            return dao.getSavedStatuses(0);
        });
        // Only old.jpg and new.mp4 are saved rows of source 0, and new.mp4 comes first because it
        // was inserted last.
        assertEquals(2, saved.size());
        assertEquals("new.mp4", saved.get(0).getFileName());
        assertEquals("old.jpg", saved.get(1).getFileName());
        List<StatusItem> all = onWorker(() -> dao.getStatuses(0));
        // getStatuses ignores the saved flag but still filters by source: four source-0 rows,
        // newest first.
        assertEquals(4, all.size());
        assertEquals("new.mp4", all.get(0).getFileName());
    }

    @Test
    public void countAndFindMatchBothNameAndSource() throws Exception {
        StatusDao dao = database().getStatusDao();
        onWorker(() -> {
            dao.insert(status(0, "a.jpg", false, false));
            // The same name under two sources, so a match on the name alone would give the wrong
            // count or row.
            dao.insert(status(1, "a.jpg", true, true));
            return null;
        });
        assertEquals(1, (int) onWorker(() -> dao.getStatusCount("a.jpg", 1)));
        assertEquals(0, (int) onWorker(() -> dao.getStatusCount("b.jpg", 0)));
        StatusItem found = onWorker(() -> dao.getStatus("a.jpg", 1));
        assertEquals(1, found.getSource());
        assertEquals(Boolean.TRUE, found.getIsVideo());
        assertNull(onWorker(() -> dao.getStatus("a.jpg", 2)));
    }

    @Test
    public void nullBooleansReadBackAsNull() throws Exception {
        StatusDao dao = database().getStatusDao();
        StatusItem read = onWorker(() -> {
            dao.insert(status(0, "a.jpg", null, null));
            return dao.getStatus("a.jpg", 0);
        });
        assertNull(read.getIsVideo());
        assertNull(read.getSaved());
    }
}
