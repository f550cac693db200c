package com.yandex.mobile.ads.common;

/** Stand-in for Yandex Mobile Ads' ImpressionData written for this project: data about an impression. */
public interface ImpressionData {

    String getRawData();
}
