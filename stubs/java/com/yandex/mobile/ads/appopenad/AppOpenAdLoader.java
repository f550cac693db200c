package com.yandex.mobile.ads.appopenad;

import android.content.Context;

import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.StubFill;

/** Stand-in for Yandex Mobile Ads' AppOpenAdLoader written for this project: loads only when StubFill.fill is set. */
public class AppOpenAdLoader {

    private AppOpenAdLoadListener listener;

    public AppOpenAdLoader(Context context) {
    }

    public void setAdLoadListener(AppOpenAdLoadListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequestConfiguration configuration) {
        StubFill.post(() -> {
            if (listener == null) return;
            if (StubFill.fill) listener.onAdLoaded(new AppOpenAd());
            else listener.onAdFailedToLoad(new AdRequestError(4, "No fill"));
        });
    }
}
