package com.google.android.gms.internal.ads;

import android.content.Context;

/**
 * Provider factory. get() makes a new po0 per call from the current value of each provider.
 */
public final class oo0 implements j52 {
    private final v52<bp0> c;
    private final v52<Context> a;
    private final v52<hf1> b;
    private final v52<ke1> e;
    private final v52<we1> d;


    /**
     * Fields are assigned so that get() passes context, hf1, bp0, we1, ke1 in that order, which
     * must match po0's parameter order.
     */
    private oo0(
            v52<Context> contextProvider,
            v52<hf1> hf1Provider,
            v52<bp0> bp0Provider,
            v52<we1> we1Provider,
            v52<ke1> ke1Provider) {
        this.a = contextProvider;
        this.b = hf1Provider;
        this.c = bp0Provider;
        this.d = we1Provider;
        this.e = ke1Provider;
    }

    /**
     * The sole public entry point, since the constructor is private.
     */
    public static oo0 a(
            v52<Context> contextProvider,
            v52<hf1> hf1Provider,
            v52<bp0> bp0Provider,
            v52<we1> we1Provider,
            v52<ke1> ke1Provider) {
        return new oo0(
                contextProvider,
                hf1Provider,
                bp0Provider,
                we1Provider,
                ke1Provider);
    }

    @Override
    public final Object get() {
        return new po0(
                a.get(),
                b.get(),
                c.get(),
                d.get(),
                e.get());
    }
}
