/*
 * Stand-in for Google Mobile Ads (not served at the API this app calls); only the members the
 * app calls. See README.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A banner's place in a layout; it loads and shows no ad.
 */
public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
