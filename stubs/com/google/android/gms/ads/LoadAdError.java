/*
 * Stand-in for the mobile ads SDK (not served by any registry here): an error while loading.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(String message) {
        super(message);
    }
}
