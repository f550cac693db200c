package com.applovin.mediation.nativeAds;

import android.content.Context;

import com.applovin.sdk.StubFill;

/** Stand-in for AppLovin MAX's MaxNativeAdLoader written for this project: loads only when StubFill.fill is set. */
public class MaxNativeAdLoader {

    private final String adUnitId;
    private final Context context;
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        StubFill.post(() -> {
            if (listener == null) return;
            // Always hands over a new grey placeholder view, never a rendered native ad.
            if (StubFill.fill) listener.onNativeAdLoaded(new MaxNativeAdView(context), StubFill.ad(adUnitId));
            else listener.onNativeAdLoadFailed(adUnitId, StubFill.noFill());
        });
    }
}
