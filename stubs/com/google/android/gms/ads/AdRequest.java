// Stand-in for com.google.android.gms:play-services-ads: not served from Maven Central; only the members this app calls. An ad service is not rebuilt: there is never an ad.
package com.google.android.gms.ads;

public final class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
