package com.belvavex.music.utils;

import com.google.android.gms.ads.AdView;

/**
 * Ad objects shared by the screens; each stays null until something creates it.
 */
public class AppState {
    public static AdView exitDialogBanner;
    public static AdView emptyPageBanner;
    public static AdView playerPageBanner;
    public static AdView bannerAd;
    public static AdBannerBuilder adHelper;
}
