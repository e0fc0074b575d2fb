package com.google.android.gms.internal.ads;

import java.util.concurrent.ExecutorService;

/**
 * Both methods map an int argument to an ExecutorService; implementations define what the int
 * means.
 */
public interface ll1 {
    ExecutorService a(int i);

    ExecutorService b(int i);
}
