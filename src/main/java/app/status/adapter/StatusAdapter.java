/*
 * Shows a grid of status media files followed by one native ad slot at the end, and lets the user
 * save, repost, share or delete each file. Each bound status row takes its file from the save
 * folder or the status directory depending on isSavedList, loads a rounded thumbnail with Glide,
 * and shows either a save button or an options row depending on the item's saved flag. Save and
 * delete copy or remove the file, update the item in the list and the database, swap the row's
 * controls, and post an event on the default EventBus. The ad row's holder is remembered when it
 * is bound, so ad events that arrive later can fill or empty its container.
 */
package app.status.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.status.item.StatusItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.alralix.statussaver.downloadstatus.savestatus.R;
import com.alralix.statussaver.downloadstatus.savestatus.classes.App;
import com.alralix.statussaver.downloadstatus.savestatus.classes.MediaFileScanner;
import com.alralix.statussaver.downloadstatus.savestatus.classes.model.StatusSavedEvent;
import com.alralix.statussaver.downloadstatus.savestatus.classes.model.NativeAdHolder;
import com.alralix.statussaver.downloadstatus.savestatus.classes.model.AdRemovedEvent;
import com.alralix.statussaver.downloadstatus.savestatus.classes.model.StatusClickedEvent;
import com.alralix.statussaver.downloadstatus.savestatus.classes.model.StatusRemovedEvent;
import com.alralix.statussaver.downloadstatus.savestatus.database.AppDatabase;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Positions 0 to statuses.size()-1 are status rows (view type 0), and position statuses.size() is
 * the ad row (view type 1); with 3 statuses, getItemCount returns 4 and position 3 is the ad.
 */
