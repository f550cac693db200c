package com.yandex.mobile.ads.interstitial;

import android.content.Context;

import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.StubFill;

/** Stand-in for Yandex Mobile Ads' InterstitialAdLoader written for this project: loads only when StubFill.fill is set. */
public class InterstitialAdLoader {

    private InterstitialAdLoadListener listener;

    public InterstitialAdLoader(Context context) {
    }

    public void setAdLoadListener(InterstitialAdLoadListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequestConfiguration configuration) {
        StubFill.post(() -> {
            if (listener == null) return;
            if (StubFill.fill) listener.onAdLoaded(new InterstitialAd());
            else listener.onAdFailedToLoad(new AdRequestError(4, "No fill"));
        });
    }
}
