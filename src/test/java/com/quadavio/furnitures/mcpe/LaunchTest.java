/*
 * Robolectric tests of the launch screen. With the active network set to null, the splash stays
 * open after three seconds of looper time. Once the saved network is put back, it finishes and
 * starts MainActivity. One back press shows the exit message and keeps the screen open, and a
 * second press closes it.
 */
package com.quadavio.furnitures.mcpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.quadavio.furnitures.mcpe.activities.ActivitySplash;
import com.quadavio.furnitures.mcpe.activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class LaunchTest extends AppTest {

    @Test
    public void splashWaitsForTheNetworkAndOpensMainActivityOnceEveryInterNetworkFailed() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same network can be restored later; without it the device would stay offline
        // for the rest of the test.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(splash.isFinishing());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        AppHost.waitFor(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void backLeavesOnlyWhenPressedTwiceWithinTwoSeconds() {
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        splash.onBackPressed();
        assertEquals(splash.getString(R.string.msg_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(splash.isFinishing());
        // The looper clock is not advanced between the two presses, so the second one falls inside
        // the two-second window.
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
    }
}
