/*
 * Stand-in for the mobile ads SDK (not served by any registry here): an ad request carries
 * nothing, since the stand-in serves blank ads without a network.
 */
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
