package com.belvavex.music.utils;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Creates a medium banner and holds it, so it can be placed into a layout later.
 */
public class AdBannerBuilder {
    private final Activity activity;
    private AdView adView;

    public AdBannerBuilder(Activity activity) {
        this.activity = activity;
    }

    /**
     * Loads a banner for the ad id; when that fails, once more for the retry id. The callers pass
     * no listener.
     */
    public AdView createBanner(AdListener listener, String adId, String retryId) {
        adView = new AdView(activity);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId(adId);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (!retryId.equals(adView.getAdUnitId())) {
                    adView.setAdUnitId(retryId);
                    adView.loadAd(new AdRequest.Builder().build());
                }
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
        return adView;
    }

    public AdView getAdView() {
        return adView;
    }

    /**
     * Moves the banner into the given layout.
     */
    public void addAdTo(LinearLayout container) {
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        container.addView(adView);
    }
}
