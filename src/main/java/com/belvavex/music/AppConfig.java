/*
 * Fixed flags selecting the ads-supported build; the ad flags follow APP_VERSION_MONETIZE.
 */
package com.belvavex.music;

/**
 * Build flavour: the free, monetized build.
 */
public class AppConfig {
    public static final boolean APP_VERSION_DONATE = false;
    public static final boolean APP_VERSION_MONETIZE = true;
    public static final boolean adsEnabled = APP_VERSION_MONETIZE;
    /**
     * Always the opposite of adsEnabled.
     */
    public static final boolean adsDisabled = !adsEnabled;
}
