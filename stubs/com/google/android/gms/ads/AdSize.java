// Stand-in for com.google.android.gms:play-services-ads: not served from Maven Central; only the members this app calls. An ad service is not rebuilt: there is never an ad.
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize MEDIUM_RECTANGLE = new AdSize();
}
