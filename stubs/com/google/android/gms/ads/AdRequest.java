// Stand-in for Google Mobile Ads' ad request: it carries nothing, as no ad is ever served here.
package com.google.android.gms.ads;

public class AdRequest {

    AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
