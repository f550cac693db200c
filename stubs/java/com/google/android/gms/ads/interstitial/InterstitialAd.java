package com.google.android.gms.ads.interstitial;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.StubFill;
import com.google.android.gms.ads.StubFullScreenAd;

/** Stand-in for Google Mobile Ads' InterstitialAd written for this project: loads only when StubFill.fill is set. */
public class InterstitialAd extends StubFullScreenAd {

    private InterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        StubFill.post(() -> {
            if (StubFill.fill) loadCallback.onAdLoaded(new InterstitialAd());
            else loadCallback.onAdFailedToLoad(new LoadAdError(3, "No fill."));
        });
    }
}
