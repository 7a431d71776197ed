// Stand-in for the Google Mobile Ads SDK (not served by any registry here): the members the app
// calls, doing no ad serving. See README "Stand-ins".
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
