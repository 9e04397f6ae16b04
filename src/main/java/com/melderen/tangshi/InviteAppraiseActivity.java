/*
 * Asks the user to rate the app, with three outcomes. On API 21 and later, onCreate requests an
 * in-app review flow from the Play review library and caches the ReviewInfo if the request
 * succeeds. Pressing like launches that flow when both the manager and the info are ready, and
 * otherwise opens the store listing by market URI. Not liking opens an email chooser for feedback,
 * while ignoring or going back writes -10 to the usecount entry of the "rate" preferences. Every
 * button press finishes the activity after its action.
 */
package com.melderen.tangshi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

public class InviteAppraiseActivity extends BaseFragmentActivity implements View.OnClickListener{
    private ReviewManager manager;
    /**
     * Stays null until the asynchronous review request succeeds, so an early like press falls back
     * to the store link.
     */
    private ReviewInfo reviewInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate and setContentView because window features must be
        // requested before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_appraise);

        ((TextView)findViewById(R.id.titleText)).setText(getString(R.string.invite_appraise, getString(R.string.app_name)));

        findViewById(R.id.likeButton).setOnClickListener(this);
        findViewById(R.id.notLikeButton).setOnClickListener(this);
        findViewById(R.id.ignoreButton).setOnClickListener(this);

        if(Build.VERSION.SDK_INT >= 21) {
            manager = ReviewManagerFactory.create(this);
            Task<ReviewInfo> request = manager.requestReviewFlow();
            request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
                @Override
                public void onComplete(Task<ReviewInfo> task) {
                    if (task.isSuccessful()) {
                        // We can get the ReviewInfo object
                        reviewInfo = task.getResult();
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.likeButton:{
                goMarketRateMe();
                break;
            }
            case R.id.notLikeButton:{
                sendMail();
                break;
            }
            case R.id.ignoreButton:{
                SharedPreferences sharedPreferences = getSharedPreferences("rate", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // onBackPressed writes the same value, so dismissing by either route stores -10.
                editor.putInt("usecount", -10).apply();
                break;
            }
        }
        finish();
    }

    private void goMarketRateMe(){
        if(Build.VERSION.SDK_INT >= 21) {
            if (manager != null && reviewInfo != null) {
                Task<Void> flow = manager.launchReviewFlow(this, reviewInfo);
                flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        Log.e("ok", "goMarketRateMe onComplete!");
                    }
                });
                // Returns so the store fallback runs only when the in-app flow could not be
                // started.
                return;
            }
        }

        final String appPackageName = getPackageName();
        Uri uri;
        try {
            uri = Uri.parse("market://details?id=" + appPackageName);
            Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(goMarket);
        } catch (Exception e) {
            Toast.makeText(this, R.string.toast_nomarket, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    private void sendMail(){
        try {
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            // The message/rfc822 type narrows the chooser to apps that handle email messages; if
            // starting it fails, a long toast is shown instead.
            intent.setType("message/rfc822");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mailbox.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback, getString(R.string.app_name)));

            startActivity(Intent.createChooser(intent, getString(R.string.select_email)));
        }
        catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(InviteAppraiseActivity.this, R.string.no_email, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        SharedPreferences sharedPreferences = getSharedPreferences("rate", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("usecount", -10).apply();

        super.onBackPressed();
    }
}
