package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' LoadAdError written for this project: an error from an ad load. */
public class LoadAdError extends AdError {

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
