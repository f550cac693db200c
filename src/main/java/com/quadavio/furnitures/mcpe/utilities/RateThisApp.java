/*
 * Counts launches and remembers the first launch's time in a private SharedPreferences file, then
 * decides whether to show the rating dialog. onCreate must run on every launch to move the count
 * forward. showRateDialogIfNeeded checks the sConfig thresholds against that file. If they pass,
 * it shows a three-button dialog whose answers either end the prompts for good or start the count
 * over.
 */
package com.quadavio.furnitures.mcpe.utilities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.quadavio.furnitures.mcpe.R;

import java.util.concurrent.TimeUnit;

/**
 * Asks for a rating once the app was installed at least installDays ago and launched at least
 * launchTimes times, unless the user rated or declined.
 */
public class RateThisApp {

    private static final String PREF_NAME = "RateThisApp";
    private static final String KEY_INSTALL_DATE = "rta_install_date";
    private static final String KEY_LAUNCH_TIMES = "rta_launch_times";
    private static final String KEY_OPT_OUT = "rta_opt_out";

    /**
     * Defaults are 7 days and 10 launches until init replaces them. The check reads sConfig every
     * time, so init must run before it.
     */
    private static Config sConfig = new Config(7, 10);

    public static void init(Config config) {
        sConfig = config;
    }

    public static void onCreate(Context context) {
        SharedPreferences pref = getPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        // A stored 0 means no date yet, so only the first launch writes the time and later
        // launches keep it.
        if (pref.getLong(KEY_INSTALL_DATE, 0) == 0) {
            editor.putLong(KEY_INSTALL_DATE, System.currentTimeMillis());
        }
        // apply writes in the background, but the in-memory values are already updated for a check
        // made right after.
        editor.putInt(KEY_LAUNCH_TIMES, pref.getInt(KEY_LAUNCH_TIMES, 0) + 1);
        editor.apply();
    }

    public static boolean showRateDialogIfNeeded(Context context) {
        SharedPreferences pref = getPreferences(context);
        // If onCreate never ran, the install date reads as 0 and this becomes the whole time since
        // the epoch. Then only the launch count and the opt-out hold the dialog back.
        long installedFor = System.currentTimeMillis() - pref.getLong(KEY_INSTALL_DATE, 0);
        // Example with the defaults: 12 launches after 5 days returns false, while 10 launches
        // after 8 days shows the dialog.
        if (pref.getBoolean(KEY_OPT_OUT, false)
                || pref.getInt(KEY_LAUNCH_TIMES, 0) < sConfig.launchTimes
                || installedFor < TimeUnit.DAYS.toMillis(sConfig.installDays)) {
            return false;
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.rta_dialog_title)
                .setMessage(R.string.rta_dialog_message)
                .setPositiveButton(R.string.rta_dialog_ok, (dialog, which) -> {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + context.getPackageName())));
                    setOptOut(context);
                })
                .setNeutralButton(R.string.rta_dialog_cancel, (dialog, which) -> getPreferences(context).edit()
                        .remove(KEY_INSTALL_DATE).remove(KEY_LAUNCH_TIMES).apply())
                .setNegativeButton(R.string.rta_dialog_no, (dialog, which) -> setOptOut(context))
                .show();
        // True means only that the dialog was shown, not which button is pressed later.
        return true;
    }

    private static void setOptOut(Context context) {
        getPreferences(context).edit().putBoolean(KEY_OPT_OUT, true).apply();
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static class Config {
        private final int installDays;
        private final int launchTimes;

        public Config(int installDays, int launchTimes) {
            this.installDays = installDays;
            this.launchTimes = launchTimes;
        }
    }
}
