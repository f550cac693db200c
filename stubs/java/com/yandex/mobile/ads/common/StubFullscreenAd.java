package com.yandex.mobile.ads.common;

import android.app.Activity;

/** Stand-in for Yandex Mobile Ads written for this project: what its full-screen ads share; each shows once. */
public abstract class StubFullscreenAd {

    protected StubAdEventListener listener;
    private boolean shown;

    public void show(Activity activity) {
        StubAdEventListener l = listener;
        boolean again = shown;
        shown = true;
        if (l == null) return;
        if (again) {
            StubFill.post(() -> l.onAdFailedToShow(new AdError("The ad has already been shown.")));
        } else {
            StubFill.post(l::onAdShown);
            StubFill.post(() -> l.onAdImpression(() -> "{}"));
            StubFill.post(l::onAdDismissed);
        }
    }
}
