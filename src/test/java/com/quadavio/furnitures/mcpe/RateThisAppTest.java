/*
 * Tests RateThisApp's rating prompt on a MainActivity. Each launchAndAsk counts one launch through
 * onCreate and then asks whether to show the dialog, and answer clicks a button of the latest
 * dialog. The traces fix the rules: with Config(0, 2), the first launch is not asked and the
 * second is. With Config(1, 1), one launch on install day is not asked. After "no thanks" or "rate
 * now", later launches are not asked again.
 */
package com.quadavio.furnitures.mcpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.quadavio.furnitures.mcpe.activities.MainActivity;
import com.quadavio.furnitures.mcpe.utilities.RateThisApp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class RateThisAppTest extends AppTest {

    private MainActivity activity;

    @Before
    public void openScreen() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private boolean launchAndAsk() {
        RateThisApp.onCreate(activity);
        return RateThisApp.showRateDialogIfNeeded(activity);
    }

    private void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Runs work posted by the click before the next launch is counted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void asksOnceLaunchedEnoughAndNeverAfterNoThanks() {
        RateThisApp.init(new RateThisApp.Config(0, 2));
        assertFalse(launchAndAsk());
        // The second launch reaches the count of 2, so the dialog shows.
        assertTrue(launchAndAsk());
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(launchAndAsk());
    }

    @Test
    public void waitsForTheInstallDays() {
        RateThisApp.init(new RateThisApp.Config(1, 1));
        assertFalse(launchAndAsk());
    }

    @Test
    public void laterStartsTheCountAgain() {
        RateThisApp.init(new RateThisApp.Config(0, 2));
        launchAndAsk();
        assertTrue(launchAndAsk());
        // "Later" restarts the count, so the next launch is again the first of two.
        answer(DialogInterface.BUTTON_NEUTRAL);
        assertFalse(launchAndAsk());
        assertTrue(launchAndAsk());
    }

    @Test
    public void rateNowOpensTheStorePageAndStopsAsking() {
        RateThisApp.init(new RateThisApp.Config(0, 1));
        assertTrue(launchAndAsk());
        answer(DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.quadavio.furnitures.mcpe"), store.getData());
        assertFalse(launchAndAsk());
    }
}
