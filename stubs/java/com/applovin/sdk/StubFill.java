package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

/** Stand-in for AppLovin MAX written for this project: test switch that makes ad loads succeed, plus helpers. */
public final class StubFill {

    /** Set by tests only; when false every load fails as "no fill". */
    public static boolean fill;

    private StubFill() {
    }

    /** Delivers a callback later on the main thread, as the real SDK does. */
    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static MaxAd ad(final String adUnitId) {
        return new MaxAd() {
            @Override
            public String getAdUnitId() {
                return adUnitId;
            }
        };
    }

    public static MaxError error(final int code, final String message) {
        return new MaxError() {
            @Override
            public int getCode() {
                return code;
            }

            @Override
            public String getMessage() {
                return message;
            }
        };
    }

    public static MaxError noFill() {
        return error(204, "No Fill");
    }
}
