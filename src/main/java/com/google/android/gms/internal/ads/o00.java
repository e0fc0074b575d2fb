package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;

/**
 * Provider factory. get() builds a new n00 on every call, pulling each dependency from its
 * provider at that moment.
 */
public final class o00 implements j52 {
    private final v52<ca> a;
    private final v52<com.google.android.gms.common.util.e_2> e;
    private final v52<Executor> c;
    private final v52<e00> d;
    private final v52<l00> b;


    /**
     * Field letters do not follow declaration order. Each parameter lands in the field that get()
     * reads in n00's argument position.
     */
    private o00(
            v52<ca> adQualityWorkerProvider,
            v52<l00> omSignalsWorkerProvider,
            v52<Executor> executorProvider,
            v52<e00> nativeAppWorkerProvider,
            v52<com.google.android.gms.common.util.e_2> clockProvider) {
        this.a = adQualityWorkerProvider;
        this.b = omSignalsWorkerProvider;
        this.c = executorProvider;
        this.d = nativeAppWorkerProvider;
        this.e = clockProvider;
    }

    /**
     * The only way to create an instance, since the constructor is private.
     */
    public static o00 a(
            v52<ca> adQualityWorkerProvider,
            v52<l00> omSignalsWorkerProvider,
            v52<Executor> executorProvider,
            v52<e00> nativeAppWorkerProvider,
            v52<com.google.android.gms.common.util.e_2> clockProvider) {
        return new o00(
                adQualityWorkerProvider,
                omSignalsWorkerProvider,
                executorProvider,
                nativeAppWorkerProvider,
                clockProvider);
    }

    @Override
    public final Object get() {
        return new n00(
                a.get(),
                b.get(),
                c.get(),
                d.get(),
                e.get());
    }
}
