package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.sdk.StubFill;

/** Stand-in for AppLovin MAX's MaxAppOpenAd written for this project: loads only when StubFill.fill is set. */
public class MaxAppOpenAd {

    private final String adUnitId;
    private MaxAdListener listener;
    private boolean ready;

    public MaxAppOpenAd(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        StubFill.post(new Runnable() {
            @Override
            public void run() {
                ready = StubFill.fill;
                if (listener == null) {
                    return;
                }
                if (ready) {
                    listener.onAdLoaded(StubFill.ad(adUnitId));
                } else {
                    listener.onAdLoadFailed(adUnitId, StubFill.noFill());
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        final MaxAdListener l = listener;
        final MaxAd ad = StubFill.ad(adUnitId);
        if (!ready) {
            if (l != null) {
                StubFill.post(new Runnable() {
                    @Override
                    public void run() {
                        l.onAdDisplayFailed(ad, StubFill.error(-1, "Ad not ready"));
                    }
                });
            }
            return;
        }
        ready = false;
        if (l == null) {
            return;
        }
        StubFill.post(new Runnable() {
            @Override
            public void run() {
                l.onAdDisplayed(ad);
            }
        });
        StubFill.post(new Runnable() {
            @Override
            public void run() {
                l.onAdHidden(ad);
            }
        });
    }
}
