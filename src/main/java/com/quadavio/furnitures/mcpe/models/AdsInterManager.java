/*
 * Loads and shows full-screen interstitial ads through one shared manager, trying networks in the
 * order given by the comma-separated interAdsSettings string; it knows the keys admob, yandex and
 * max. interInt indexes that list: a load failure moves to the next key, and going past the end
 * notifies the listener and starts a 10 s timer that starts again from the first key. When an ad
 * is loaded, showInterAd shows a dialog and dispatches on actualInter, and the network's displayed
 * callback closes the dialog. Dismissal runs hiddenInterAd, which notifies the listener, starts
 * the application timers and loads again.
 */
package com.quadavio.furnitures.mcpe.models;

import android.app.Activity;
import android.app.Dialog;
import android.os.CountDownTimer;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.quadavio.furnitures.mcpe.R;
import com.quadavio.furnitures.mcpe.activities.MyApplication;
import com.quadavio.furnitures.mcpe.utilities.Utils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;

import java.util.ArrayList;
import java.util.Arrays;

public class AdsInterManager {

    /**
     * Created lazily by getInstance and set back to null by destroy, so the next getInstance
     * builds a fresh manager that starts loading again.
     */
    private static AdsInterManager instance;
    private final MyApplication application;
    /**
     * Only one listener is held; setListener replaces any earlier one.
     */
    private OnAdsInterManagerListener listener;

    /**
     * Each of these three holds its network's loaded ad or null. isReady treats any non-null one
     * as ready. A network's own load or show failure nulls its field, and a dismissal nulls all
     * three.
     */
    private InterstitialAd admobInterstitialAd;
    private com.yandex.mobile.ads.interstitial.InterstitialAd yandexInterstitialAd;
    private MaxInterstitialAd maxInterstitialAd;
    private Dialog interDialog;

    private ArrayList<String> networksInterAd;
    /**
     * Position in networksInterAd of the network being tried. It moves on after a load failure and
     * is reset to 0 by reloadInterAd and destroy. A dismissal leaves it unchanged, so the next
     * load tries the network that last succeeded first.
     */
    private int interInt = 0;
    /**
     * The key loadInterAd last picked; showInterAd dispatches on this key, not on which ad field
     * is set.
     */
    private String actualInter;

    private boolean isInterAdShowed = false;
    /**
     * Set only when the key at interInt matches none of the known networks; in that case no retry
     * timer runs, and only destroy clears it.
     */
    private boolean isInterAdOff = false;
    private CountDownTimer retryTimer;

    public AdsInterManager() {
        this.application = MyApplication.getInstance();
        // Keys are kept exactly as split, so a space after a comma gives a key that matches no
        // case in loadInterAd's switch.
        this.networksInterAd = new ArrayList<>(Arrays.asList(application.getString(R.string.interAdsSettings).split(",")));
        // Loading begins as soon as the instance is built, so the first getInstance call starts
        // the first request.
        loadInterAd();
    }

    /**
     * Synchronized so two threads calling at the same time cannot each create an instance.
     */
    public static synchronized AdsInterManager getInstance() {
        if (instance == null) {
            instance = new AdsInterManager();
        }
        return instance;
    }

    public void setListener(OnAdsInterManagerListener listener) {
        this.listener = listener;
    }

