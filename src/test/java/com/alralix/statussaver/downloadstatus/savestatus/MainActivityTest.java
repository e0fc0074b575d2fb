/*
 * Drives MainActivity through Robolectric on the fresh application, storage and singletons
 * AppTestBase prepares: each test lays out files in the status and save folders and rows in the
 * database, starts the screen, lets background work settle, then checks grids, tab badges,
 * dialogs, toasts, started intents and stored settings. Files and rows are written before
 * startMain because the screen scans and reconciles them at start. The source app is absent unless
 * installSourceApp adds it to the package manager, and the billing client's owned-purchase list is
 * static, so the purchase test empties it itself.
 */
package com.alralix.statussaver.downloadstatus.savestatus;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;

import com.alralix.statussaver.downloadstatus.savestatus.activities.MainActivity;
import com.alralix.statussaver.downloadstatus.savestatus.classes.App;

import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import java.util.List;

import app.fragment.AllStatusFragment;
import app.fragment.SavedStatusesFragment;
import app.status.item.StatusItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startsFromTheManifestLauncher() {
        // The launch intent is resolved from the manifest, then used to build the screen, proving
        // the launcher entry opens MainActivity; the remove-ad button shows because a fresh app is
        // not premium.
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
        // notes.txt must be skipped by the scan, leaving two rows from three files.
        addFile(statusFolder, "notes.txt");
        MainActivity activity = startMain();

        List<StatusItem> rows = onWorker(() -> database().getStatusDao().getStatuses(App.sourceWhatsApp));
        assertEquals(2, rows.size());
        // The DAO's row order is not relied on: the video's index is found by name and the picture
        // is the other one, 1 - video; the same index is then used for the grid, which assumes the
        // grid lists rows in the DAO's order.
        int video = rows.get(0).getFileName().equals("b.mp4") ? 0 : 1;
        assertTrue(rows.get(video).isVideo());
        assertFalse(rows.get(1 - video).isVideo());
        assertFalse(rows.get(0).isSaved());
        View all = tab(activity, AllStatusFragment.class);
        // text finds the first txt_badge under the tab layout, which is the All tab's count.
        assertEquals("2", text(activity.findViewById(R.id.tab_layout), R.id.txt_badge));
        assertEquals(app.getString(R.string.save_video), text(item(all, video), R.id.txt_save_status));
        assertEquals(View.VISIBLE, item(all, video).findViewById(R.id.ll_video).getVisibility());
        assertEquals(app.getString(R.string.save_picture), text(item(all, 1 - video), R.id.txt_save_status));
        assertEquals(View.GONE, item(all, 1 - video).findViewById(R.id.ll_video).getVisibility());
        // With nothing saved, the Saved tab hides its grid.
        assertEquals(View.GONE, tab(activity, SavedStatusesFragment.class).findViewById(R.id.rv_statuses).getVisibility());
    }

    @Test
    public void firstRunAsksForTheLanguageThenForStorage() {
        // A first run: no language chosen yet and storage denied, so the language dialog must come
        // before any storage request.
        App.setLanguageSelected(false);
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = startMain();
        Dialog languageDialog = ShadowDialog.getLatestDialog();
        // The first-run language dialog has no Cancel, so a choice must be made.
        assertEquals(View.GONE, languageDialog.findViewById(R.id.txtCancel).getVisibility());
        ((RadioButton) languageDialog.findViewById(R.id.rb_french)).setChecked(true);
        click(languageDialog.findViewById(R.id.txtConfirm));
        assertEquals("fr", App.getLanguageCode());
        assertTrue(App.isLanguageSelected());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The started intent is not followed; a second startMain plays the restarted screen, whose
        // first tab title in French proves the locale was applied.
        MainActivity restarted = startMain();
        assertEquals("Tous", text(restarted.findViewById(R.id.tab_layout), R.id.txt_title));
        Dialog permissionDialog = ShadowDialog.getLatestDialog();
        assertEquals(restarted.getString(R.string.permission), text(permissionDialog.getWindow().getDecorView(), R.id.txtTitle));
        // Only after the language is set does the permission dialog appear; confirming it requests
        // storage with request code 1, the code the permission-result test below passes back.
        click(permissionDialog.findViewById(R.id.txtConfirm));
        assertEquals(1, shadowOf(restarted).getLastRequestedPermission().requestCode);
    }

    @Test
    public void autoSaveCopiesNewStatuses() throws Exception {
        // With auto save on, the scan at start copies each new status into the save folder and
        // marks its row saved, without any tap.
        App.setAutoSave(true);
        addFile(statusFolder, "a.jpg");
        startMain();
        assertTrue(new File(saveFolder, "a.jpg").exists());
        assertTrue(onWorker(() -> database().getStatusDao().getStatus("a.jpg", App.sourceWhatsApp)).isSaved());
    }

    @Test
    public void filtersShowImagesOrVideos() throws Exception {
        addFile(statusFolder, "a.jpg");
        addFile(statusFolder, "b.mp4");
        View all = tab(startMain(), AllStatusFragment.class);
        // Item counts run one above the statuses shown: one video gives 2 and two statuses give 3,
        // the extra item being the native ad slot the ad test finds right after a single status.
        click(all.findViewById(R.id.ll_filter_videos));
        assertEquals(2, ((androidx.recyclerview.widget.RecyclerView) all.findViewById(R.id.rv_statuses)).getAdapter().getItemCount());
        // The videos label takes the first colour while its filter is chosen and the second once
        // another filter is picked.
        assertEquals(Color.parseColor("#34b7f1"), ((TextView) all.findViewById(R.id.txt_filter_videos)).getCurrentTextColor());
        assertTrue(item(all, 0).findViewById(R.id.ll_video).getVisibility() == View.VISIBLE);
        click(all.findViewById(R.id.ll_filter_images));
        assertEquals(View.GONE, item(all, 0).findViewById(R.id.ll_video).getVisibility());
        assertEquals(Color.parseColor("#7f8c8d"), ((TextView) all.findViewById(R.id.txt_filter_videos)).getCurrentTextColor());
        click(all.findViewById(R.id.ll_no_filter));
        assertEquals(3, ((androidx.recyclerview.widget.RecyclerView) all.findViewById(R.id.rv_statuses)).getAdapter().getItemCount());
    }

    @Test
    public void savingFromTheGridCopiesTheStatusIntoTheSavedTab() throws Exception {
        addFile(statusFolder, "a.jpg");
        MainActivity activity = startMain();
        View all = tab(activity, AllStatusFragment.class);
        // One tap on Save copies the file, toasts, swaps the item's save button for its options
        // row, marks the row saved and raises the Saved tab's badge to 1.
        click(item(all, 0).findViewById(R.id.ll_save_status));
        assertTrue(new File(saveFolder, "a.jpg").exists());
        assertEquals(app.getString(R.string.status_saved), toastText());
        assertEquals(View.VISIBLE, item(all, 0).findViewById(R.id.ll_status_options).getVisibility());
        assertTrue(onWorker(() -> database().getStatusDao().getStatus("a.jpg", App.sourceWhatsApp)).isSaved());
        // getTabAt(1) is the Saved tab; its custom view holds that tab's own badge.
        View badge = ((com.google.android.material.tabs.TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).getCustomView();
        assertEquals("1", text(badge, R.id.txt_badge));
        assertEquals(View.VISIBLE, tab(activity, SavedStatusesFragment.class).findViewById(R.id.rv_statuses).getVisibility());
    }

    @Test
    public void theSavedTabSharesRepostsAndDeletes() throws Exception {
        // saveStatus leaves the file in both folders and a saved row, as a completed save would.
        saveStatus("a.jpg");
        MainActivity activity = startMain();
        View saved = tab(activity, SavedStatusesFragment.class);
        click(item(saved, 0).findViewById(R.id.ll_share));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share URI is the file provider's authority, the package name plus .provider,
        // followed by the external_files root and the file's path under external storage, so the
        // save folder is StatusSaver there.
        assertEquals("content://" + app.getPackageName() + ".provider/external_files/StatusSaver/a.jpg", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).toString());

        click(item(saved, 0).findViewById(R.id.ll_repost));
        // Reposting checks that the source app is installed first; only after installSourceApp
        // does it start an intent aimed at the source package.
        assertEquals("Cannot repost: WhatsApp is not installed.", toastText());
        installSourceApp();
        click(item(saved, 0).findViewById(R.id.ll_repost));
        assertEquals("com.whatsapp", shadowOf(activity).getNextStartedActivity().getPackage());

        // Deleting a saved status removes only the copy: the row stays, marked unsaved, the Saved
        // grid hides and the badge drops to 0.
        click(item(saved, 0).findViewById(R.id.ll_delete));
        assertFalse(new File(saveFolder, "a.jpg").exists());
        assertFalse(onWorker(() -> database().getStatusDao().getStatus("a.jpg", App.sourceWhatsApp)).isSaved());
        assertEquals(View.GONE, saved.findViewById(R.id.rv_statuses).getVisibility());
        View badge = ((com.google.android.material.tabs.TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).getCustomView();
        assertEquals("0", text(badge, R.id.txt_badge));
    }

    @Test
    public void theSavedBadgeCountsOnPastNinetyNine() throws Exception {
        // 100 saved statuses show as 99+; deleting one leaves exactly 99, shown as the number
        // itself, so the cap applies only above 99.
        for (int i = 0; i < 100; i++)
            saveStatus("s" + i + ".jpg");
        MainActivity activity = startMain();
        View badge = ((com.google.android.material.tabs.TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).getCustomView();
        assertEquals("99+", text(badge, R.id.txt_badge));
        click(item(tab(activity, SavedStatusesFragment.class), 0).findViewById(R.id.ll_delete));
        assertEquals("99", text(badge, R.id.txt_badge));
    }

    @Test
    public void storagePermissionsRestartWhenGrantedAndCloseWhenEitherIsDenied() {
        // Both grants under request code 1 restart MainActivity; a single denial among the two
        // finishes the screen and starts nothing.
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        MainActivity granted = startMain();
        granted.onRequestPermissionsResult(1, permissions, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(MainActivity.class.getName(), shadowOf(granted).getNextStartedActivity().getComponent().getClassName());

        MainActivity denied = startMain();
        denied.onRequestPermissionsResult(1, permissions, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertTrue(denied.isFinishing());
        assertNull(shadowOf(denied).getNextStartedActivity());
    }

    @Test
    public void closingTheScreenReleasesBothGridsFromTheEventBus() {
        // Built with its own controller rather than startMain so the test can drive pause, stop
        // and destroy afterwards.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        List<Object> adapters = new java.util.ArrayList<>();
        for (Class<? extends androidx.fragment.app.Fragment> type : java.util.Arrays.asList(AllStatusFragment.class, SavedStatusesFragment.class))
            adapters.add(((RecyclerView) tab(controller.get(), type).findViewById(R.id.rv_statuses)).getAdapter());
        // AppTestBase clears the default EventBus before each test, so registration here comes
        // only from this screen's adapters; only the All grid's is checked before closing, both
        // after.
        assertTrue(EventBus.getDefault().isRegistered(adapters.get(0)));
        controller.pause().stop().destroy();
        for (Object adapter : adapters)
            assertFalse(EventBus.getDefault().isRegistered(adapter));
    }

    @Test
    public void opensTheSourceAppWhenItIsInstalled() {
        MainActivity activity = startMain();
        View all = tab(activity, AllStatusFragment.class);
        // The button is labelled from the current source; without the package installed a tap only
        // toasts, and once installSourceApp adds a launcher activity the tap starts it.
        assertEquals("Open WhatsApp", text(all, R.id.txt_open_app));
        click(all.findViewById(R.id.txt_open_app));
        assertEquals(app.getString(R.string.app_not_installed), toastText());
        installSourceApp();
        click(all.findViewById(R.id.txt_open_app));
        assertEquals("com.whatsapp", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void choosingTheSourceStoresItAndRestarts() {
        MainActivity activity = startMain();
        click(activity.findViewById(R.id.img_source));
        Dialog sourceDialog = ShadowDialog.getLatestDialog();
        ((RadioButton) sourceDialog.findViewById(R.id.rb_whats_app_business)).setChecked(true);
        click(sourceDialog.findViewById(R.id.txtConfirm));
        assertEquals(App.sourceWhatsAppBusiness, App.getStatusSource());
        Dialog unavailable = ShadowDialog.getLatestDialog();
        assertTrue(text(unavailable.getWindow().getDecorView(), R.id.txtMessage).contains("WhatsApp Business"));
        click(unavailable.findViewById(R.id.txtSingleButton));
        assertTrue(activity.isFinishing());
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void startUnsavesRowsWhoseCopyIsGoneAndDropsRowsWhoseFilesAreGone() throws Exception {
        // Four rows cover each case of the start-up check: copy-gone has its status file but no
        // saved copy, both-gone has neither, source-gone has only its saved copy, and unsaved-gone
        // is unsaved with no file.
        addFile(statusFolder, "copy-gone.jpg");
        addFile(saveFolder, "source-gone.jpg");
        for (String name : new String[] {"copy-gone.jpg", "both-gone.jpg", "source-gone.jpg", "unsaved-gone.jpg"})
            insertStatus(name, !name.startsWith("unsaved"));
        startMain();
        List<StatusItem> rows = onWorker(() -> database().getStatusDao().getStatuses(App.sourceWhatsApp));
        // Rows with no status file and no saved copy are dropped whether saved or not, so two
        // remain; source-gone keeps its saved flag because its copy exists, and copy-gone loses it
        // because its copy is missing.
        assertEquals(2, rows.size());
        assertEquals("source-gone.jpg", rows.get(0).getFileName());
        assertTrue(rows.get(0).isSaved());
        assertEquals("copy-gone.jpg", rows.get(1).getFileName());
        assertFalse(rows.get(1).isSaved());
    }

    @Test
    public void buyingFailsUnpaidAndTheRewardedAdRemovesAdsForADay() {
        MainActivity activity = startMain();
        // Buying through the dialog ends in the failure toast and leaves premium off.
        click(activity.findViewById(R.id.img_remove_ad));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.llBuyPremium));
        assertEquals(app.getString(R.string.purchase_failed_message), toastText());
        assertFalse(App.isPremium());

        click(activity.findViewById(R.id.img_remove_ad));
        // Watching the rewarded ad succeeds at once: its time is stored within the last minute
        // (60_000 ms) and the dialog closes.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.llWatchAd));
        assertEquals(app.getString(R.string.watch_ad_success), toastText());
        assertTrue(System.currentTimeMillis() - App.getLastWatchedAdTime() < 60_000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theNativeAdShowsInTheGridUntilAdsAreRemoved() throws Exception {
        addFile(statusFolder, "a.jpg");
        MainActivity activity = startMain();
        View all = tab(activity, AllStatusFragment.class);
        // With one status, position 1 of the grid holds the native ad; after the rewarded ad
        // removes ads, its container at that position is emptied rather than the item being
        // removed.
        assertEquals("Stand-in ad", text(item(all, 1), R.id.ad_headline));
        click(activity.findViewById(R.id.img_remove_ad));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.llWatchAd));
        assertEquals(0, ((android.view.ViewGroup) item(all, 1).findViewById(R.id.fl_ad)).getChildCount());
    }

    @Test
    public void purchaseCheckAtStartMakesOnlyAnOwnedPurchasePremium() throws Exception {
        MainActivity unpaid = startMain();
        assertFalse(App.isPremium());
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.img_remove_ad).getVisibility());

        // The billing client keeps owned purchases in a private static list, reached by
        // reflection; a purchase added there is found by the purchase check at the next start.
        java.lang.reflect.Field field = com.android.billingclient.api.BillingClient.class.getDeclaredField("ownedPurchases");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        List<Purchase> owned = (List<Purchase>) field.get(null);
        // An owned purchase of remove_ads_01 makes the next start premium and hides the remove-ad
        // button.
        owned.add(new Purchase("remove_ads_01", "token", 1, true));
        try {
            MainActivity paid = startMain();
            assertTrue(App.isPremium());
            assertEquals(View.GONE, paid.findViewById(R.id.img_remove_ad).getVisibility());
        } finally {
            owned.clear();
        }
    }

    @Test
    public void backAsksForARatingThenForFeedback() {
        MainActivity activity = startMain();
        // The first back press opens the rating dialog and records that it was shown, so later
        // presses go to the close confirmation instead.
        activity.onBackPressed();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(App.isRateDialogShown());
        // Confirming with no stars only toasts and keeps the dialog open; a rating of 2 leads on
        // to the feedback dialog.
        click(rate.findViewById(R.id.txtConfirm));
        assertEquals(app.getString(R.string.rate_empty), toastText());
        assertTrue(rate.isShowing());
        ((RatingBar) rate.findViewById(R.id.rating_bar)).setRating(2);
        click(rate.findViewById(R.id.txtConfirm));

        Dialog feedback = ShadowDialog.getLatestDialog();
        // Empty feedback is refused with a toast; with text, a chooser wraps an email intent
        // carrying that text to App.supportEmail and the screen finishes.
        click(feedback.findViewById(R.id.txtConfirm));
        assertEquals(app.getString(R.string.feedback_empty), toastText());
        ((EditText) feedback.findViewById(R.id.edt_feedback)).setText("More filters");
        click(feedback.findViewById(R.id.txtConfirm));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("More filters", email.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(App.supportEmail, email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aHighRatingOpensTheStore() {
        MainActivity activity = startMain();
        activity.onBackPressed();
        Dialog rate = ShadowDialog.getLatestDialog();
        ((RatingBar) rate.findViewById(R.id.rating_bar)).setRating(5);
        // A rating of 5 skips feedback and opens the store's listing for this package, then
        // finishes.
        click(rate.findViewById(R.id.txtConfirm));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.vending", store.getPackage());
        assertTrue(store.getData().toString().endsWith("id=" + app.getPackageName()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAfterTheRatingConfirmsClosing() {
        // With the rating already shown, back opens the close dialog; Cancel keeps the screen and
        // a second back with Confirm finishes it.
        App.setRateDialogShown(true);
        MainActivity activity = startMain();
        activity.onBackPressed();
        Dialog close = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.close_app), text(close.getWindow().getDecorView(), R.id.txtTitle));
        click(close.findViewById(R.id.txtCancel));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.txtConfirm));
        assertTrue(activity.isFinishing());
    }

    private void saveStatus(String name) throws Exception {
        addFile(statusFolder, name);
        addFile(saveFolder, name);
        insertStatus(name, true);
    }

    /**
     * Installing the package alone gives it nothing to launch; the launcher activity and its MAIN
     * and LAUNCHER filter give the open and repost taps an activity in that package to start.
     */
    private void installSourceApp() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName launcher = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }
}
