// Stand-in for com.google.android.gms:play-services-ads: not served from Maven Central; only the members this app calls. An ad service is not rebuilt: there is never an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Never loads: loadAd reports onAdFailedToLoad(ERROR_CODE_NO_FILL) on the main thread, after the
 * call has returned; isLoaded is always false and show does nothing.
 */
public final class InterstitialAd {

    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL));
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
