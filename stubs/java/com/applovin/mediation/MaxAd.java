package com.applovin.mediation;

/** Stand-in for AppLovin MAX's MaxAd written for this project: a loaded ad. */
public interface MaxAd {

    /**
     * The real MaxAd also reports format, network and revenue.
     */
    String getAdUnitId();
}