public class StatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The default bus is used both to receive ad events and to post click, save and remove events.
     */
    private EventBus eventBus = EventBus.getDefault();
    private Context context;
    /**
     * Held by reference, not copied; save and delete write the updated item back into it at the
     * row's position.
     */
    private List<StatusItem> statuses;
    /**
     * True means files are read from the save folder and false means from the status directory;
     * the value is also sent with every click event.
     */
    private Boolean isSavedList;
    private LayoutInflater inflater;
    /**
     * The most recently bound ad holder; it stays null until the ad row is first bound, and ad
     * events do nothing while it is null.
     */
    private AdViewHolder adViewHolder;
    /**
     * Assigned on every status bind and then read by the background threads that the save and
     * delete handlers start.
     */
    private AppDatabase database;

    public StatusAdapter(Context context, List<StatusItem> statuses, Boolean isSavedList) {
        this.context = context;
        this.statuses = statuses;
        this.isSavedList = isSavedList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Registering here lets NativeAdHolder and AdRemovedEvent events on the default bus
        // reach this adapter.
        eventBus.register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdLoadedEvent(NativeAdHolder adHolder) {
        // Inflating with no parent gives a detached layout that can be placed into whatever
        // container the ad holder has.
        ViewGroup adLayout = (ViewGroup) inflater.inflate(R.layout.ad_unified, null);
        UnifiedNativeAdView adView = adLayout.findViewById(R.id.ad_view);
        populateUnifiedNativeAdView(adHolder.getNativeAd(), adView);
        // If the ad row has not been bound yet, the filled view is dropped and this ad is not
        // shown.
        if (adViewHolder != null) {
            adViewHolder.adContainer.removeAllViews();
            adViewHolder.adContainer.addView(adLayout);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdRemovedEvent(AdRemovedEvent event) {
        if (adViewHolder != null) {
            adViewHolder.adContainer.removeAllViews();
        }
    }

    /**
     * Uses the system display density and cuts off the fraction; at density 2.75, 9 dp gives (int)
     * 24.75 = 24 px.
     */
    private int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is a status row and type 1 is the ad row, matching getItemViewType; any other
        // value throws.
        if (viewType == 0) {
            return new StatusViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_status, parent, false));
        } else if (viewType == 1) {
            return new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_ad, parent, false));
        }
        throw new RuntimeException("There is no type that matches the type " + viewType + "!");
    }

    /**
     * Registers the icon, headline, body and media views with the ad view, fills them from the ad,
     * and hands the ad to the view as the last step.
     */
    private void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Register the asset views.
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        // Icon and body are optional; when the ad has none, their views keep whatever visibility
        // the layout gives them.
        if (nativeAd.getIcon() != null) {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getBody() != null) {
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            adView.getBodyView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);
    }

    @Override
    public int getItemViewType(int position) {
        // The slot after the last status holds the native ad.
        return position == statuses.size() ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // For ad rows only the holder is recorded here; the ad content itself arrives later
        // through onAdLoadedEvent.
        if (holder instanceof StatusViewHolder) {
            final StatusItem statusItem = statuses.get(position);
            database = AppDatabase.getInstance(context);
            // The saved flag picks the controls: saved items get repost, delete and share, and
            // other items get the save button.
            if (statusItem.isSaved()) {
                setupStatusOptions(holder, statusItem, position);
            } else {
                setupSaveOption(holder, statusItem, position);
            }

            StatusViewHolder statusHolder = (StatusViewHolder) holder;
            // Video items show an overlay layout; pictures hide it with GONE so it takes no space.
            statusHolder.videoLayout.setVisibility(statusItem.isVideo() ? View.VISIBLE : View.GONE);

            // The saved list reads from the save folder and the other list reads from the
            // status directory. Repost and share pick the file the same way.
            String path = isSavedList ? (App.getSaveFolderPath() + statusItem.getFileName()) : (App.getStatusDirectory() + statusItem.getFileName());
            File file = new File(path);

            // Center crop runs first, then corners rounded to 9 dp converted to pixels.
            Glide.with(context)
                    .load(Uri.fromFile(file))
                    .transform(new Transformation[]{new CenterCrop(), new RoundedCorners(dpToPx(9))})
                    .into(statusHolder.thumbnail);
            statusHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click carries only the adapter position and the kind of list;
                    // subscribers decide what to open.
                    eventBus.post(new StatusClickedEvent(position, isSavedList));
                }
            });
        } else if (holder instanceof AdViewHolder) {
            adViewHolder = (AdViewHolder) holder;
        }
    }

    @Override
    public int getItemCount() {
        // One extra item at the end for the native ad.
        return statuses.size() + 1;
    }

    /**
     * Puts the row in its options state and attaches repost, delete and share handlers that
     * capture this item and its position.
     */
    private void setupStatusOptions(RecyclerView.ViewHolder holder, final StatusItem statusItem, final int position) {
        final StatusViewHolder statusHolder = (StatusViewHolder) holder;
        statusHolder.saveStatusLayout.setVisibility(View.GONE);
        statusHolder.statusOptionsLayout.setVisibility(View.VISIBLE);

        statusHolder.repostLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repost needs the source app to be installed; otherwise an error toast names the
                // missing app.
                if (isPackageInstalled(App.getSourcePackageName(), context.getPackageManager())) {
                    String filePath = isSavedList ? (App.getSaveFolderPath() + statusItem.getFileName()) : (App.getStatusDirectory() + statusItem.getFileName());
                    File media = new File(filePath);
                    // When the file is missing, the click does nothing.
                    if (media.exists()) {
                        // The file is exposed as a content URI through the app's FileProvider,
                        // whose authority is the package name plus ".provider", and the intent
                        // grants read access to it.
                        Uri uri = FileProvider.getUriForFile(App.getContext(), App.getContext().getPackageName() + ".provider", media);
                        androidx.core.app.ShareCompat.IntentBuilder shareIntentBuilder = androidx.core.app.ShareCompat.IntentBuilder.from(Objects.requireNonNull(App.getActivity()));
                        shareIntentBuilder.setStream(uri);
                        // setPackage limits the send intent to the source app's package, so only
                        // that app can receive it.
                        Intent intent = shareIntentBuilder.getIntent()
                                .setAction(Intent.ACTION_SEND)
                                .setDataAndType(uri, App.getActivity().getContentResolver().getType(uri))
                                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                .setPackage(App.getSourcePackageName());
                        App.getActivity().startActivity(intent);
                    }
                } else {
                    String sourceName = App.getStatusSource() == App.sourceWhatsApp ? "WhatsApp" : "WhatsApp Business";
                    App.makeErrorToast(context.getString(R.string.repost_app_unavailable_message_1) + " " + sourceName + " " + context.getString(R.string.repost_app_unavailable_message_2)).show();
                }
            }
        });

        statusHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete always targets the copy in the save folder, even when the row belongs to
                // the status-directory list.
                File file = new File(App.getSaveFolderPath() + statusItem.getFileName());
                // The scan, database update and row switch happen only when the delete succeeds; a
                // failed delete changes nothing.
                if (file.delete()) {
                    new MediaFileScanner(context, new File(App.getSaveFolderPath() + statusItem.getFileName()));
                    statusItem.setSaved(false);
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            database.getStatusDao().update(statusItem);
                        }
                    });
                    // The click waits with join until the database update is done, and only then
                    // changes the list and row and posts the remove event.
                    thread.start();
                    try {
                        thread.join();
                        // Writing back into the shared list keeps the new state on rebind.
                        // StatusRemovedEvent tells subscribers the item is no longer saved.
                        statuses.set(position, statusItem);
                        setupSaveOption(holder, statusItem, position);
                        eventBus.post(new StatusRemovedEvent(statusItem));
                    } catch (InterruptedException e) {
                        // If the wait is interrupted, the list, row and event are skipped, even
                        // though the file is already deleted and the flag already cleared.
                        e.printStackTrace();
                    }
                }
            }
        });

        // Share picks the file and builds the URI the same way as repost but sets no package, so
        // any app that accepts the stream can handle it.
        statusHolder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String filePath = isSavedList ? (App.getSaveFolderPath() + statusItem.getFileName()) : (App.getStatusDirectory() + statusItem.getFileName());
                File media = new File(filePath);
                if (media.exists()) {
                    Uri uri = FileProvider.getUriForFile(App.getContext(), App.getContext().getPackageName() + ".provider", media);
                    androidx.core.app.ShareCompat.IntentBuilder shareIntentBuilder = androidx.core.app.ShareCompat.IntentBuilder.from(Objects.requireNonNull(App.getActivity()));
                    shareIntentBuilder.setStream(uri);
                    Intent intent = shareIntentBuilder.getIntent()
                            .setAction(Intent.ACTION_SEND)
                            .setDataAndType(uri, App.getActivity().getContentResolver().getType(uri))
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    App.getActivity().startActivity(intent);
                }
            }
        });
    }

    /**
     * Puts the row in its save state; the label reads save video or save picture depending on the
     * item type.
     */
    private void setupSaveOption(RecyclerView.ViewHolder holder, final StatusItem statusItem, final int position) {
        final StatusViewHolder statusHolder = (StatusViewHolder) holder;
        statusHolder.saveStatusLayout.setVisibility(View.VISIBLE);
        statusHolder.statusOptionsLayout.setVisibility(View.GONE);

        statusHolder.saveStatusText.setTypeface(App.getTypeface(App.TypefaceType.medium));
        statusHolder.saveStatusText.setText(statusItem.isVideo() ? context.getString(R.string.save_video) : context.getString(R.string.save_picture));

        statusHolder.saveStatusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving always copies from the status directory into the save folder, regardless
                // of isSavedList.
                File srFile = new File(App.getStatusDirectory() + statusItem.getFileName());
                File destFile = new File(App.getSaveFolderPath(), statusItem.getFileName());
                // A missing source file makes the click do nothing, with no toast.
                if (!srFile.exists()) {
                    return;
                }
                try {
                    copyFile(srFile, destFile);
                    statusItem.setSaved(true);
                    // Unlike delete, this database write is not waited on; the list and row change
                    // at once.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            database.getStatusDao().update(statusItem);
                        }
                    }).start();
                    // The new copy is passed to MediaFileScanner only when the save-to-gallery
                    // setting is on.
                    if (App.getSaveToGallery()) {
                        new MediaFileScanner(context, new File(App.getSaveFolderPath() + statusItem.getFileName()));
                    }
                    statuses.set(position, statusItem);
                    setupStatusOptions(holder, statusItem, position);
                    // StatusSavedEvent notifies subscribers that a status was saved.
                    eventBus.post(new StatusSavedEvent());
                    App.makeSuccessToast(context.getString(R.string.status_saved)).show();
                } catch (IOException e) {
                    e.printStackTrace();
                    App.makeErrorToast(context.getString(R.string.status_save_failed)).show();
                }
            }
        });
    }

    /**
     * Asks PackageManager for the package's info; NameNotFoundException means the package is not
     * installed.
     */
    private boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Copies the whole source with one FileChannel.transferFrom over source.size() bytes. When the
     * destination already exists, createNewFile returns false and the method returns without
     * copying or throwing, so the caller goes on as if the save worked.
     */
    private void copyFile(File sourceFile, File destFile) throws IOException {
        if (!destFile.createNewFile()) {
            return;
        }
        // try-with-resources closes both channels, and their streams with them, whether the copy
        // succeeds or fails.
        try (FileChannel source = new FileInputStream(sourceFile).getChannel();
             FileChannel destination = new FileOutputStream(destFile).getChannel()) {
            destination.transferFrom(source, 0, source.size());
        } catch (IOException e) {
            // A failed copy leaves no partial file, so a later save copies again.
            destFile.delete();
            throw e;
        }
    }

    /**
     * Holds only the frame that the inflated ad layout is placed into.
     */
    static class AdViewHolder extends RecyclerView.ViewHolder {
        FrameLayout adContainer;

        AdViewHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.fl_ad);
        }
    }

    /**
     * Caches the views of one status row; saveStatusLayout and statusOptionsLayout are shown one
     * at a time, never together.
     */
    static class StatusViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        ViewGroup saveStatusLayout;
        TextView saveStatusText;
        ViewGroup statusOptionsLayout;
        ViewGroup repostLayout;
        ViewGroup deleteLayout;
        ViewGroup shareLayout;
        ViewGroup videoLayout;

        StatusViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.img_status);
            saveStatusLayout = itemView.findViewById(R.id.ll_save_status);
            saveStatusText = itemView.findViewById(R.id.txt_save_status);
            statusOptionsLayout = itemView.findViewById(R.id.ll_status_options);
            repostLayout = itemView.findViewById(R.id.ll_repost);
            deleteLayout = itemView.findViewById(R.id.ll_delete);
            shareLayout = itemView.findViewById(R.id.ll_share);
            videoLayout = itemView.findViewById(R.id.ll_video);
        }
    }
}
