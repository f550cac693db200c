package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.sdk.StubFill;

/** Stand-in for AppLovin MAX written for this project: what its full-screen ads share; loads only when StubFill.fill is set. */
abstract class MaxFullscreenAd {

    private final String adUnitId;
    private MaxAdListener listener;
    private boolean ready;

    MaxFullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        StubFill.post(() -> {
            ready = StubFill.fill;
            if (listener == null) return;
            if (ready) listener.onAdLoaded(StubFill.ad(adUnitId));
            else listener.onAdLoadFailed(adUnitId, StubFill.noFill());
        });
    }

    public boolean isReady() {
        return ready;
    }

    void show() {
        MaxAdListener l = listener;
        MaxAd ad = StubFill.ad(adUnitId);
        boolean wasReady = ready;
        ready = false;
        if (l == null) return;
        if (!wasReady) {
            StubFill.post(() -> l.onAdDisplayFailed(ad, StubFill.error(-1, "Ad not ready")));
        } else {
            StubFill.post(() -> l.onAdDisplayed(ad));
            // Hidden comes right after displayed here; the real SDK sends onAdHidden only when the
            // user closes the ad.
            StubFill.post(() -> l.onAdHidden(ad));
        }
    }
}
