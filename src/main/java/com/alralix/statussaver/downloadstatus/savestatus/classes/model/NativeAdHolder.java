/*
 * Wraps one UnifiedNativeAd from the Google Mobile Ads library, set at construction and exposed
 * only through a getter.
 */
package com.alralix.statussaver.downloadstatus.savestatus.classes.model;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class NativeAdHolder {

    private UnifiedNativeAd nativeAd;

    public NativeAdHolder(UnifiedNativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public UnifiedNativeAd getNativeAd() {
        return nativeAd;
    }
}
