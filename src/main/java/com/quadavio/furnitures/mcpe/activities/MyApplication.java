/*
 * Application-wide singleton that owns the shared Volley queue and the state that gates
 * interstitials. getInstance returns the object stored in onCreate, so it is null until the
 * application has been created. nextCounterTransition raises a count, and startInterTimer opens a
 * quiet period of R.integer.interTimer seconds. showInterAd reads both and passes the activity to
 * the AdsInterManager singleton only when the gate is open. nativeAdShow is separate from the
 * gate: each call loads one native ad into the container it is given.
 */
package com.quadavio.furnitures.mcpe.activities;

import android.app.Activity;
import android.app.Application;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.sdk.AppLovinSdk;
import com.quadavio.furnitures.mcpe.R;
import com.quadavio.furnitures.mcpe.models.AdsInterManager;
import com.quadavio.furnitures.mcpe.models.AdsOpenManager;

/**
 * Holds the Volley queue and the interstitial gate: an interstitial shows only once
 * R.integer.countTransition screen moves were counted and no inter timer runs.
 */
public class MyApplication extends Application {

    private static MyApplication instance;
    private RequestQueue requestQueue;
    /**
     * Counts nextCounterTransition calls since the last start or reset. The gate compares it with
     * >=, so calls past the threshold keep the gate open until something zeroes the count.
     */
    private int counterTransition = 0;
    /**
     * Non-null exactly while a quiet period runs. onFinish and cancelInterTimer both set it back
     * to null, and showInterAd reads null as the end of the period.
     */
    private CountDownTimer interTimer;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppLovinSdk.getInstance(this).initializeSdk();
    }

    public static synchronized MyApplication getInstance() {
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        // Created lazily on the first request, with the application context, so the queue never
        // holds an activity.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        requestQueue.add(request);
    }

    /**
     * Only calls getInstance on both managers, so their singletons are created now rather than at
     * first use.
     */
    public void preloadAds() {
        AdsInterManager.getInstance();
        AdsOpenManager.getInstance();
    }

    public void nextCounterTransition() {
        counterTransition++;
        Log.d("Inter Ads", "Counter transition: " + counterTransition);
    }

    public void startCounterTransition() {
        counterTransition = 0;
    }

    /**
     * Does the same as startCounterTransition: both set the count back to zero.
     */
    public void resetCounterTransition() {
        startCounterTransition();
    }

    public void startInterTimer() {
        // Any running timer is cancelled first. A second call therefore restarts the full period,
        // instead of leaving an older timer whose onFinish would null interTimer early.
        cancelInterTimer();
        // R.integer.interTimer is in seconds; a value of 30 gives 30000 ms. The one-second ticks
        // do nothing, and only onFinish matters.
        interTimer = new CountDownTimer(getResources().getInteger(R.integer.interTimer) * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                interTimer = null;
            }
        }.start();
    }

    public void cancelInterTimer() {
        if (interTimer != null) {
            interTimer.cancel();
            interTimer = null;
        }
    }

    public void showInterAd(Activity activity) {
        // Example with countTransition 3: the third nextCounterTransition call makes the count 3
        // and opens the gate, unless a timer still runs. This method neither resets the count nor
        // starts the timer.
        if (counterTransition >= getResources().getInteger(R.integer.countTransition) && interTimer == null) {
            AdsInterManager.getInstance().showInterAd(activity);
        }
    }

    public void nativeAdShow(FrameLayout nativeAdContainer) {
        // Each call creates a new loader bound to the application context. On load, the
        // container's old views are replaced by the ad view and the container is shown; on failure
        // the container is hidden.
        MaxNativeAdLoader nativeAdLoader = new MaxNativeAdLoader(getString(R.string.max_ad_native_id), this);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd ad) {
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView(nativeAdView);
                nativeAdContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
                nativeAdContainer.setVisibility(View.GONE);
            }
        });
        nativeAdLoader.loadAd();
    }
}
