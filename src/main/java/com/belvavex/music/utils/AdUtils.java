/*
 * Builds an interstitial ad for the given context and attaches the caller's listener. It then
 * starts loading with an empty request and returns the ad, which the caller must keep in order to
 * show it later.
 */
package com.belvavex.music.utils;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdUtils {

    /**
     * Starts loading an interstitial; the listener hears whether it loaded.
     */
    public static InterstitialAd loadInterstitial(Context context, AdListener listener) {
        InterstitialAd interstitialAd = new InterstitialAd(context);
        // The listener is attached before loadAd, so a load result cannot arrive with no listener
        // set.
        interstitialAd.setAdListener(listener);
        interstitialAd.loadAd(new AdRequest.Builder().build());
        return interstitialAd;
    }
}
