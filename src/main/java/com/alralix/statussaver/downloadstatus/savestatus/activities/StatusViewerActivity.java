/*
 * Shows a swipeable full-screen viewer over status records from the app database: either every
 * status for the current source or only the saved ones, depending on an intent extra. onCreate
 * applies the theme and locale and reads the start position and list flag. setupViews then builds
 * the pager adapter, loads the records on a worker thread that the UI thread joins, and adds one
 * StatusViewerFragment per record. The shared currentPosition index, kept current by the page
 * listener, drives every button: save copies the file into the save folder, delete removes that
 * copy and closes the viewer, and share and repost hand out a FileProvider URI. Saves and removals
 * are posted on the default EventBus.
 */
package com.alralix.statussaver.downloadstatus.savestatus.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alralix.statussaver.downloadstatus.savestatus.R;
import com.alralix.statussaver.downloadstatus.savestatus.classes.App;
import com.alralix.statussaver.downloadstatus.savestatus.classes.MediaFileScanner;
import com.alralix.statussaver.downloadstatus.savestatus.classes.MyViewPager;
import com.alralix.statussaver.downloadstatus.savestatus.classes.model.IntHolder;
import com.alralix.statussaver.downloadstatus.savestatus.classes.model.StatusRemovedEvent;
import com.alralix.statussaver.downloadstatus.savestatus.database.AppDatabase;
import app.fragment.StatusViewerFragment;
import app.status.adapter.StatusPagerAdapter;
import app.status.item.StatusItem;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class StatusViewerActivity extends AppCompatActivity {
    /**
     * Records behind the pager; populateFragments fills fragments in the same order, so index i
     * here matches page i.
     */
    private List<StatusItem> statuses = new ArrayList<>();
    private MyViewPager viewPager;
    /**
     * The adapter holds this same list, so adding to it and then calling notifyDataSetChanged is
     * how pages appear.
     */
    List<Fragment> fragments = new ArrayList<>();
    private StatusPagerAdapter pagerAdapter;
    private EventBus eventBus = EventBus.getDefault();
    /**
     * Counts saves made in this viewer only; each successful save posts the new total inside an
     * IntHolder.
     */
    private int savedCount = 0;
    /**
     * Lets onPageSelected stop the video on the page being left.
     */
    private int previousPosition;
    private int currentPosition;
    /**
     * Chooses both which query fills the list and which folder share and repost read the file
     * from.
     */
    private Boolean fromSavedList;
    private TextView statusPositionText;
    private ImageView deleteButton;
    private ImageView saveButton;

    /**
     * Must run after statuses is filled; updateControls reads statuses at currentPosition, so the
     * list must be non-empty and the intent position must fall inside it.
     */
    private void populateFragments() {
        for (StatusItem status : statuses)
            fragments.add(new StatusViewerFragment(this, status));
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(currentPosition);
        updateControls();
    }

    private void setupViews() {
        statusPositionText = findViewById(R.id.txt_status_position);
        deleteButton = findViewById(R.id.img_delete);
        saveButton = findViewById(R.id.img_save);
        viewPager = findViewById(R.id.view_pager);
        statusPositionText.setTypeface(App.getTypeface(App.TypefaceType.medium));
        // The adapter is created before loadStatuses because populateFragments calls
        // notifyDataSetChanged on it.
        pagerAdapter = new StatusPagerAdapter(getSupportFragmentManager(), 1, fragments);
        viewPager.setAdapter(pagerAdapter);
        // Clearing first leaves the list holding only the records from this query.
        statuses.clear();
        loadStatuses();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Example: swiping from page 2 to page 3 sets previousPosition to 2 and
                // currentPosition to 3, so page 2's video stops and page 3's preview shows.
                previousPosition = currentPosition;
                currentPosition = position;
                updateControls();
                ((StatusViewerFragment) pagerAdapter.getItem(previousPosition)).stopVideo();
                ((StatusViewerFragment) pagerAdapter.getItem(currentPosition)).showPreview();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.img_repost).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatusItem status = statuses.get(currentPosition);
                // Repost goes to the package of the current status source; when it is not
                // installed, the error toast names WhatsApp or WhatsApp Business according to
                // App.getStatusSource.
                if (isPackageInstalled(App.getSourcePackageName(), getPackageManager())) {
                    // The path is built by joining strings, so it relies on the folder path ending
                    // in a separator.
                    File mediaFile = new File((fromSavedList ? App.getSaveFolderPath() : App.getStatusDirectory()) + status.getFileName());
                    // A missing file ends the click with no message.
                    if (mediaFile.exists()) {
                        // The authority is this app's package name plus ".provider"; FileProvider
                        // only resolves it if a provider with that authority is declared.
                        Uri imageUri = FileProvider.getUriForFile(App.getContext(), App.getContext().getPackageName() + ".provider", mediaFile);
                        ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(Objects.requireNonNull(App.getActivity()));
                        builder.setStream(imageUri);
                        // setPackage limits the send to the source app, and the read flag lets
                        // that app open the content URI.
                        Intent shareWithIntent = builder.getIntent().setAction(Intent.ACTION_SEND)
                                .setDataAndType(imageUri, App.getActivity().getContentResolver().getType(imageUri))
                                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                .setPackage(App.getSourcePackageName());
                        App.getActivity().startActivity(shareWithIntent);
                    }
                } else
                    App.makeErrorToast(getString(R.string.repost_app_unavailable_message_1) + " " +
                            (App.getStatusSource() == App.sourceWhatsApp ? "WhatsApp" : "WhatsApp Business") + " " +
                            getString(R.string.repost_app_unavailable_message_2)).show();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AppDatabase db = AppDatabase.getInstance(StatusViewerActivity.this);
                final StatusItem status = statuses.get(currentPosition);
                // Save always copies from the status directory, since only unsaved items show the
                // save button.
                File sourceFile = new File(App.getStatusDirectory() + status.getFileName());
                File destFile = new File(App.getSaveFolderPath(), status.getFileName());
                // A missing source file returns without a toast or any state change.
                if (!sourceFile.exists())
                    return;
                try {
                    // copyFile returns quietly when the destination already exists, so the record
                    // is still marked saved in that case.
                    copyFile(sourceFile, destFile);
                    status.setSaved(true);
                    // The database update runs on a thread that is not joined, so the UI changes
                    // right away.
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            db.getStatusDao().update(status);
                        }
                    });
                    thread.start();
                    // Media scanning happens only when the save-to-gallery setting is on.
                    if (App.getSaveToGallery())
                        new MediaFileScanner(StatusViewerActivity.this, new File(App.getSaveFolderPath() + status.getFileName()));
                    statuses.set(currentPosition, status);
                    // The buttons are swapped here directly instead of through updateControls.
                    saveButton.setVisibility(View.GONE);
                    deleteButton.setVisibility(View.VISIBLE);
                    savedCount++;
                    eventBus.post(new IntHolder(savedCount));
                    App.makeSuccessToast(getString(R.string.status_saved)).show();
                } catch (IOException e) {
                    e.printStackTrace();
                    App.makeErrorToast(getString(R.string.status_save_failed)).show();
                }
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AppDatabase db = AppDatabase.getInstance(StatusViewerActivity.this);
                final StatusItem status = statuses.get(currentPosition);
                File sourceFile = new File(App.getSaveFolderPath() + status.getFileName());
                // If the saved file cannot be deleted, the record and UI stay unchanged.
                if (!sourceFile.delete())
                    return;
                // Rescans the deleted path whatever the gallery setting is.
                new MediaFileScanner(StatusViewerActivity.this, new File(App.getSaveFolderPath() + status.getFileName()));
                status.setSaved(false);
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        db.getStatusDao().update(status);
                    }
                });
                thread.start();
                try {
                    // Joining makes the database show the record as unsaved before
                    // StatusRemovedEvent is posted and the viewer finishes; if the wait is
                    // interrupted, neither happens.
                    thread.join();
                    eventBus.post(new StatusRemovedEvent(status));
                    App.makeSuccessToast(getString(R.string.status_removed)).show();
                    finish();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        findViewById(R.id.img_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatusItem status = statuses.get(currentPosition);
                // Same as repost but with no target package, so any app handling ACTION_SEND can
                // receive it.
                File mediaFile = new File((fromSavedList ? App.getSaveFolderPath() : App.getStatusDirectory()) + status.getFileName());
                if (mediaFile.exists()) {
                    Uri imageUri = FileProvider.getUriForFile(App.getContext(), App.getContext().getPackageName() + ".provider", mediaFile);
                    ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(Objects.requireNonNull(App.getActivity()));
                    builder.setStream(imageUri);
                    Intent shareWithIntent = builder.getIntent().setAction(Intent.ACTION_SEND)
                            .setDataAndType(imageUri, App.getActivity().getContentResolver().getType(imageUri))
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    App.getActivity().startActivity(shareWithIntent);
                }
            }
        });
        findViewById(R.id.img_previous).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps navigation within 0 and size minus 1.
                if (currentPosition > 0)
                    viewPager.setCurrentItem((currentPosition - 1));
            }
        });
        findViewById(R.id.img_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentPosition < (statuses.size() - 1))
                    viewPager.setCurrentItem((currentPosition + 1));
            }
        });
    }

    /**
     * Runs the query off the UI thread but joins it at once, so the UI thread waits and
     * populateFragments sees the full list; if interrupted, populateFragments is skipped and the
     * pager stays empty.
     */
    private void loadStatuses() {
        final AppDatabase db = AppDatabase.getInstance(this);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Both queries are filtered by the current App status source.
                if (fromSavedList)
                    statuses.addAll(db.getStatusDao().getSavedStatuses(App.getStatusSource()));
                else
                    statuses.addAll(db.getStatusDao().getStatuses(App.getStatusSource()));
            }
        });
        thread.start();
        try {
            thread.join();
            populateFragments();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void updateControls() {
        // Example: currentPosition 0 with 5 statuses gives the status label followed by " (1/5)".
        String text = getString(R.string.status) + " (" + (currentPosition + 1) + "/" + statuses.size() + ")";
        statusPositionText.setText(text);
        // Exactly one of save and delete is visible, chosen by the current record's saved flag.
        if (statuses.get(currentPosition).isSaved()) {
            saveButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            saveButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so views inflate with it; any other value keeps
        // the theme the activity already has.
        switch (App.getAppTheme()) {
            case "Default":
                setTheme(R.style.AppTheme_Viewer);
                break;
            case "Dark":
                setTheme(R.style.AppTheme_Viewer_DarkNight);
                break;
        }
        super.onCreate(savedInstanceState);
        // The locale is applied before setContentView so the layout's strings resolve in the
        // chosen language.
        Configuration configuration = getResources().getConfiguration();
        configuration.setLocale(new Locale(App.getLanguageCode()));
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        setContentView(R.layout.activity_status_viewer);
        Intent intent = getIntent();
        // Without extras the viewer opens at position 0 over all statuses.
        currentPosition = intent.getIntExtra("status_position", 0);
        previousPosition = currentPosition;
        fromSavedList = intent.getBooleanExtra("saved_statuses_list", false);
        setupViews();
    }

    @Override
    protected void onResume() {
        // The locale is applied again on every resume so a language chosen elsewhere takes effect,
        // and App.setActivity records this activity, which share and repost use to build and start
        // their intents.
        Configuration configuration = getResources().getConfiguration();
        configuration.setLocale(new Locale(App.getLanguageCode()));
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        super.onResume();
        App.setActivity(this);
    }

    /**
     * createNewFile returning false means the destination exists, so the method returns without
     * copying and without an error; otherwise transferFrom copies source.size() bytes starting at
     * position 0.
     */
    private void copyFile(File sourceFile, File destFile) throws IOException {
        if (!destFile.createNewFile())
            return;
        try (FileChannel source = new FileInputStream(sourceFile).getChannel(); FileChannel destination = new FileOutputStream(destFile).getChannel()) {
            destination.transferFrom(source, 0, source.size());
        } catch (IOException e) {
            // A failed copy leaves no partial file, so a later save copies again.
            destFile.delete();
            throw e;
        }
    }

    /**
     * Looks the package up with flags 0; NameNotFoundException is taken to mean it is not
     * installed.
     */
    private boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
