/*
 * Stand-in for the mobile ads SDK (not served by any registry here): an error with a message.
 */
package com.google.android.gms.ads;

public class AdError {

    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
