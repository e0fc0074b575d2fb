/*
 * Runs the main screen of a status-saving app. It shows a two-tab pager of all and saved statuses
 * with count badges, and it handles theme, language, storage permission, ads and an in-app
 * purchase that removes ads. On each resume it scans the status directory on a worker thread,
 * records new .jpg/.mp4 files in the database and, with auto-save on, copies them to the save
 * folder. It then reconciles the database rows with the files on disk and posts a sticky event.
 * EventBus events arriving between onStart and onStop update the badges, open the viewer and
 * trigger ads, and billing restores an earlier purchase once its connection is set up.
 */
package com.alralix.statussaver.downloadstatus.savestatus.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ShareCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import app.status.adapter.StatusPagerAdapter;
import app.dialog.FeedbackDialog;
import app.dialog.LanguageDialog;
import app.dialog.MessageDialog;
import app.dialog.ProgressDialog;
import app.dialog.RateDialog;
import app.dialog.RemoveAdDialog;
import app.dialog.SourceDialog;
import app.fragment.AllStatusFragment;
import app.fragment.SavedStatusesFragment;
import app.status.item.StatusItem;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.alralix.statussaver.downloadstatus.savestatus.R;
import com.alralix.statussaver.downloadstatus.savestatus.classes.App;
import com.alralix.statussaver.downloadstatus.savestatus.classes.MediaFileScanner;
import com.alralix.statussaver.downloadstatus.savestatus.classes.model.SavedStatusesLoadedEvent;
import com.alralix.statussaver.downloadstatus.savestatus.classes.model.AllStatusesLoadedEvent;
import com.alralix.statussaver.downloadstatus.savestatus.classes.model.StatusSavedEvent;
import com.alralix.statussaver.downloadstatus.savestatus.classes.model.IntHolder;
import com.alralix.statussaver.downloadstatus.savestatus.classes.model.StatusesLoadedFromMemoryEvent;
import com.alralix.statussaver.downloadstatus.savestatus.classes.model.NativeAdHolder;
import com.alralix.statussaver.downloadstatus.savestatus.classes.model.AdRemovedEvent;
import com.alralix.statussaver.downloadstatus.savestatus.classes.model.StatusClickedEvent;
import com.alralix.statussaver.downloadstatus.savestatus.classes.model.StatusRemovedEvent;
import com.alralix.statussaver.downloadstatus.savestatus.database.AppDatabase;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends AppCompatActivity {

  /**
   * Opens the remove-ads dialog; hidden whenever App.isPremium() is true, as checked in initViews,
   * onResume and onPremiumPurchased.
   */
  private ImageView removeAdImage;

  /**
   * Default bus instance; this activity is subscribed only between onStart and onStop, so events
   * posted outside that window reach it only if they are sticky.
   */
  private EventBus eventBus = EventBus.getDefault();

  private TabLayout tabLayout;

  /**
   * Stops loadNativeAd from starting a second request while one is pending; cleared when the load
   * succeeds or fails.
   */
  private boolean nativeAdLoading = false;

  /**
   * Last loaded native ad. While it is non-null loadNativeAd skips reloading, and it is released
   * in onDestroy or destroyNativeAd.
   */
  private UnifiedNativeAd nativeAd;

  private InterstitialAd interstitialAd;

  /**
   * Set when an interstitial opens; after that showInterstitialAd does nothing, so one activity
   * instance shows at most one interstitial.
   */
  private boolean interstitialShown = false;

  /**
   * Becomes true once the all-statuses tab reports a nonzero count; loadNativeAd requires it, so
   * no native ad is requested for an empty list.
   */
  private boolean hasStatuses = false;

  private BillingClient billingClient;

  /**
   * Kept in a field so the rewarded-ad callbacks can dismiss it when the ad opens or fails.
   */
  private ProgressDialog loadingDialog;

  /**
   * Language codes that isRtlLanguage treats as right-to-left, compared by exact equality.
   */
  private String[] rtlLanguages = new String[] { "fa", "ar" };


  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onAllStatusesLoadedEvent(AllStatusesLoadedEvent event) {
    // A fresh value replaces the badge count instead of adding to it.
    updateAllBadge(true, event.getValue());
    // Recorded before the native ad attempt below, because loadNativeAd checks this flag.
    hasStatuses = event.getValue() != 0;
    loadNativeAd();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onSavedStatusesLoadedEvent(SavedStatusesLoadedEvent event) {
    updateSavedBadge(true, event.getValue());
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onStatusClickedEvent(StatusClickedEvent event) {
    Intent intent = new Intent(this, StatusViewerActivity.class);
    // Opens the viewer at the clicked position and tells it which list the item came from. The
    // interstitial attempt that follows may only start a load on this call.
    intent.putExtra("status_position", event.index);
    intent.putExtra("saved_statuses_list", event.savedList);
    startActivity(intent);

    //显示广告
    showInterstitialAd();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onStatusSavedEvent(StatusSavedEvent event) {
    // Each save adds one to the saved badge's running count kept in its tag.
    updateSavedBadge(false, 1);
  }

  /**
   * Sticky, so a removal posted while this activity was stopped is applied on the next onStart;
   * onStop clears it so it is not applied twice.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onStatusRemovedEvent(StatusRemovedEvent event) {
    updateSavedBadge(false, -1);
  }

  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onStatusSavedFromViewerEvent(IntHolder event) {
    // The holder carries a count that is added to the saved badge; sticky for the same reason as
    // removals, and cleared in onStop.
    updateSavedBadge(false, event.getValue());
  }

  @Override
  public void onStart() {
    super.onStart();
    // Registering delivers any matching sticky events posted since the last onStop.
    eventBus.register(this);
  }

  @Override
  public void onStop() {
    super.onStop();
    // Consumes the sticky events so a later registration does not replay them.
    // StatusesLoadedFromMemoryEvent, posted sticky by syncSavedStatusesFromDb, is cleared so the
    // next scan posts a fresh one.
    StatusRemovedEvent statusRemovedEvent = eventBus.getStickyEvent(StatusRemovedEvent.class);
    if(statusRemovedEvent != null) {
      eventBus.removeStickyEvent(statusRemovedEvent);
    }
    IntHolder intHolder = eventBus.getStickyEvent(IntHolder.class);
    if(intHolder != null) {
      eventBus.removeStickyEvent(intHolder);
    }
    StatusesLoadedFromMemoryEvent statusesLoadedEvent = eventBus.getStickyEvent(StatusesLoadedFromMemoryEvent.class);
    if(statusesLoadedEvent != null) {
      eventBus.removeStickyEvent(statusesLoadedEvent);
    }
    AdRemovedEvent adRemovedEvent = eventBus.getStickyEvent(AdRemovedEvent.class);
    if(adRemovedEvent != null) {
      eventBus.removeStickyEvent(adRemovedEvent);
    }
    // Unregistering comes after the sticky cleanup.
    eventBus.unregister(this);
  }

  @Override
  public void onBackPressed() {
    //显示评论添加提醒对话框
    if(!App.isRateDialogShown()) {
      showRateDialog();
    }
    else {
      MessageDialog messageDialog = new MessageDialog(this);
      messageDialog.showTitle(getString(R.string.close_app));
      messageDialog.setMessage(getString(R.string.close_app_message));
      messageDialog.showConfirm(getString(R.string.yes));
      messageDialog.showCancel(getString(R.string.no));
      messageDialog.setListener(new MessageDialog.MessageListener() {
        @Override
        public void onConfirm() {
          finish();
        }

        @Override
        public void onCancel() {

        }
      });
      messageDialog.show();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    //主题设置
    switch (App.getAppTheme()) {
      case "Default":
        setTheme(R.style.AppTheme);
        break;
      case "Dark":
        setTheme(R.style.AppTheme_DarkNight);
        break;
    }
    super.onCreate(savedInstanceState);
    //语言设置
    if(App.isLanguageSelected()) {
      // A language chosen earlier overrides the device locale for this activity's resources.
      Configuration configuration = getResources().getConfiguration();
      configuration.setLocale(new Locale(App.getLanguageCode()));
      getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
    }
    else {
      // With no choice yet, the device language and its RTL flag are stored as defaults.
      App.setLanguageCode(Locale.getDefault().getLanguage());
      //检查当前语言是否为RTL
      App.setLanguageRtl(isRtlLanguage(Locale.getDefault().getLanguage()));
    }
    setContentView(R.layout.activity_main);
    nativeAdLoading = false;
    interstitialShown = false;
    hasStatuses = false;
    initViews();
    initAds();
    // initViews must run before the billing callbacks, which hide removeAdImage through
    // onPremiumPurchased.
    initBilling();
  }

  @Override
  public void onDestroy() {
    // Releases the native ad's resources together with the activity.
    if(nativeAd != null) {
      nativeAd.destroy();
    }
    super.onDestroy();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
    // Request code 1 is the one requestStoragePermission uses. If any requested permission was
    // denied the app closes. Otherwise, including an empty result or another request code, the
    // activity restarts with its own intent, and the new instance scans again on resume.
    if(requestCode == 1) {
      if(grantResults.length > 0) {
        for (int i = 0; i < grantResults.length; i++) {
          if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
            finish();
            return;
          }
        }
      }
    }
    Intent intent = getIntent();
    finish();
    startActivity(intent);
  }

  @Override
  protected void onResume() {
    //语言设置
    if(App.isLanguageSelected()) {
      Configuration configuration = getResources().getConfiguration();
      configuration.setLocale(new Locale(App.getLanguageCode()));
      getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
    }
    super.onResume();
    App.setActivity(this);
    //加载状态
    scanStatusFolder();
    //显示插入广告
    showInterstitialAd();
    //加载原生广告
    loadNativeAd();
    //显示语言选择对话窗
    showLanguageDialog();
    //检查购买状态
    if(App.isPremium()) {
      // Visibility is recomputed from App.isPremium() on every resume.
      removeAdImage.setVisibility(View.GONE);
    }
    else {
      removeAdImage.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Binds the views and builds the pager with all statuses at index 0 and saved statuses at index
   * 1. These indices match the tab positions used by updateAllBadge and updateSavedBadge. It also
   * wires the header buttons.
   */
  private void initViews() {
    TextView txtAppName = findViewById(R.id.txt_app_name);
    ViewPager viewPager = findViewById(R.id.view_pager);
    tabLayout = findViewById(R.id.tab_layout);
    removeAdImage = findViewById(R.id.img_remove_ad);
    ImageView sourceImage = findViewById(R.id.img_source);
    ImageView settingsImage = findViewById(R.id.img_settings);

    txtAppName.setTypeface(App.getTypeface(App.TypefaceType.medium));
    viewPager.setAdapter(new StatusPagerAdapter(getSupportFragmentManager(), 1, Arrays.asList(AllStatusFragment.newInstance(), SavedStatusesFragment.newInstance())));
    // setupWithViewPager creates the tabs from the adapter, so addTab must come after it to find
    // tabs 0 and 1.
    tabLayout.setupWithViewPager(viewPager);
    addTab(0, getString(R.string.all_status));
    addTab(1, getString(R.string.saved_status));

    //TabLayout事件处理程序
    tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabReselected(TabLayout.Tab tab) {

      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {
        // Selection changes keep the alpha set by addTab in step: the unselected tab is dimmed and
        // the selected one restored.
        dimTab(tab);
      }

      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        undimTab(tab);
      }
    });

    sourceImage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        SourceDialog sourceDialog = new SourceDialog(MainActivity.this);
        sourceDialog.setListener(new SourceDialog.SourceListener() {
          @Override
          public void onChanged() {
            // After a source change the user is warned if the matching app is not installed.
            // Either way the activity restarts so the new source directory is scanned.
            if(!isPackageInstalled(App.getSourcePackageName(), getPackageManager())) {
              // Any source other than App.sourceWhatsApp gets the second app name in the message.
              String appName = App.getStatusSource() == App.sourceWhatsApp ?
                  "WhatsApp" : "WhatsApp Business";
              String message = getString(R.string.app_unavailable_message_1) + " " + appName +
                  " " + getString(R.string.app_unavailable_message_2);
              MessageDialog messageDialog = new MessageDialog(MainActivity.this);
              messageDialog.showTitle(getString(R.string.corresponding_app_unavailable));
              messageDialog.setMessage(message);
              messageDialog.showSingleButton(getString(R.string.ok));
              messageDialog.setListener(new MessageDialog.MessageListener() {
                @Override
                public void onConfirm() {
                  Intent intent = getIntent();
                  finish();
                  startActivity(intent);
                }

                @Override
                public void onCancel() { }
              });
              messageDialog.show();
            }
            else {
              Intent intent = getIntent();
              finish();
              startActivity(intent);
            }
          }

          @Override
          public void onUnchanged() { }
        });
        sourceDialog.show();
      }
    });

    settingsImage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Settings opens first, then an interstitial is attempted over it.
        startActivity(new Intent(MainActivity.this, SettingsActivity.class));
        //显示广告
        showInterstitialAd();
      }
    });

    removeAdImage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Offers two ways to drop ads: a purchase, which sets premium, or a rewarded video, which
        // resets the last-watched time that ad loading checks.
        RemoveAdDialog removeAdDialog = new RemoveAdDialog(MainActivity.this);
        removeAdDialog.showTitle(getString(R.string.remove_ad));
        removeAdDialog.setMessage(getString(R.string.remove_ad_message));
        removeAdDialog.setListener(new RemoveAdDialog.RemoveAdListener() {
          @Override
          public void onBuyPremium() {
            launchPurchaseFlow();
          }

          @Override
          public void onWatchAd() {
            showRewardedAd();
          }
        });
        removeAdDialog.show();
      }
    });

    // Sets the initial visibility; onResume recomputes it.
    if(App.isPremium()) {
      removeAdImage.setVisibility(View.GONE);
    }
  }

  private void initAds() {
    // The initialization result is not awaited; the interstitial load below is requested right
    // away.
    MobileAds.initialize(this, new OnInitializationCompleteListener() {
      @Override
      public void onInitializationComplete(InitializationStatus initializationStatus) { }
    });

    interstitialAd = new InterstitialAd(this);
    interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
    interstitialAd.setAdListener(new AdListener() {
      @Override
      public void onAdClosed() {
        super.onAdClosed();
      }

      @Override
      public void onAdOpened() {
        super.onAdOpened();
        // Uses up the single interstitial allowed for this instance.
        interstitialShown = true;
      }
    });

    // Preloads the interstitial, so a later showInterstitialAd can display it once loading has
    // finished.
    loadInterstitialAd();
  }

  private void initBilling() {
    BillingClient.Builder builder = BillingClient.newBuilder(this);
    // The billing library requires this call before build.
    builder.enablePendingPurchases();
    //设置购买确认程序
    builder.setListener(new PurchasesUpdatedListener() {
      @Override
      public void onPurchasesUpdated(BillingResult response, List<Purchase> purchases) {
        //检查是否购买成功
        if(response.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
          for(Purchase purchase : purchases) {
            handlePurchase(purchase);
          }
        }
        else {
          //如果商品已经拥有
          if(response.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // An already-owned item is treated as a purchase and shows the success toast.
            onPremiumPurchased(true);
          }
          else {
            App.makeErrorToast(getString(R.string.purchase_failed_message)).show();
          }
        }
      }
    });

    billingClient = builder.build();

    billingClient.startConnection(new BillingClientStateListener() {
      @Override
      public void onBillingSetupFinished(BillingResult response) {
        // Once connected, an earlier purchase is restored without a toast. The setup result code
        // is not checked; hasPurchasedRemoveAds returns false when its query response is not OK.
        if(hasPurchasedRemoveAds()) {
          onPremiumPurchased(false);
        }
      }

      @Override
      public void onBillingServiceDisconnected() { }
    });
  }

  private void scanStatusFolder() {
    // listFiles returns null when the directory is missing or cannot be read; then only the
    // database sync runs.
    File[] files = new File(App.getStatusDirectory()).listFiles();
    //检查文件夹有无内容
    if (files != null) {
      AppDatabase appDatabase = AppDatabase.getInstance(this);

      //在后台线程中处理
      new Thread(new Runnable() {
        @Override
        public void run() {
          // File types are matched by substring, not by suffix, so any name containing .jpg or
          // .mp4 passes.
          for (File file : files) {
            //检查是否.jpg或.mp4格式了
            if(file.getName().contains(".jpg") || file.getName().contains(".mp4")) {
              //检查状态是否已在数据库中
              boolean ok = appDatabase.getStatusDao().getStatusCount(file.getName(), App.getStatusSource()) == 0;

              // Rows are looked up by file name and source, so the same name under the other
              // source gets its own row. A new file is inserted unsaved and then read back from
              // the database before auto-save uses it.
              if(ok) {
                //将状态项添加到数据库
                StatusItem statusItem = new StatusItem();
                statusItem.setSource(App.getStatusSource());
                statusItem.setFileName(file.getName());
                statusItem.setIsVideo(file.getName().contains(".mp4"));
                statusItem.setSaved(false);

                appDatabase.getStatusDao().insert(statusItem);

                //自动保存
                if(App.isAutoSave()) {
                  copyStatusToSaved(appDatabase.getStatusDao()
                      .getStatus(file.getName(), App.getStatusSource()));
                }
              }
              else {
                //自动保存
                if(App.isAutoSave()) {
                  // Rows that already exist are also passed to auto-save. copyFile leaves an
                  // existing saved file untouched, so repeated scans do not recopy it.
                  copyStatusToSaved(appDatabase.getStatusDao().getStatus(file.getName(),
                      App.getStatusSource()));
                }
              }
            }
          }
          // Runs after the loop on the same worker thread, so the reconciliation sees the rows
          // just inserted.
          syncSavedStatusesFromDb();
        }
      }).start();
    }
    else {
      syncSavedStatusesFromDb();
    }
  }

  /**
   * Reconciles every row of the current source with the disk. A saved row whose saved copy was
   * deleted becomes unsaved, and is deleted as well if its source file is also gone. An unsaved
   * row is deleted once its source file is gone. A saved row whose copy still exists is left
   * alone.
   */
  private void syncSavedStatusesFromDb() {
    AppDatabase appDatabase = AppDatabase.getInstance(this);
    List<StatusItem> statusItems = new ArrayList<>();

    //在后台线程中处理
    new Thread(new Runnable() {
      @Override
      public void run() {
        // The database queries run on this worker thread, off the main thread.
        statusItems.addAll(appDatabase.getStatusDao().getStatuses(App.getStatusSource()));

        for (StatusItem statusItem : statusItems) {
          File savedFile = new File(App.getSaveFolderPath() + statusItem.getFileName());
          File sourceFile = new File(App.getStatusDirectory() + statusItem.getFileName());
          //检查状态是否标记为已保存
          if (statusItem.isSaved()) {
            if (!savedFile.exists()) {
              //文件被删除
              statusItem.setSaved(false);
              appDatabase.getStatusDao().update(statusItem);
              //检查源文件是否存在
              if (!sourceFile.exists()) {
                appDatabase.getStatusDao().delete(statusItem);
              }
            }
          } else {
            //检查源文件是否存在
            if (!sourceFile.exists()) {
              appDatabase.getStatusDao().delete(statusItem);
            }
          }
        }

        // The completion event goes back through the main looper. It is sticky, so a subscriber
        // that registers after the scan still receives it until onStop removes it.
        new Handler(getMainLooper()).post(new Runnable() {
          @Override
          public void run() {
            eventBus.postSticky(new StatusesLoadedFromMemoryEvent());
          }
        });
      }
    }).start();
  }

  private void copyStatusToSaved(final StatusItem statusItem) {
    // Runs on the scan's worker thread. It returns without change if the source file has vanished.
    // If copying throws, the stack trace is printed and the item is not marked saved.
    AppDatabase appDatabase = AppDatabase.getInstance(this);
    File sourceFile = new File(App.getStatusDirectory() + statusItem.getFileName());
    File savedFile = new File(App.getSaveFolderPath(), statusItem.getFileName());

    //检查源文件是否存在
    if(!sourceFile.exists()) {
      return;
    }

    //复制状态
    try {
      copyFile(sourceFile, savedFile);
      //更新数据库
      statusItem.setSaved(true);
      // The saved-flag update runs on yet another thread; the gallery step below does not wait for
      // it.
      new Thread(new Runnable() {
        @Override
        public void run() {
          appDatabase.getStatusDao().update(statusItem);
        }
      }).start();

      //如果设置，将文件添加到库中
      if(App.getSaveToGallery()) {
        // The saved file is passed to MediaFileScanner only when saving to the gallery is enabled.
        new MediaFileScanner(this, new File(App.getSaveFolderPath() + statusItem.getFileName()));
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  private void copyFile(File sourceFile, File destinationFile) throws IOException {
    // createNewFile returns false when the destination already exists; then nothing is copied and
    // no exception is thrown. On a failed transfer the partial destination is deleted before the
    // exception propagates, so a later attempt can create it again.
    if(destinationFile.createNewFile()) {
      try (FileChannel source = new FileInputStream(sourceFile).getChannel();
           FileChannel destination = new FileOutputStream(destinationFile).getChannel()) {
        // The whole file is copied with a single transferFrom call sized by the source channel.
        destination.transferFrom(source, 0, source.size());
      } catch (IOException e) {
        destinationFile.delete();
        throw e;
      }
    }
  }

  private void addTab(int position, String text) {
    // Inflates a tab view with a title and a badge. If no tab exists at the position, the view is
    // discarded.
    View tabView = LayoutInflater.from(this).inflate(R.layout.custom_tab, null);

    ViewGroup tabContainer = tabView.findViewById(R.id.ll_tab);
    TextView textView = tabView.findViewById(R.id.txt_title);
    TextView txtBadge = tabView.findViewById(R.id.txt_badge);

    //设置视图
    if(position == 1) {
      // Tab 1 starts at half alpha because tab 0 is selected at first.
      tabContainer.setAlpha(0.5f);
    }

    //设置字体
    textView.setTypeface(App.getTypeface(App.TypefaceType.medium));
    txtBadge.setTypeface(App.getTypeface(App.TypefaceType.medium));

    textView.setText(text);
    TabLayout.Tab tab = tabLayout.getTabAt(position);
    if(tab != null) {
      tab.setCustomView(tabView);
    }
  }

  private void updateAllBadge(Boolean fresh, int value) {
    // Tab 0 must exist or requireNonNull throws. When fresh is false, value is added to the number
    // parsed from the badge text. Counts above 99 are shown as 99+.
    View view = Objects.requireNonNull(tabLayout.getTabAt(0)).getCustomView();
    if(view != null) {
      TextView textView = view.findViewById(R.id.txt_badge);
      int length = value;
      if (!fresh) {
        length += Integer.parseInt(textView.getText().toString());
      }
      textView.setText(length > 99 ? "99+" : String.valueOf(length));
    }
  }

  private void updateSavedBadge(Boolean fresh, int value) {
    // The real count lives in the view tag, because the text is capped at 99+. Example: with tag
    // 99, a save (fresh false, value 1) gives 100, which is shown as 99+ and stored as 100; a
    // removal then gives 99. A missing tag counts as 0.
    View view = Objects.requireNonNull(tabLayout.getTabAt(1)).getCustomView();
    if(view != null) {
      TextView textView = view.findViewById(R.id.txt_badge);
      int length = value;
      if (!fresh) {
        length += textView.getTag() == null ? 0 : (Integer) textView.getTag();
      }
      textView.setText(length > 99 ? "99+" : String.valueOf(length));
      textView.setTag(length);
    }
  }

  private void loadInterstitialAd() {
    //距上次观看奖励广告的秒数
    long timePassed = (System.currentTimeMillis() / 1000) - (App.getLastWatchedAdTime() / 1000);

    //超过一天且未购买高级版时加载插页式广告
    if(timePassed >= 86400 && !App.isPremium()) {
      // Skipped when an ad is already loaded or loading, so there is only one request at a time.
      if (interstitialAd != null && !interstitialAd.isLoaded() && !interstitialAd.isLoading()) {
        interstitialAd.loadAd(new AdRequest.Builder().build());
      }
    }
  }

  private void showInterstitialAd() {
    //如果已加载，请显示插页广告
    if (interstitialAd != null && !interstitialShown) {
      if (interstitialAd.isLoaded()) {
        interstitialAd.show();
      } else if (!interstitialAd.isLoading()) {
        loadInterstitialAd();
      }
    }
  }

  /**
   * Called from onResume and from the all-statuses event. The loaded, loading and hasStatuses
   * checks mean at most one native ad is requested, and only when there are statuses to show.
   */
  private void loadNativeAd() {
    //距上次观看奖励广告的秒数
    long timePassed = (System.currentTimeMillis() / 1000) - (App.getLastWatchedAdTime() / 1000);

    //超过一天且未购买高级版时加载原生广告
    if(timePassed >= 86400 && !App.isPremium() && nativeAd == null && !nativeAdLoading &&
        hasStatuses) {
      nativeAdLoading = true;
      AdLoader adLoader = new AdLoader.Builder(this, "YOUR_NATIVE_AD_UNIT_ID")
          .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
              nativeAd = unifiedNativeAd;
              // Delivered once with a plain, non-sticky post, so only subscribers registered at
              // that moment receive it; the field keeps the ad so it can be destroyed.
              eventBus.post(new NativeAdHolder(nativeAd));
              nativeAdLoading = false;
            }
          })
          .withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
              // Clearing the flag lets the next onResume or statuses event try again.
              nativeAdLoading = false;
            }
          })
          .withNativeAdOptions(new NativeAdOptions.Builder()
              .build())
          .build();
      adLoader.loadAd(new AdRequest.Builder().build());
    }
  }

  /**
   * Destroys and forgets the native ad so loadNativeAd may load one again later. AdRemovedEvent is
   * posted even when no ad existed.
   */
  private void destroyNativeAd() {
    if(nativeAd != null) {
      nativeAd.destroy();
      nativeAd = null;
    }
    eventBus.post(new AdRemovedEvent());
  }

  private void showRateDialog() {
    // Every choice finishes the activity except a low rating, which opens the feedback dialog;
    // that dialog finishes the activity itself. The store page intent is pinned to the store app's
    // package.
    RateDialog rateDialog = new RateDialog(MainActivity.this);
    rateDialog.showTitle(getString(R.string.rate_us));
    rateDialog.setMessage(getString(R.string.rate_us_message));
    rateDialog.showConfirm(getString(R.string.rate));
    rateDialog.showCancel(getString(R.string.cancel));
    rateDialog.setListener(new RateDialog.RateListener() {
      @Override
      public void onConfirm() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="
            + getPackageName()));
        intent.setPackage("com.android.vending");
        startActivity(intent);
        finish();
      }

      @Override
      public void onLowRating() {
        showFeedbackDialog();
      }

      @Override
      public void onCancel() {
        finish();
      }
    });
    // The shown flag is set right after show, whatever the user picks, so the dialog appears at
    // most once.
    rateDialog.show();

    //将评级对话框设置为只应显示一次。
    App.setRateDialogShown(true);
  }

  private void showFeedbackDialog() {
    // Opens an email chooser addressed to App.supportEmail with the typed text as the body, then
    // finishes. Cancelling only finishes.
    FeedbackDialog feedbackDialog = new FeedbackDialog(MainActivity.this);
    feedbackDialog.showTitle(getString(R.string.feedback));
    feedbackDialog.setMessage(getString(R.string.feedback_message));
    feedbackDialog.showConfirm(getString(R.string.send));
    feedbackDialog.showCancel(getString(R.string.cancel));
    feedbackDialog.setListener(new FeedbackDialog.FeedbackListener() {
      @Override
      public void onConfirm(String feedback) {
        ShareCompat.IntentBuilder intentBuilder = ShareCompat.IntentBuilder.from(MainActivity.this);
        intentBuilder.setType("message/rfc822");
        intentBuilder.addEmailTo(App.supportEmail);
        intentBuilder.setSubject("FeedBack");
        intentBuilder.setText(feedback);
        intentBuilder.setChooserTitle("Choose your email app...");
        intentBuilder.startChooser();
        finish();
      }

      @Override
      public void onCancel() {
        finish();
      }
    });
    feedbackDialog.show();
  }

  private void showLanguageDialog() {
    //检查是否已经选择了语言
    if(App.isLanguageSelected()) {
      //权限请求
      requestStoragePermission();
    }
    else {
      List<String> languages = new ArrayList<>();
      languages.add("en");
      languages.add("fr");
      languages.add("es");
      languages.add("zh");
      languages.add("fa");
      languages.add("ar");
      languages.add("tr");

      //默认选择的语言
      String selectedLanguageCode;
      // Example: a device language of de is not in the list, so en is preselected; fa would be
      // kept.
      selectedLanguageCode = languages.contains(Locale.getDefault().getLanguage()) ?
          Locale.getDefault().getLanguage() : "en";

      LanguageDialog languageDialog = new LanguageDialog(MainActivity.this, selectedLanguageCode);
      languageDialog.setListener(new LanguageDialog.LanguageListener() {
        @Override
        public void onLanguageChanged() {
          //设置语言选择布尔值
          App.setLanguageSelected(true);
          Intent i = new Intent(getApplicationContext(), MainActivity.class);
          // With this activity on top, CLEAR_TOP recreates it, so onCreate applies the new
          // language.
          i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          startActivity(i);
        }

        @Override
        public void onUnchanged() {

        }
      });
      languageDialog.show();
    }
  }

  public void dimTab(TabLayout.Tab tab) {
    // Tabs without a custom view are left as they are.
    View view = tab.getCustomView();
    if(view != null) {
      ViewGroup tabContainer = view.findViewById(R.id.ll_tab);
      tabContainer.setAlpha(0.5f);
    }
  }

  public void undimTab(TabLayout.Tab tab) {
    View view = tab.getCustomView();
    if(view != null) {
      ViewGroup tabContainer = view.findViewById(R.id.ll_tab);
      tabContainer.setAlpha(1f);
    }
  }

  private void showRewardedAd() {
    //显示加载对话框
    loadingDialog = new ProgressDialog(this);
    loadingDialog.setMessage(getString(R.string.loading_video_ad));
    loadingDialog.show();

    RewardedAd rewardedAd = new RewardedAd(MainActivity.this, "YOUR_REWARDED_AD_UNIT_ID");

    RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
      @Override
      public void onRewardedAdLoaded() {
        RewardedAdCallback adCallback = new RewardedAdCallback() {
          @Override
          public void onRewardedAdOpened() {
            loadingDialog.dismiss();
          }

          @Override
          public void onRewardedAdClosed() {

          }

          @Override
          public void onUserEarnedReward(RewardItem reward) {
            App.makeSuccessToast(getString(R.string.watch_ad_success)).show();
            // Recording the time pauses interstitial and native ad loading for 86400 s through the
            // checks in loadInterstitialAd and loadNativeAd.
            App.setLastWatchedAdTime(System.currentTimeMillis());
            //销毁当前原生广告
            destroyNativeAd();
          }

          @Override
          public void onRewardedAdFailedToShow(int i) {
            loadingDialog.dismiss();
          }
        };
        rewardedAd.show(MainActivity.this, adCallback);
      }

      @Override
      public void onRewardedAdFailedToLoad(int i) {
        App.makeErrorToast(getString(R.string.video_ad_load_failed)).show();
        loadingDialog.dismiss();
      }
    };
    rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
  }

  private void requestStoragePermission() {
    String[] permissions = new String[] {
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    };
    // Does nothing when both permissions are already granted. Otherwise it explains first: OK
    // sends the system request with code 1, which onRequestPermissionsResult handles, and Cancel
    // closes the app.
    if (!hasPermissions(this, permissions)) {
      MessageDialog messageDialog = new MessageDialog(MainActivity.this);
      messageDialog.showTitle(getString(R.string.permission));
      messageDialog.setMessage(getString(R.string.request_permission));
      messageDialog.showConfirm(getString(R.string.ok));
      messageDialog.showCancel(getString(R.string.cancel));
      messageDialog.setListener(new MessageDialog.MessageListener() {
        @Override
        public void onConfirm() {
          ActivityCompat.requestPermissions(MainActivity.this, permissions, 1);
        }

        @Override
        public void onCancel() {
          finish();
        }
      });
      messageDialog.show();
    }
  }

  public static boolean hasPermissions(Context context,
                                       String... permissions) {
    // Returns false as soon as one permission is not granted. A null context, a null array or an
    // empty list yields true.
    if (context != null && permissions != null) {
      for (String permission : permissions) {
        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
          return false;
        }
      }
    }
    return true;
  }

  void handlePurchase(Purchase purchase) {
    // Only a purchase whose state equals 1 and whose SKU is remove_ads_01 unlocks premium; any
    // other purchase is ignored. Premium is granted before the acknowledgement, and the
    // acknowledgement response is not inspected.
    if(purchase.getPurchaseState() == 1) {
      //检查是否为去广告商品
      if(purchase.getSku().equals("remove_ads_01")) {
        onPremiumPurchased(true);

        if (!purchase.isAcknowledged()) {
          AcknowledgePurchaseParams.Builder acknowledgePurchaseParams = AcknowledgePurchaseParams
              .newBuilder();
          acknowledgePurchaseParams.setPurchaseToken(purchase.getPurchaseToken());
          AcknowledgePurchaseParams acknowledgePurchaseParams1 = acknowledgePurchaseParams
              .build();
          AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener =
              new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult response) {

            }
          };

          billingClient.acknowledgePurchase(acknowledgePurchaseParams1, acknowledgePurchaseResponseListener);
        }
      }
    }
  }

  private Boolean hasPurchasedRemoveAds() {
    // Queries in-app purchases synchronously. Any entry with the remove-ads SKU counts, whatever
    // its purchase state, and a non-OK response returns false.
    Purchase.PurchasesResult queryPurchase = billingClient.queryPurchases("inapp");
    //查询已购项目
    if(queryPurchase.getResponseCode() == BillingClient.BillingResponseCode.OK) {
      for(Purchase purchase : queryPurchase.getPurchasesList()) {
        if(purchase.getSku().equals("remove_ads_01")) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Product details are looked up first because the billing flow needs SkuDetails. The outcome of
   * the flow arrives later in the PurchasesUpdatedListener set in initBilling. A failed lookup
   * shows no message.
   */
  private void launchPurchaseFlow() {
    List<String> skuList = new ArrayList<>();
    skuList.add("remove_ads_01");
    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
    params.setSkusList(skuList);
    params.setType("inapp");
    billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
      @Override
      public void onSkuDetailsResponse(BillingResult response, List<SkuDetails> details) {
        //检查是否获得响应
        if (response.getResponseCode() == BillingClient.BillingResponseCode.OK && details != null) {
          for (SkuDetails skuDetails : details) {
            if (skuDetails.getSku().equals("remove_ads_01")) {
              BillingFlowParams.Builder billingFlowParams = BillingFlowParams
                  .newBuilder();
              billingFlowParams.setSkuDetails(skuDetails);
              BillingFlowParams billingFlowParams1 = billingFlowParams.build();
              BillingResult responseCode = billingClient.launchBillingFlow(MainActivity.this, billingFlowParams1);

              //检查是否有问题
              if (responseCode.getResponseCode() != BillingClient.BillingResponseCode.OK && responseCode
                  .getResponseCode() != BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                App.makeErrorToast(getString(R.string.purchase_failed_message)).show();
              }
            }
          }
        }
      }
    });
  }

  private void onPremiumPurchased(Boolean showToast) {
    // Stores premium, hides the button and drops the native ad. showToast is false for the restore
    // at billing setup and true after a purchase.
    App.setPremium(true);
    //隐藏去广告按钮并移除原生广告
    removeAdImage.setVisibility(View.GONE);
    destroyNativeAd();
    if(showToast) {
      App.makeSuccessToast(getString(R.string.buy_premium_success)).show();
    }
  }

  private boolean isPackageInstalled(String packageName, PackageManager packageManager) {
    try {
      // getPackageInfo throws NameNotFoundException for a package that is not installed, which
      // maps to false.
      packageManager.getPackageInfo(packageName, 0);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  private Boolean isRtlLanguage(String languageCode) {
    // Exact comparison against rtlLanguages: fa gives true and en gives false.
    for(String iter : rtlLanguages) {
      if(languageCode.equals(iter)) {
        return true;
      }
    }
    return false;
  }
}
