// Stand-in for the ads SDK (not served here): loads native ads. Each load hands over one plain
// stand-in ad, with no icon and no media.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {

    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        listener = builder.listener;
        adListener = builder.adListener;
    }

    /**
     * Ignores the request and the ad unit, and every load succeeds with a fixed ad, while the real
     * SDK fetches an ad for the unit and can call onAdFailedToLoad.
     */
    public void loadAd(AdRequest request) {
        MobileAds.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                listener.onUnifiedNativeAdLoaded(new UnifiedNativeAd("Stand-in ad",
                        "This is a stand-in ad: no ad service is reached."));
                adListener.onAdLoaded();
            }
        });
    }

    public static class Builder {

        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener;
        private AdListener adListener = new AdListener() { };

        public Builder(Context context, String adUnitId) { }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
