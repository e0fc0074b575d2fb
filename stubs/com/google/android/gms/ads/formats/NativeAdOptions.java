// Stand-in for the ads SDK (not served here): options of a native ad request; none are kept.
package com.google.android.gms.ads.formats;

public class NativeAdOptions {

    public static class Builder {

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
