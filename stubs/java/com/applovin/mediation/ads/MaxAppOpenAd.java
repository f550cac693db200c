package com.applovin.mediation.ads;

import android.content.Context;

/** Stand-in for AppLovin MAX's MaxAppOpenAd written for this project. */
public class MaxAppOpenAd extends MaxFullscreenAd {

    public MaxAppOpenAd(String adUnitId, Context context) {
        super(adUnitId);
    }

    public void showAd() {
        show();
    }
}
