// Stand-in for the ads SDK (not served here): no ad service is reached; every request is answered
// with a plain stand-in ad on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete(new InitializationStatus() { });
            }
        });
    }

    /** Posts the answer of a request to the main thread, as the SDK does. */
    public static void runOnMainThread(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
