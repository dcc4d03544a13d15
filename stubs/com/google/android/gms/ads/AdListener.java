// Stand-in for com.google.android.gms:play-services-ads: not served from Maven Central; only the members this app calls. An ad service is not rebuilt: there is never an ad.
package com.google.android.gms.ads;

/**
 * Ad callbacks; every method does nothing unless overridden.
 */
public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
