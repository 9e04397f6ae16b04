package com.melderen.tangshi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher. It asks MyApp for the app-open ad and opens MainActivity once the ad is done
 * with; AppOpenAdManager opens MainActivity itself when it closes an ad shown here. The manifest
 * keeps this screen out of the back stack.
 */
public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		((MyApp) getApplication()).showAdIfAvailable(this, new MyApp.OnShowAdCompleteListener() {
			@Override
			public void onShowAdComplete() {
				Intent intent = new Intent(SplashActivity.this, MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}
		});
	}
}
