package com.yandex.mobile.ads.interstitial;

import com.yandex.mobile.ads.common.StubFullscreenAd;

/** Stand-in for Yandex Mobile Ads' InterstitialAd written for this project: a loaded ad that can be shown once. */
public class InterstitialAd extends StubFullscreenAd {

    InterstitialAd() {
    }

    public void setAdEventListener(InterstitialAdEventListener listener) {
        this.listener = listener;
    }
}
