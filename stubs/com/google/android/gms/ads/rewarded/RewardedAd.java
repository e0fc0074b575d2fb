// Stand-in for the ads SDK (not served here): a rewarded video ad. A load always succeeds with a
// stand-in ad; show reports it opened, the reward, then closed.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

public class RewardedAd {

    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) { }

    public void loadAd(AdRequest request, final RewardedAdLoadCallback callback) {
        MobileAds.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                callback.onRewardedAdLoaded();
            }
        });
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        if (!loaded) {
            callback.onRewardedAdFailedToShow(0);
            return;
        }
        loaded = false;
        callback.onRewardedAdOpened();
        callback.onUserEarnedReward(new RewardItem() { });
        callback.onRewardedAdClosed();
    }
}
