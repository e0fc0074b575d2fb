// Stand-in for the ads SDK (not served here): told of a shown rewarded ad's events.
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdCallback {

    public void onRewardedAdOpened() { }

    public void onRewardedAdClosed() { }

    public abstract void onUserEarnedReward(RewardItem reward);

    public void onRewardedAdFailedToShow(int errorCode) { }
}
