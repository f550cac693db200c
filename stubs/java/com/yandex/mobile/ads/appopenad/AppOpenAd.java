package com.yandex.mobile.ads.appopenad;

import android.app.Activity;

import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.common.StubFill;

/** Stand-in for Yandex Mobile Ads' AppOpenAd written for this project: a loaded ad that can be shown once. */
public class AppOpenAd {

    private AppOpenAdEventListener listener;
    private boolean shown;

    AppOpenAd() {
    }

    public void setAdEventListener(AppOpenAdEventListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        final AppOpenAdEventListener l = listener;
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
