/*
 * Keeps one app-open ad preloaded from AppLovin MAX, Yandex or AdMob, and shows it when the whole
 * app returns to the foreground. The networks are tried in the order given by a comma-separated
 * string resource, with openInt as the cursor. A load failure moves to the next entry. Running
 * past the last entry tells the listener and starts a 10-second timer that restarts from the first
 * entry. Activity callbacks track the last started activity, and the process-level onStart shows
 * the ad on it. Dismissal or a show failure clears every stored ad and loads again.
 */
package com.quadavio.furnitures.mcpe.models;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.quadavio.furnitures.mcpe.R;
import com.quadavio.furnitures.mcpe.activities.MyApplication;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.yandex.mobile.ads.appopenad.AppOpenAdEventListener;
import com.yandex.mobile.ads.appopenad.AppOpenAdLoadListener;
import com.yandex.mobile.ads.appopenad.AppOpenAdLoader;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Observes the process lifecycle to know when to show, and the activity lifecycle to know where to
 * show.
 */
public class AdsOpenManager implements DefaultLifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * Created lazily by getInstance; creating it also registers both observers and starts the
     * first load.
     */
    private static AdsOpenManager instance;
    /**
     * Network names in trial order, taken as-is from the resource and indexed by openInt.
     */
    private final ArrayList<String> networksOpenAd;
    private final MyApplication application;
    private AppOpenAd admobOpenAd;
    private com.yandex.mobile.ads.appopenad.AppOpenAd yandexOpenAd;
    private MaxAppOpenAd maxOpenAd;
    /**
     * Index into networksOpenAd of the network being tried. It is incremented on load failure and
     * reset to 0 by reloadOpenAd; a value equal to the list size means every network failed.
     */
    private int openInt = 0;
    /**
     * Name of the network whose load was last started; showOpenAd dispatches on it.
     */
    private String actualOpen;
    private OnAdsOpenManagerListener listener;
    /**
     * True from showOpenAd until hiddenOpenAd runs.
     */
    private boolean isOpenAdShowed = false;
    /**
     * Set by an unknown network name and never cleared in this class, so isReady stays false from
     * then on.
     */
    private boolean isOpenAdOff = false;
    /**
     * Weak so that the long-lived singleton does not keep a finished activity in memory.
     */
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);

    private AdsOpenManager() {
        // регистрация слушателей
        application = MyApplication.getInstance();
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        application.registerActivityLifecycleCallbacks(this);
        // split does not trim, so "max,admob" gives ["max","admob"], but "max, admob" gives "
        // admob", which reaches the default branch and turns open ads off.
        networksOpenAd = new ArrayList<>(Arrays.asList(application.getString(R.string.openAdsSettings).split(",")));
        loadOpenAd();
    }

    /**
     * Synchronized so concurrent first calls still build a single instance and register the
     * observers once.
     */
    public static synchronized AdsOpenManager getInstance() {
        if (instance == null) {
            instance = new AdsOpenManager();
        }
        return instance;
    }

    public void setListener(OnAdsOpenManagerListener listener) {
        // установка слушателя
        this.listener = listener;
    }

    /**
     * Clears only when the same object is passed, so a screen removing itself cannot drop a
     * listener set later by another screen.
     */
    public void removeListener(OnAdsOpenManagerListener listener) {
        // удаление слушателя
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    //---------------------------------- ADMOB ------------------------

    private void loadOpenAdmob() {
        AdRequest request = new AdRequest.Builder().build();
        // On success the ad is stored for isReady and the listener is told; on failure the next
        // network in the list is tried.
        AppOpenAd.load(application, application.getString(R.string.admob_ad_open_id), request, new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                admobOpenAd = ad;
                if (listener != null) {
                    listener.onLoadOpenAdComplete();
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError e) {
                if (admobOpenAd != null) {
                    admobOpenAd = null;
                }
                loadNextOpenAd();
            }
        });
    }

    /**
     * Shows the stored AdMob ad. Dismissal or a show failure goes to hiddenOpenAd, which loads a
     * replacement. With no stored ad, loading restarts from the first network.
     */
    private void showOpenAdmob(Activity admobActivity) {
        if (admobOpenAd != null) {
            Log.d("Open Ads", "Show open Admob");
            // The callback is attached before show so that the end of the ad reaches hiddenOpenAd.
            admobOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    hiddenOpenAd();
                    super.onAdDismissedFullScreenContent();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError e) {
                    hiddenOpenAd();
                    super.onAdFailedToShowFullScreenContent(e);
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                }
            });
            admobOpenAd.show(admobActivity);
        } else {
            Log.d("Open Ads", "Open Admob don't show. Null or not ready.");
            reloadOpenAd();
        }
    }

    //---------------------------------- YANDEX ------------------------

    private void loadOpenYandex() {
        // A new loader is built on every call; the loaded ad arrives only through the listener set
        // below.
        AppOpenAdLoader appOpenAdLoader = new AppOpenAdLoader(application);
        appOpenAdLoader.setAdLoadListener(new AppOpenAdLoadListener() {
            @Override
            public void onAdLoaded(@NonNull com.yandex.mobile.ads.appopenad.AppOpenAd appOpenAd) {
                // The ad was loaded successfully. Now you can show loaded ad.
                yandexOpenAd = appOpenAd;
                if (listener != null) {
                    listener.onLoadOpenAdComplete();
                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
                // Ad failed to load with AdRequestError.
                if (yandexOpenAd != null) {
                    // Detaches the old ad's listener before dropping the reference, so a stale ad
                    // cannot call hiddenOpenAd.
                    yandexOpenAd.setAdEventListener(null);
                    yandexOpenAd = null;
                }
                loadNextOpenAd();
            }
        });
        // A set containing the App Open Ad unit ID.
        final AdRequestConfiguration adRequestConfiguration = new AdRequestConfiguration.Builder(application.getString(R.string.yandex_ad_open_id)).build();
        appOpenAdLoader.loadAd(adRequestConfiguration);
    }

    private void showOpenYandex(Activity yandexActivity) {
        if (yandexOpenAd != null) {
            Log.d("Open Ads", "Show open Yandex");
            yandexOpenAd.setAdEventListener(new AppOpenAdEventListener() {
                @Override
                public void onAdShown() {
                }

                @Override
                public void onAdFailedToShow(@NonNull com.yandex.mobile.ads.common.AdError adError) {
                    hiddenOpenAd();
                }

                @Override
                public void onAdDismissed() {
                    Log.d("Open Ads", "Open Yandex onAdDismissed");
                    hiddenOpenAd();
                }

                @Override
                public void onAdClicked() {
                }

                @Override
                public void onAdImpression(ImpressionData impressionData) {
                }

            });
            yandexOpenAd.show(yandexActivity);
        } else {
            Log.d("Open Ads", "Open Yandex don't show. Null or not ready.");
            reloadOpenAd();
        }
    }


    //---------------------------------- MAX ------------------------


    private void loadOpenMax() {
        // A fresh MAX ad object is built per load and copied into maxOpenAd only once it has
        // loaded, so isReady never sees an unloaded object.
        MaxAppOpenAd maxAppOpenAd = new MaxAppOpenAd(application.getString(R.string.max_ad_open_id), application);
        maxAppOpenAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                maxOpenAd = maxAppOpenAd;
                if (listener != null) {
                    listener.onLoadOpenAdComplete();
                }
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                hiddenOpenAd();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                if (maxOpenAd != null) {
                    maxOpenAd = null;
                }
                loadNextOpenAd();
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                hiddenOpenAd();
            }

            @Override
            public void onAdClicked(MaxAd ad) {

            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

            }
        });
        maxAppOpenAd.loadAd();
    }

    /**
     * The activity is not used here; the MAX SDK also checks isReady, and a missing or unready ad
     * restarts loading from the first network.
     */
    private void showOpenMax() {

        if (maxOpenAd != null && maxOpenAd.isReady()) {
            Log.d("Open Ads", "Show open Max");
            maxOpenAd.showAd();
        } else {
            Log.d("Open Ads", "Open Max don't show. Null or not ready.");
            reloadOpenAd();
        }
    }


    //--------------------------------------------------------------

    private void loadOpenAd() {
        // Example with two networks: openInt 0 loads the first; a failure makes it 1 and loads the
        // second; another failure makes it 2, which takes the else branch.
        if (openInt < networksOpenAd.size() && openInt >= 0) {
            actualOpen = networksOpenAd.get(openInt);
            switch (actualOpen) {
                case "max":
                    Log.d("Open Ads", "Loading open Max");
                    loadOpenMax();
                    break;
                case "yandex":
                    Log.d("Open Ads", "Loading open Yandex");
                    loadOpenYandex();
                    break;
                case "admob":
                    Log.d("Open Ads", "Loading open Admob");
                    loadOpenAdmob();
                    break;
                // Any other name, including an empty or space-padded one, switches open ads off
                // and reports a load failure.
                default:
                    Log.d("Inter Ads", "Inter Ads is OFF");
                    isOpenAdOff = true;
                    if (listener != null) {
                        listener.onLoadOpenAdFailed();
                    }
                    break;
            }
        } else {
            Log.d("Open Ads", "Loading open failed. Start timer.");
            if (listener != null) {
                listener.onLoadOpenAdFailed();
            }
            // Runs 10000 ms with a tick every 1000 ms that logs the remaining seconds; onFinish
            // resets openInt to 0, so when every network keeps failing the whole list is retried
            // about every 10 seconds.
            new CountDownTimer(10000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    Log.d("Open Ads", "Timer open : " + millisUntilFinished / 1000);
                }

                @Override
                public void onFinish() {
                    reloadOpenAd();
                }
            }.start();
        }
    }

    /**
     * Failure path from each network's load callback.
     */
    private void loadNextOpenAd() {
        openInt++;
        loadOpenAd();
    }

    /**
     * Used when a show finds no ad and when the retry timer ends; the list is scanned again from
     * its first entry.
     */
    private void reloadOpenAd() {
        Log.d("Open Ads", "Reloading open");
        openInt = 0;
        loadOpenAd();
    }

    /**
     * Runs after dismissal or a show failure on any network. It resets the shown flag, calls
     * startCounterTransition, tells the listener, and drops every stored ad. It then loads again.
     */
    private void hiddenOpenAd() {
        Log.d("Open Ads", "Hidden open");
        isOpenAdShowed = false;
        application.startCounterTransition();
        if (listener != null) {
            listener.onShowOpenAdComplete();
        }
        if (admobOpenAd != null) {
            admobOpenAd = null;
        }
        if (yandexOpenAd != null) {
            yandexOpenAd.setAdEventListener(null);
            yandexOpenAd = null;
        }
        if (maxOpenAd != null) {
            maxOpenAd = null;
        }
        // openInt is not reset, so the network that just served the ad is asked first for the next
        // one.
        loadOpenAd();
    }

    /**
     * False while ads are off or while AdsInterManager reports its own ad as shown, so two
     * full-screen ads never overlap; otherwise true if any network has a stored ad.
     */
    public boolean isReady() {
        if (!isOff() && !AdsInterManager.getInstance().isShowed()) {
            return admobOpenAd != null || yandexOpenAd != null || maxOpenAd != null;
        } else {
            return false;
        }
    }

    public void showOpenAd(Activity openActivity) {
        if (isReady()) {
            // Set before dispatch so isShowed reports true while the network SDK is presenting.
            isOpenAdShowed = true;
            // Dispatches on the network whose load was last started, which is the one that filled
            // its field.
            switch (actualOpen) {
                case "max":
                    showOpenMax();
                    break;
                case "yandex":
                    showOpenYandex(openActivity);
                    break;
                case "admob":
                    showOpenAdmob(openActivity);
                    break;
            }
        } else {
            Log.d("Open Ads", "Open Ad don't show. Skip. OpenInt: " + openInt);
        }
    }

    public boolean isShowed() {
        return isOpenAdShowed;
    }

    public boolean isOff() {
        return isOpenAdOff;
    }

    /**
     * ProcessLifecycleOwner calls this when the app as a whole comes to the foreground, not for
     * each activity start, so switching screens inside the app shows no ad.
     */
    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        final Activity activity = currentActivity.get();
        if (activity != null)
            showOpenAd(activity);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Replaced on every activity start, so onStart targets the newest visible activity.
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Clears only when the destroyed activity is the tracked one; an older activity finishing
        // must not erase a newer reference.
        if (currentActivity.get() == activity) {
            currentActivity.clear();
        }
    }

    /**
     * onLoadOpenAdComplete follows a successful load from any network; onLoadOpenAdFailed follows
     * an exhausted list or ads being turned off; onShowOpenAdComplete follows a dismissal or a
     * show failure.
     */
    public interface OnAdsOpenManagerListener {
        void onLoadOpenAdComplete();

        void onLoadOpenAdFailed();

        void onShowOpenAdComplete();
    }
}
