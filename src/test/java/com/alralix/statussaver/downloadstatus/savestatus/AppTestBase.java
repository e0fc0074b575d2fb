package com.alralix.statussaver.downloadstatus.savestatus;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alralix.statussaver.downloadstatus.savestatus.activities.MainActivity;
import com.alralix.statussaver.downloadstatus.savestatus.classes.App;
import com.alralix.statussaver.downloadstatus.savestatus.database.AppDatabase;

import app.status.item.StatusItem;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import static org.robolectric.Shadows.shadowOf;

/**
 * Each test gets a new application and new storage; the process-wide singletons (the database, the
 * event bus and the file provider's roots) are reset here so that no state crosses tests. Storage
 * is granted and the language chosen, as after a first run, unless a test says otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Application app;
    protected File statusFolder;
    protected File saveFolder;

    @Before
    public void resetApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppDatabase database = (AppDatabase) setStatic(AppDatabase.class, "instance", null);
        if (database != null)
            database.close();
        setStatic(EventBus.class, "defaultInstance", null);
        setStatic(androidx.core.content.FileProvider.class, "sCache", new java.util.HashMap<>());
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        App.setLanguageSelected(true);
        statusFolder = new File(App.getStatusDirectory());
        statusFolder.mkdirs();
        saveFolder = new File(App.getSaveFolderPath());
    }

    /** Sets a private static field and returns its old value. */
    protected static Object setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        Object old = field.get(null);
        field.set(null, value);
        return old;
    }

    /** Lets the app's background threads finish and runs what they posted to the main thread. */
    protected static void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(View view) {
        view.performClick();
        settle();
    }

    protected File addFile(File folder, String name) throws Exception {
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream stream = new FileOutputStream(file)) {
            stream.write(name.getBytes());
        }
        return file;
    }

    /** Inserts a row for a status of the current source, as a scan or a save leaves it. */
    protected void insertStatus(String name, boolean saved) throws Exception {
        StatusItem status = new StatusItem();
        status.setFileName(name);
        status.setIsVideo(name.endsWith(".mp4"));
        status.setSaved(saved);
        onWorker(() -> {
            database().getStatusDao().insert(status);
            return null;
        });
    }

    protected MainActivity startMain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return controller.get();
    }

    /** Runs database work off the main thread, as Room requires. */
    protected static <T> T onWorker(Callable<T> work) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        Thread thread = new Thread(() -> {
            try {
                result.set(work.call());
            } catch (Exception e) {
                error.set(e);
            }
        });
        thread.start();
        thread.join();
        if (error.get() != null)
            throw error.get();
        return result.get();
    }

    protected AppDatabase database() {
        return AppDatabase.getInstance(app);
    }

    protected static View tab(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(fragment))
                return fragment.getView();
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The item view at a position of a tab's grid. */
    protected static View item(View tab, int position) {
        RecyclerView grid = tab.findViewById(R.id.rv_statuses);
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 4000);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : text(toast.getView(), R.id.txtToastMessage);
    }
}
