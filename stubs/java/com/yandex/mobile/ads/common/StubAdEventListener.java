package com.yandex.mobile.ads.common;

/** Stand-in for Yandex Mobile Ads written for this project: the show events its full-screen ads share. */
public interface StubAdEventListener {

    void onAdShown();

    void onAdFailedToShow(AdError adError);

    void onAdDismissed();

    void onAdClicked();

    void onAdImpression(ImpressionData impressionData);
}
