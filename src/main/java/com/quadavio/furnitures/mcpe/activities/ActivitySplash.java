/*
 * Shows the logo while it waits for network access and then for the ad SDK, both polled once a
 * second on the main looper, before opening MainActivity. Polling starts in onResume and all
 * pending runnables are removed in onPause. Leaving the screen therefore stops the wait, and
 * returning restarts it from the network check. Once the SDK is initialized and no app-open ad is
 * showing, ads are preloaded. MainActivity then opens at once if the interstitial is ready or
 * switched off, and otherwise when its listener reports either load success or failure.
 */
package com.quadavio.furnitures.mcpe.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.sdk.AppLovinSdk;
import com.quadavio.furnitures.mcpe.R;
import com.quadavio.furnitures.mcpe.models.AdsInterManager;
import com.quadavio.furnitures.mcpe.models.AdsOpenManager;
import com.quadavio.furnitures.mcpe.utilities.Utils;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

public class ActivitySplash extends AppCompatActivity {

    private Handler handler;
    private Runnable checkInternet;
    private Runnable checkAdsSdkInit;
    private long exitTime = 0;
    /**
     * Counts seconds spent waiting for the SDK; it only feeds the log and is not reset between
     * resumes.
     */
    private int sec = 0;
    private ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The transition counter restarts from zero on each launch of the splash.
        MyApplication.getInstance().resetCounterTransition();
        setContentView(R.layout.activity_splash);
        progressBar = findViewById(R.id.progressBarSA);
        ImageView iv_logo = findViewById(R.id.iv_logo);
        Transformation transformation = new RoundedTransformationBuilder()
                .cornerRadiusDp(10)
                .oval(false)
                .build();
        Picasso.get()
                .load(R.drawable.logo)
                .transform(transformation)
                .into(iv_logo);
    }

    private void startHandler() {
        Log.d("Splash", "Start handler");
        // A new Handler is made on each resume; removeCallbacks relies on this one, since onResume
        // always precedes onPause.
        handler = new Handler(Looper.getMainLooper());

        // Polls every second until the ad SDK is ready
        checkAdsSdkInit = new Runnable() {
            @Override
            public void run() {
                // Also waits while an app-open ad is on screen, so MainActivity does not open
                // underneath it.
                if (AppLovinSdk.getInstance(MyApplication.getInstance()).isInitialized() &&
                        !AdsOpenManager.getInstance().isShowed()) {
                    Log.d("Splash", "AppLovinSdk init");
                    MyApplication.getInstance().preloadAds();
                    if (AdsInterManager.getInstance().isReady() || AdsInterManager.getInstance().isOff()) {
                        Log.d("Splash", "InterAd is ready or is OFF");
                        startMainActivity();
                    } else {
                        // Both a failed and a successful load continue to MainActivity, so a
                        // missing ad never blocks startup.
                        AdsInterManager.getInstance().setListener(listener);
                    }
                } else {
                    Log.d("Splash", "Timer Init Ads: " + ++sec);
                    handler.postDelayed(this, 1000);
                }
            }
        };

        checkInternet = () -> {
            if (Utils.isNetworkAvailable(this)) {
                Log.d("Splash", "Network Available");
                handler.postDelayed(checkAdsSdkInit, 1000);
            } else {
                handler.postDelayed(checkInternet, 1000);
            }
        };

        handler.postDelayed(checkInternet, 1000);
    }

    private void startMainActivity() {
        progressBar.setVisibility(View.GONE);
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        Log.d("Splash", "Start MainActivity");
        // finish drops the splash from the back stack, so back in MainActivity does not return
        // here.
        finish();
    }

    private final AdsInterManager.OnAdsInterManagerListener listener = new AdsInterManager.OnAdsInterManagerListener() {
        @Override
        public void onLoadInterAdComplete() {
            startMainActivity();
        }

        @Override
        public void onLoadInterAdFailed() {
            startMainActivity();
        }

        @Override
        public void onShowInterAdComplete() {
        }
    };

    public void exitApp() {
        // First press shows a toast and records the time; e.g. a second press 1500 ms later exits,
        // while one 2500 ms later only shows the toast again.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(this, getString(R.string.msg_exit), Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    private void removeCallbacks() {
        handler.removeCallbacks(checkAdsSdkInit);
        handler.removeCallbacks(checkInternet);
        Log.d("Splash", "Remove callbacks");
    }

    @Override
    protected void onDestroy() {
        // Unregistering keeps a late load callback from starting MainActivity after this activity
        // is gone.
        AdsInterManager.getInstance().removeListener(listener);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        exitApp();
    }

    @Override
    protected void onResume() {
        startHandler();
        super.onResume();
    }

    @Override
    protected void onPause() {
        removeCallbacks();
        super.onPause();
    }
}
