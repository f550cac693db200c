/*
 * Holds an update status, criteria counts, timer and preload numbers, and AdUnit lists for inter,
 * native and open ads. It has no accessors, and its constructor leaves all fields at their
 * defaults.
 */
package com.quadavio.furnitures.mcpe.models;

import java.util.ArrayList;

public class Settings {
    private int appUpdateStatus;
    private int mCriteriaInstallDays;
    private int mCriteriaLaunchTimes;
    private int interTimer;
    private int countTransition;
    private int countPreloadNativeAds;
    private ArrayList<AdUnit> interAdUnitArrayList;
    private ArrayList<AdUnit> nativeAdUnitArrayList;
    private ArrayList<AdUnit> openAdUnitArrayList;

    public Settings() {

    }
}
