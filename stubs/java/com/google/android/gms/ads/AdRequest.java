package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' AdRequest written for this project: an empty ad request. */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
