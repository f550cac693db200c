package com.yandex.mobile.ads.common;

/** Stand-in for Yandex Mobile Ads' AdRequestError written for this project: an error from an ad load. */
public class AdRequestError {

    private final int code;
    private final String description;

    public AdRequestError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
