package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;

/** Stand-in for AppLovin MAX's MaxInterstitialAd written for this project. */
public class MaxInterstitialAd extends MaxFullscreenAd {

    public MaxInterstitialAd(String adUnitId, Context context) {
        super(adUnitId);
    }

    public void showAd(Activity activity) {
        show();
    }
}
