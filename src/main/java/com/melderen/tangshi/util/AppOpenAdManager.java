/*
 * Loads one app open ad at a time and shows it when asked, unless MySPEdit's pro state is set, in
 * which case the ad step is skipped. showAdIfAvailable either skips, continues the caller at once
 * while starting a load for a later call, or shows the cached ad. Dismissal and show failure both
 * clear the ad, move on (SplashActivity goes to MainActivity, any other activity gets the
 * listener) and start loading the next ad. The fields appOpenAd, loadTime, isLoadingAd and
 * isShowingAd are shared between these callbacks and the show logic.
 */
package com.melderen.tangshi.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.melderen.tangshi.MainActivity;
import com.melderen.tangshi.MyApp;
import com.melderen.tangshi.R;
import com.melderen.tangshi.SplashActivity;
import com.melderen.tangshi.db.MySPEdit;

import java.util.Date;

/** Loads and shows app open ads. */
public class AppOpenAdManager {

    private static final String LOG_TAG = "ads";
    private MyApp.OnShowAdCompleteListener onShowAdCompleteListener;
    private AppOpenAd appOpenAd = null;
    /**
     * Guards against overlapping loads; cleared by both the success and the failure callback.
     */
    private boolean isLoadingAd = false;
    /**
     * Set just before show and cleared only by the dismiss or show-failure callback.
     */
    public boolean isShowingAd = false;
    /**
     * Milliseconds since the epoch of the last successful load; it is read only when appOpenAd is
     * non-null.
     */
    private long loadTime = 0;

    private void loadAd(Context context) {
        // Do not load ad if there is an unused ad or one is already loading.
        if (isLoadingAd || isAdAvailable()) {
            return;
        }

        isLoadingAd = true;
        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(
                context,
                context.getString(R.string.app_open_ad_unit_id),
                request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                        isLoadingAd = false;
                        // Stamps the load so isAdAvailable can expire the ad after four hours.
                        loadTime = (new Date()).getTime();
                        Log.d(LOG_TAG, "onAdLoaded.");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        isLoadingAd = false;
                        Log.d(LOG_TAG, "onAdFailedToLoad: " + loadAdError.getMessage());
                    }
                });
    }

    /**
     * The comparison is strict: with numHours 4 the limit is 14400000 ms, so an ad loaded 3 h 59
     * min ago passes and one loaded exactly 4 h ago does not.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    private boolean isAdAvailable() {
        // An expired ad counts as unavailable, so the next loadAd call replaces it instead of
        // returning early.
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    @SuppressLint("WrongConstant")
    public void showAdIfAvailable(final Activity activity) {
        // The no-op listener means a non-splash activity gets no follow-up. The not-available path
        // calls the listener without the SplashActivity check, so with this overload a splash
        // screen is not moved on there.
        showAdIfAvailable(activity, new MyApp.OnShowAdCompleteListener() {
            @Override
            public void onShowAdComplete() {
                //Empty because the logic is handled inside showAdIfAvailable(@NonNull final Activity activity,
                //                                                                 @NonNull OnShowAdCompleteListener onShowAdCompleteListener)
            }
        });
    }

    public void showAdIfAvailable(
            @NonNull final Activity activity,
            @NonNull MyApp.OnShowAdCompleteListener onShowAdCompleteListener) {

        // With the pro state set, no ad is loaded or shown. The splash screen is sent straight to
        // MainActivity with FLAG_ACTIVITY_SINGLE_TOP, and other activities get the listener.
        if (MySPEdit.getInstance(activity).getProState()){
            if (activity instanceof SplashActivity){
                Intent intent = new Intent(activity,MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);
            }else{
                onShowAdCompleteListener.onShowAdComplete();
            }
            return;
        }

        // If the app open ad is already showing, do not show the ad again.
        if (isShowingAd) {
            return;
        }

        // If the app open ad is not available yet, invoke the callback then load the ad.
        if (!isAdAvailable()) {
            Log.d(LOG_TAG, "The app open ad is not ready yet.");
            // The caller continues before loadAd, so it never waits for the network; the ad being
            // loaded serves a later call.
            onShowAdCompleteListener.onShowAdComplete();
            loadAd(activity);
            return;
        }

        // The callback is attached before show so dismissal and failure are caught for this
        // showing.
        appOpenAd.setFullScreenContentCallback(
                new FullScreenContentCallback() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Set the reference to null so isAdAvailable() returns false.
                        appOpenAd = null;
                        isShowingAd = false;
                        Log.e(LOG_TAG, "Dismissed:::onAdDismissedFullScreenContent.");
                        if (activity instanceof SplashActivity){
                            Intent intent = new Intent(activity,MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            activity.startActivity(intent);
                        }else{
                            onShowAdCompleteListener.onShowAdComplete();
                        }
                        loadAd(activity);
                    }

                    @SuppressLint("WrongConstant")
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        appOpenAd = null;
                        isShowingAd = false;
                        Log.e(LOG_TAG, "AdFailed:::onAdFailedToShowFullScreenContent: " + adError.getMessage());
                        if (activity instanceof SplashActivity){
                            Intent intent = new Intent(activity,MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            activity.startActivity(intent);
                        }else{
                            onShowAdCompleteListener.onShowAdComplete();
                        }
                        loadAd(activity);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        Log.d(LOG_TAG, "onAdShowedFullScreenContent.");
                    }
                });
        // Set before show so a call made while the ad is on screen returns at the isShowingAd
        // check.
        isShowingAd = true;
        appOpenAd.show(activity);
    }
}
