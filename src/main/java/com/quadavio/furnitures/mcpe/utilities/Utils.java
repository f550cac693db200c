/*
 * Two static helpers: a connectivity check on the active network, and a builder for the loading
 * dialog, which the caller must show and dismiss itself.
 */
package com.quadavio.furnitures.mcpe.utilities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Window;

import com.quadavio.furnitures.mcpe.R;

public class Utils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * A loading dialog, not shown yet.
     */
    public static Dialog showDialog(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loading);
        // Not cancelable, so back presses and outside taps leave the dialog up until the caller
        // dismisses it.
        dialog.setCancelable(false);
        return dialog;
    }
}