    /**
     * Clears the listener only if the one given is the current one, so a screen removing itself
     * cannot drop a listener that another screen set later.
     */
    public void removeListener(OnAdsInterManagerListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    private void loadInterAdmob() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(application, application.getString(R.string.admob_ad_inter_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                Log.d("Inter Ads", "Loaded inter Admob");
                admobInterstitialAd = interstitialAd;
                if (listener != null) listener.onLoadInterAdComplete();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                if (admobInterstitialAd != null) admobInterstitialAd = null;
                // The failure moves on to the next key: with admob,yandex,max, a failed admob load
                // sets interInt to 1 and loads yandex.
                loadNextInterAd();
            }
        });
    }

    private void showInterAdmob(Activity activity) {
        if (admobInterstitialAd != null) {
            Log.d("Inter Ads", "Show inter Admob");
            // The callbacks are attached at show time. Dismissal leads to hiddenInterAd, a failed
            // show reloads at the same index, and the shown event closes the dialog.
            admobInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    hiddenInterAd();
                    super.onAdDismissedFullScreenContent();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    destroyInterAdmob();
                    loadInterAd();
                    super.onAdFailedToShowFullScreenContent(adError);
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    dismissInterDialog();
                    super.onAdShowedFullScreenContent();
                }
            });
            admobInterstitialAd.show(activity);
        } else {
            Log.d("Inter Ads", "Inter Admob don't show. Null or not ready.");
            // With no ad for the chosen network, the list is tried again from the first key.
            reloadInterAd();
        }
    }

    private void destroyInterAdmob() {
        if (admobInterstitialAd != null) {
            admobInterstitialAd = null;
        }
    }

    private void loadInterYandex() {
        // A new loader for each load; its listener stores the ad only on success.
        InterstitialAdLoader adLoader = new InterstitialAdLoader(application);
        adLoader.setAdLoadListener(new InterstitialAdLoadListener() {
            @Override
            public void onAdLoaded(@NonNull com.yandex.mobile.ads.interstitial.InterstitialAd interstitialAd) {
                yandexInterstitialAd = interstitialAd;
                if (listener != null) listener.onLoadInterAdComplete();
            }

            @Override
            public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
                destroyInterYandex();
                loadNextInterAd();
            }
        });

        AdRequestConfiguration adRequestConfiguration = new AdRequestConfiguration.Builder(application.getString(R.string.yandex_ad_inter_id)).build();
        adLoader.loadAd(adRequestConfiguration);
    }

    private void showInterYandex(Activity activity) {
        if (yandexInterstitialAd != null) {
            Log.d("Inter Ads", "Show inter Yandex");
            yandexInterstitialAd.setAdEventListener(new InterstitialAdEventListener() {
                @Override
                public void onAdShown() {
                    dismissInterDialog();
                }

                @Override
                public void onAdFailedToShow(@NonNull com.yandex.mobile.ads.common.AdError adError) {
                    destroyInterYandex();
                    loadInterAd();
                }

                @Override
                public void onAdDismissed() {
                    Log.d("Inter Ads", "Inter Yandex onAdDismissed");
                    hiddenInterAd();
                }

                @Override
                public void onAdClicked() {
                }

                @Override
                public void onAdImpression(@Nullable ImpressionData impressionData) {
                }
            });
            yandexInterstitialAd.show(activity);
        } else {
            Log.d("Inter Ads", "Inter Yandex don't show. Null or not ready.");
            reloadInterAd();
        }
    }

    private void destroyInterYandex() {
        if (yandexInterstitialAd != null) {
            // The event listener is cleared before the reference is dropped, so the released ad
            // stops calling back into this manager.
            yandexInterstitialAd.setAdEventListener(null);
            yandexInterstitialAd = null;
        }
    }

    private void loadInterMax() {
        // The listener set here handles both loading and the later display events, so showInterMax
        // attaches no callbacks of its own.
        final MaxInterstitialAd interstitialAd = new MaxInterstitialAd(application.getString(R.string.max_ad_inter_id), application);
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(@NonNull MaxAd ad) {
                // Set only once loading succeeds, so while a load is pending this field stays null
                // and this network does not count as ready.
                maxInterstitialAd = interstitialAd;
                if (listener != null) listener.onLoadInterAdComplete();
            }

            @Override
            public void onAdDisplayed(@NonNull MaxAd ad) {
                dismissInterDialog();
            }

            @Override
            public void onAdHidden(@NonNull MaxAd ad) {
                hiddenInterAd();
            }

            @Override
            public void onAdClicked(@NonNull MaxAd ad) {
            }

            @Override
            public void onAdLoadFailed(@NonNull String s, @NonNull MaxError maxError) {
                destroyInterMax();
                loadNextInterAd();
            }

            @Override
            public void onAdDisplayFailed(@NonNull MaxAd ad, @NonNull MaxError maxError) {
                destroyInterMax();
                loadInterAd();
            }
        });
        interstitialAd.loadAd();
    }

    private void showInterMax(Activity activity) {
        // Max also asks the SDK object whether it is ready; the other two networks check only
        // their field.
        if (maxInterstitialAd != null && maxInterstitialAd.isReady()) {
            Log.d("Inter Ads", "Show inter Max");
            maxInterstitialAd.showAd(activity);
        } else {
            Log.d("Inter Ads", "Inter Max don't show. Null or not ready.");
            reloadInterAd();
        }
    }

    private void destroyInterMax() {
        if (maxInterstitialAd != null) {
            maxInterstitialAd = null;
        }
    }

    private void loadInterAd() {
        // destroy sets the list to null, so it is rebuilt from the resource here when loading runs
        // again.
        if (networksInterAd == null) {
            networksInterAd = new ArrayList<>(Arrays.asList(application.getString(R.string.interAdsSettings).split(",")));
        }
        // Past the end of the list, for example interInt 3 with three keys, every network has
        // failed in turn.
        if (interInt < networksInterAd.size() && interInt >= 0) {
            actualInter = networksInterAd.get(interInt);
            switch (actualInter) {
                case "admob":
                    Log.d("Inter Ads", "Loading inter Admob");
                    loadInterAdmob();
                    break;
                case "yandex":
                    Log.d("Inter Ads", "Loading inter Yandex");
                    loadInterYandex();
                    break;
                case "max":
                    Log.d("Inter Ads", "Loading inter Max");
                    loadInterMax();
                    break;
                // Any other key marks ads off and reports failure without scheduling a retry.
                default:
                    Log.d("Inter Ads", "Inter Ads is OFF");
                    isInterAdOff = true;
                    if (listener != null) listener.onLoadInterAdFailed();
                    break;
            }
        } else {
            Log.d("Inter Ads", "Loading inter failed. Start timer.");
            if (listener != null) listener.onLoadInterAdFailed();
            // Ticks every second only to log; after 10 s, onFinish starts the list again from
            // index 0.
            retryTimer = new CountDownTimer(10000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    Log.d("Inter Ads", "Timer inter : " + millisUntilFinished / 1000);
                }

                @Override
                public void onFinish() {
                    reloadInterAd();
                }
            }.start();
        }
    }

    public void showInterAd(Activity activity) {
        // When no ad is loaded, the call only logs: no dialog is shown and isInterAdShowed stays
        // false.
        if (isReady()) {
            isInterAdShowed = true;
            showInterDialog(activity);
            switch (actualInter) {
                case "admob":
                    showInterAdmob(activity);
                    break;
                case "yandex":
                    showInterYandex(activity);
                    break;
                case "max":
                    showInterMax(activity);
                    break;
            }
        } else {
            Log.d("Inter Ads", "Inter Ad don't show. Skip. InterInt: " + interInt);
        }
    }

    /**
     * Called only from the three load-failure callbacks.
     */
    private void loadNextInterAd() {
        interInt++;
        loadInterAd();
    }

    private void reloadInterAd() {
        Log.d("Inter Ads", "Reloading inter");
        interInt = 0;
        loadInterAd();
    }

    /**
     * Runs when a shown ad is dismissed on any network. It loads again at the current index: after
     * the yandex ad at index 1 was shown, the next load tries yandex first.
     */
    private void hiddenInterAd() {
        Log.d("Inter Ads", "Hidden inter");
        this.isInterAdShowed = false;
        if (listener != null) listener.onShowInterAdComplete();
        application.startInterTimer();
        application.startCounterTransition();
        destroyInterAdmob();
        destroyInterYandex();
        destroyInterMax();
        loadInterAd();
    }

    /**
     * True if any network holds a loaded ad, whatever actualInter is.
     */
    public boolean isReady() {
        return admobInterstitialAd != null || yandexInterstitialAd != null || maxInterstitialAd != null;
    }

    public void destroy() {
        destroyInterAdmob();
        destroyInterYandex();
        destroyInterMax();
        // Passing the current field always matches, so the listener is cleared.
        removeListener(listener);
        application.cancelInterTimer();
        if (retryTimer != null) retryTimer.cancel();
        application.resetCounterTransition();
        interInt = 0;
        isInterAdOff = false;
        isInterAdShowed = false;
        networksInterAd = null;
        // With instance null, the next getInstance builds a new manager and loading starts from
        // the beginning.
        instance = null;
    }

    private void showInterDialog(Activity activity) {
        // Each show creates a new dialog and replaces the field, so dismissInterDialog closes only
        // the latest one.
        interDialog = Utils.showDialog(activity);
        interDialog.show();
        Log.d("Inter Ads", "Show inter dialog");
    }

    private void dismissInterDialog() {
        if (interDialog != null) {
            interDialog.dismiss();
            Log.d("Inter Ads", "Dismiss inter dialog");
        } else {
            Log.d("Inter Ads", "Dialog == null");
        }
    }

    /**
     * True from a successful showInterAd until hiddenInterAd or destroy.
     */
    public boolean isShowed() {
        return isInterAdShowed;
    }

    public boolean isOff() {
        return isInterAdOff;
    }

    public interface OnAdsInterManagerListener {
        void onLoadInterAdComplete();

        void onShowInterAdComplete();

        void onLoadInterAdFailed();
    }

}
