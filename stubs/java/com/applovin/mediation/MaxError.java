package com.applovin.mediation;

/** Stand-in for AppLovin MAX's MaxError written for this project: an error code and message. */
public interface MaxError {

    int getCode();

    String getMessage();
}
