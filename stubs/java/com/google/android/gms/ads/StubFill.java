package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for Google Mobile Ads written for this project: test switch that makes ad loads succeed. */
public final class StubFill {

    /** Set by tests only; when false every load fails as "no fill". */
    public static boolean fill;

    private StubFill() {
    }

    /** Delivers a callback later on the main thread, as the real SDK does. */
    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
