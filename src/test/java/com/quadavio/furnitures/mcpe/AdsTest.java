/*
 * Checks the ad flows, with each SDK's StubFill.fill flag deciding whether it fills. The
 * interstitial test walks MyApplication's gate through a full cycle: no show before enough counted
 * moves, a show and close, a block by the inter timer, then a new count after the close. The other
 * tests check that an unknown network name switches interstitials off, and that the app-open ad
 * shows when the process returns to the foreground. AppTest resets the singletons and fill flags
 * after each test.
 */
package com.quadavio.furnitures.mcpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quadavio.furnitures.mcpe.activities.MainActivity;
import com.quadavio.furnitures.mcpe.activities.MyApplication;
import com.quadavio.furnitures.mcpe.models.AdsInterManager;
import com.quadavio.furnitures.mcpe.models.AdsOpenManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class AdsTest extends AppTest {

    /**
     * Counts close callbacks from either listener. JUnit makes a fresh instance per test, so each
     * test starts at zero.
     */
    private int closed;
    private int failed;

    private final AdsInterManager.OnAdsInterManagerListener interListener = new AdsInterManager.OnAdsInterManagerListener() {
        @Override
        public void onLoadInterAdComplete() {
        }

        @Override
        public void onShowInterAdComplete() {
            closed++;
        }

        @Override
        public void onLoadInterAdFailed() {
            failed++;
        }
    };

    /**
     * Runs only what is due now on the main looper, without moving the clock, so the inter timer
     * is unaffected.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void countTransitions(MyApplication app) {
        // Calls nextCounterTransition exactly countTransition times, the fewest that open the
        // gate.
        for (int i = 0; i < app.getResources().getInteger(R.integer.countTransition); i++) app.nextCounterTransition();
    }

    @Test
    public void interFallsThroughToTheNetworkThatFillsAndShowsOnlyPastTheGate() {
        com.applovin.sdk.StubFill.fill = true; // AdMob and Yandex answer no fill, MAX fills
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MyApplication app = MyApplication.getInstance();
        AdsInterManager inter = AdsInterManager.getInstance();
        inter.setListener(interListener);
        // Loading falls through the networks until one fills, and the test waits for that before
        // touching the gate.
        AppHost.waitFor(inter::isReady);

        app.showInterAd(activity); // no screen move counted yet
        idle();
        assertEquals(0, closed);

        countTransitions(app);
        app.showInterAd(activity);
        // isShowed is already true when showInterAd returns, before any looper step.
        assertTrue(inter.isShowed());
        // Both the close callback and the reload after it must finish before the next step, which
        // relies on a ready ad.
        AppHost.waitFor(() -> closed == 1 && inter.isReady());
        assertFalse(inter.isShowed());

        countTransitions(app);
        app.showInterAd(activity); // the inter timer runs since the ad closed
        idle();
        assertEquals(1, closed);

        // Moving the main looper forward by the full timer length lets the CountDownTimer finish
        // and null interTimer. The moves counted just before are still there, so the next call
        // shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(app.getResources().getInteger(R.integer.interTimer)));
        app.showInterAd(activity);
        AppHost.waitFor(() -> closed == 2 && inter.isReady());

        // No moves are counted after the second close, so only the timer has run out here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(app.getResources().getInteger(R.integer.interTimer)));
        app.showInterAd(activity); // the count began anew when the ad closed
        idle();
        assertEquals(2, closed);
    }

    @Test
    public void anUnknownNetworkNameSwitchesIntersOff() throws Exception {
        AdsInterManager inter = AdsInterManager.getInstance();
        inter.setListener(interListener);
        Field networks = AdsInterManager.class.getDeclaredField("networksInterAd");
        networks.setAccessible(true);
        // Replaces the network list with one name, leading space included, that matches no
        // network, then invokes the private loader directly.
        networks.set(inter, new ArrayList<>(List.of(" max")));
        Method load = AdsInterManager.class.getDeclaredMethod("loadInterAd");
        load.setAccessible(true);
        load.invoke(inter);
        // One unmatched name is enough to switch interstitials off and report exactly one load
        // failure.
        assertTrue(inter.isOff());
        assertEquals(1, failed);
    }

    @Test
    public void appOpenAdShowsWhenTheAppComesBackToTheForeground() {
        // The app-open ad is made to fill, and the test waits until it is ready before leaving the
        // foreground.
        com.google.android.gms.ads.StubFill.fill = true;
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        AdsOpenManager open = AdsOpenManager.getInstance();
        open.setListener(new AdsOpenManager.OnAdsOpenManagerListener() {
            @Override
            public void onLoadOpenAdComplete() {
            }

            @Override
            public void onLoadOpenAdFailed() {
            }

            @Override
            public void onShowOpenAdComplete() {
                closed++;
            }
        });
        AppHost.waitFor(open::isReady);
        // Pausing and stopping the only activity moves the process to the background. A second of
        // idling shows that no ad appears while the app is away.
        main.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, closed);
        // Returning through start and resume is the move to the foreground, so isShowed is checked
        // at once, with no idling.
        main.start().resume();
        assertTrue(open.isShowed());
        AppHost.waitFor(() -> closed == 1);
        assertFalse(open.isShowed());
    }
}
