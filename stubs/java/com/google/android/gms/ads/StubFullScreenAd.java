package com.google.android.gms.ads;

import android.app.Activity;

/** Stand-in for Google Mobile Ads written for this project: what its full-screen ads share; each shows once. */
public abstract class StubFullScreenAd {

    private FullScreenContentCallback callback;
    private boolean shown;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        FullScreenContentCallback cb = callback;
        boolean again = shown;
        shown = true;
        if (cb == null) return;
        if (again) {
            StubFill.post(() -> cb.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown.")));
        } else {
            StubFill.post(cb::onAdShowedFullScreenContent);
            // Dismissal follows at once; real ads report it when the user closes them.
            StubFill.post(cb::onAdDismissedFullScreenContent);
        }
    }
}
