/*
 * start() works in a fixed order: the status files and storage permissions are set up before the
 * launcher activity is built, so they already exist when it first runs. The main looper is then
 * idled for about three seconds before anything is read. The window's decor view goes first to
 * print, which walks the view tree depth first, and then to screenshot, which renders it into a
 * PNG under target/start. A dialog that is still showing gets the same pair.
 */
package com.alralix.statussaver.downloadstatus.savestatus;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of the start, not a test: it copies the files of the folder named by
 * -Dstatuses into the status folder, grants storage as a person would, starts the manifest's
 * launcher activity, lets its work settle, then prints what is on screen and writes a screenshot.
 * Run it with the README's start command; the default test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File statusFolder = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        statusFolder.mkdirs();
        String given = System.getProperty("statuses", "");
        // Without -Dstatuses the property is empty and files stays null, so nothing is copied and
        // the report says 0 files given; listFiles also gives null for a path that is not a
        // folder.
        File[] files = given.isEmpty() ? null : new File(given).listFiles();
        if (files != null)
            for (File file : files)
                if (file.isFile())
                    Files.copy(file.toPath(), new File(statusFolder, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher is taken from the manifest's launch intent, so whichever activity it names
        // is the one started.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Thirty rounds of idling the main looper with 100 ms sleeps give about three seconds for
        // work posted from other threads to reach the main thread and run.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }

        System.out.println("== " + activity.getClass().getSimpleName() + " (status folder: " + statusFolder + ", "
                + (files == null ? 0 : files.length) + " files given)");
        print(activity.getWindow().getDecorView(), "");
        File out = new File("target/start");
        out.mkdirs();
        System.out.println("screenshot: " + screenshot(activity.getWindow().getDecorView(), new File(out, "main.png")));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog can return a dialog that was already dismissed, so isShowing decides
        // whether it is reported.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== open dialog");
            print(dialog.getWindow().getDecorView(), "");
            System.out.println("screenshot: " + screenshot(dialog.getWindow().getDecorView(), new File(out, "dialog.png")));
        }
    }

    /** Prints each shown view with its id, text or state, indented by depth. */
    private static void print(View view, String indent) {
        // A hidden view is skipped with its whole subtree, since the recursion below is never
        // reached.
        if (view.getVisibility() != View.VISIBLE)
            return;
        String line = view.getClass().getSimpleName();
        if (view.getId() != View.NO_ID && view.getId() > 0)
            line += " #" + view.getResources().getResourceEntryName(view.getId());
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            line += " \"" + ((TextView) view).getText() + "\"";
        if (view instanceof CompoundButton)
            line += ((CompoundButton) view).isChecked() ? " [on]" : " [off]";
        if (view instanceof ImageView && view.getContentDescription() != null)
            line += " (" + view.getContentDescription() + ")";
        if (view instanceof RecyclerView)
            line += " items=" + ((RecyclerView) view).getAdapter().getItemCount();
        // Zero-size views are not printed, but their children still are; the root, with an empty
        // indent, is always printed.
        if (view.getWidth() > 0 || view.getHeight() > 0 || indent.isEmpty())
            System.out.println(indent + line);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
    }

    private static String screenshot(View view, File file) throws Exception {
        // Math.max(1, ...) keeps createBitmap, which rejects a zero width or height, from failing
        // on a view that was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return file.getAbsolutePath();
    }
}
