package com.yandex.mobile.ads.appopenad;

import com.yandex.mobile.ads.common.StubAdEventListener;

/** Stand-in for Yandex Mobile Ads' AppOpenAdEventListener written for this project: show events of an ad. */
public interface AppOpenAdEventListener extends StubAdEventListener {
}
