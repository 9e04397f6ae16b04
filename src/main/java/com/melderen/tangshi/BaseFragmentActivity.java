/*
 * Common base for the app's screens. It holds the shared title view, a prepared loading dialog and
 * an optional banner AdView, and ties them to the activity lifecycle. onCreate registers a
 * receiver for the font-size-change action; each such broadcast, like each onResume, calls
 * checkReadMode to apply day or night colors to the title and status bar. Subclasses override
 * checkReadMode to also color their own layouts. Subclasses showing ads must create mAdView and
 * add it to a container before calling loadBanner.
 */
package com.melderen.tangshi;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.melderen.tangshi.db.MySPEdit;
import com.jaeger.library.StatusBarUtil;

public class BaseFragmentActivity extends FragmentActivity {

    /**
     * Set by subclasses; checkReadMode skips theming while it is null.
     */
    protected TextView titleText;

    protected ProgressDialog pDialog;

    /**
     * Null unless a subclass created it, so every lifecycle hook checks for null before using it.
     */
    protected AdView mAdView;

    private Receiver receiver;

    private class Receiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.melderen.change.font.size".equals(intent.getAction()))
                checkReadMode();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiver = new Receiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.melderen.change.font.size");
        registerReceiver(receiver, intentFilter);

        pDialog = new ProgressDialog(this);
        pDialog.setTitle(R.string.hint);
        pDialog.setMessage(getString(R.string.loading));
    }

    /**
     * Needs mAdView to be non-null already, or the setters below throw a NullPointerException.
     */
    protected void loadBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();

        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        mAdView.setAdUnitId(getString(R.string.adaptive_banner_ad_unit_id));
        mAdView.setAdSize(adSize);

        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to density-independent pixels for the adaptive banner width. For
        // example, 1080 px at density 2.625 gives 411 dp.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                BaseFragmentActivity.this, adWidth);
    }

    protected void checkReadMode(){
        if (titleText != null) {
            if (MySPEdit.getInstance(this).getIsDayMode()) {
                titleText.setTextColor(getResources().getColor(R.color.black));
                StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.title_bg));
            } else {
                titleText.setTextColor(getResources().getColor(R.color.zongse));
                StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.bg_color_black));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkReadMode();
        if (mAdView != null){
            mAdView.resume();

            // Rechecked on every resume so that an ad view created earlier is hidden once pro mode
            // is turned on.
            boolean isProMode = MySPEdit.getInstance(this).getProState();
            if(isProMode){
                mAdView.setVisibility(View.GONE);
            }else{
                mAdView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onPause() {
        if (mAdView != null){
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        try {
            // Any exception is ignored so teardown still reaches the ad cleanup and
            // super.onDestroy.
            unregisterReceiver(receiver);
        } catch (Exception e) {}
        if (mAdView != null){
            mAdView.destroy();
        }
        super.onDestroy();
    }
}
