package com.yandex.mobile.ads.appopenad;

import com.yandex.mobile.ads.common.StubFullscreenAd;

/** Stand-in for Yandex Mobile Ads' AppOpenAd written for this project: a loaded ad that can be shown once. */
public class AppOpenAd extends StubFullscreenAd {

    AppOpenAd() {
    }

    public void setAdEventListener(AppOpenAdEventListener listener) {
        this.listener = listener;
    }
}
