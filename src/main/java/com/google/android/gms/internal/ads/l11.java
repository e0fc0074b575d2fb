package com.google.android.gms.internal.ads;

final class l11 implements yo1 {
    private final k11 c;
    private final h11 a;
    private final hf0 b;

    l11(k11 nativeAdLoader, h11 nativeAdLoaderListener, hf0 adLoadCallback) {
        this.c = nativeAdLoader;
        this.a = nativeAdLoaderListener;
        this.b = adLoadCallback;
    }

    @Override
    public final void a(Throwable th) {
        // The load callback hears of the failure first, then the error is logged, then a.a() runs.
        this.b.b().onAdFailedToLoad(zzcjk.a(th));
        if1.a(th, "NativeAdLoader.onFailure");
        this.a.a();
    }

    @Override
    public final void onSuccess(Object obj) {
        t30 result = (t30) obj;
        // Delivery is locked on the loader object, so it cannot interleave with other code that
        // synchronizes on the same loader.
        synchronized (this.c) {
            this.a.onSuccess(result);
        }
    }
}
