package com.yandex.mobile.ads.interstitial;

import android.app.Activity;

import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.common.StubFill;

/** Stand-in for Yandex Mobile Ads' InterstitialAd written for this project: a loaded ad that can be shown once. */
public class InterstitialAd {

    private InterstitialAdEventListener listener;
    private boolean shown;

    InterstitialAd() {
    }

    public void setAdEventListener(InterstitialAdEventListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        final InterstitialAdEventListener l = listener;
        if (l == null) {
            shown = true;
            return;
        }
        if (shown) {
            StubFill.post(new Runnable() {
                @Override
                public void run() {
                    l.onAdFailedToShow(new AdError("The ad has already been shown."));
                }
            });
            return;
        }
        shown = true;
        StubFill.post(new Runnable() {
            @Override
            public void run() {
                l.onAdShown();
            }
        });
        StubFill.post(new Runnable() {
            @Override
            public void run() {
                l.onAdImpression(new ImpressionData() {
                    @Override
                    public String getRawData() {
                        return "{}";
                    }
                });
            }
        });
        StubFill.post(new Runnable() {
            @Override
            public void run() {
                l.onAdDismissed();
            }
        });
    }
}
