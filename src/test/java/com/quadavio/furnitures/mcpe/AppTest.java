/*
 * Base for the app's Robolectric tests. Before each test, the providers and process state are set
 * up as in a fresh process. After it, the ad singletons are destroyed or dropped and all three
 * fill flags are switched off, so no test sees another test's ads, listeners or lifecycle
 * observers.
 */
package com.quadavio.furnitures.mcpe;

import com.quadavio.furnitures.mcpe.models.AdsInterManager;
import com.quadavio.furnitures.mcpe.models.AdsOpenManager;

import androidx.lifecycle.ProcessLifecycleOwner;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** Starts the app as Android would for each test, and drops the ad singletons after it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startApp() throws Exception {
        AppHost.startProviders();
    }

    @After
    public void resetAds() throws Exception {
        Field inter = AdsInterManager.class.getDeclaredField("instance");
        inter.setAccessible(true);
        // The interstitial manager is torn down through its own destroy; the field is only read
        // here.
        if (inter.get(null) != null) ((AdsInterManager) inter.get(null)).destroy();
        Field open = AdsOpenManager.class.getDeclaredField("instance");
        open.setAccessible(true);
        if (open.get(null) != null) {
            // The app-open manager observes the process lifecycle, and ProcessLifecycleOwner
            // outlives the test, so the manager is unregistered before its reference is cleared.
            ProcessLifecycleOwner.get().getLifecycle().removeObserver((AdsOpenManager) open.get(null));
            open.set(null, null);
        }
        com.google.android.gms.ads.StubFill.fill = false;
        com.yandex.mobile.ads.common.StubFill.fill = false;
        com.applovin.sdk.StubFill.fill = false;
    }
}
