/*
 * Stand-in for the app store's review library (not served by any registry here): what a
 * successful review request hands back.
 */
package com.google.android.play.core.review;

public class ReviewInfo {
}
