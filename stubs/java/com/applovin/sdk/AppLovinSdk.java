package com.applovin.sdk;

import android.content.Context;

/** Stand-in for AppLovin MAX's AppLovinSdk written for this project: one instance, initializes later. */
public class AppLovinSdk {

    private static AppLovinSdk instance;

    private boolean initialized;

    private AppLovinSdk() {
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public void initializeSdk() {
        StubFill.post(() -> initialized = true);
    }

    public boolean isInitialized() {
        return initialized;
    }
}
