package com.yandex.mobile.ads.common;

/** Stand-in for Yandex Mobile Ads' AdError written for this project: an error from showing an ad. */
public class AdError {

    private final String description;

    public AdError(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
