/*
 * Stand-in for Google Mobile Ads (not served at the API this app calls); only the members the
 * app calls. See README.
 */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
