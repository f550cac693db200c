package com.yandex.mobile.ads.interstitial;

import com.yandex.mobile.ads.common.StubAdEventListener;

/** Stand-in for Yandex Mobile Ads' InterstitialAdEventListener written for this project: show events of an ad. */
public interface InterstitialAdEventListener extends StubAdEventListener {
}
