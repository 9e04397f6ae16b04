/*
 * Settings screen: it reads the stored day mode, font size and app-font flag into two switches and
 * a radio group, writes each user change back through MySPEdit and then sends the change
 * broadcast. Only non-pro users get a banner, and the screen's own background follows day mode in
 * checkReadMode.
 */
package com.melderen.tangshi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.google.android.gms.ads.AdView;
import com.melderen.tangshi.db.AppConstants;
import com.melderen.tangshi.db.MySPEdit;

/**
 * Day/night mode, font size and app font. Each change is saved, then broadcast so that every open
 * screen and fragment re-runs checkReadMode.
 */
public class SettingActivity extends BaseFragmentActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {
	private RelativeLayout wrapLayout;
	private MySPEdit mySPEdit;

	/**
	 * Restoring the values while no listener is attached keeps loading from writing the same
	 * values back or sending a change broadcast.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		mySPEdit = MySPEdit.getInstance(this);

		titleText = findViewById(R.id.titleText);
		titleText.setOnClickListener(this);

		// The controls show the stored values before their listeners are set.
		Switch dayModeSwitch = findViewById(R.id.dayModeSwitch);
		dayModeSwitch.setChecked(mySPEdit.getIsDayMode());
		dayModeSwitch.setOnCheckedChangeListener(this);

		RadioGroup fontSizeGroup = findViewById(R.id.fontSizeGroup);
		int fontSize = mySPEdit.getFontSize();
		// Any stored size other than FONT_SMALL or FONT_BIG, including an unknown one, selects the
		// middle button.
		if (fontSize == AppConstants.FONT_SMALL) {
			fontSizeGroup.check(R.id.fontSmallButton);
		} else if (fontSize == AppConstants.FONT_BIG) {
			fontSizeGroup.check(R.id.fontBigButton);
		} else {
			fontSizeGroup.check(R.id.fontMiddleButton);
		}
		fontSizeGroup.setOnCheckedChangeListener(this);

		Switch appFontSwitch = findViewById(R.id.appFontSwitch);
		appFontSwitch.setChecked(mySPEdit.isAppFont());
		appFontSwitch.setOnCheckedChangeListener(this);

		if (!mySPEdit.getProState()) {
			FrameLayout adContainerView = findViewById(R.id.ad_view_container);
			mAdView = new AdView(this);
			adContainerView.addView(mAdView);
			loadBanner();
		}
		wrapLayout = findViewById(R.id.wrapLayout);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Both switches share this listener, so any button that is not dayModeSwitch is taken to
		// be the app-font switch.
		if (buttonView.getId() == R.id.dayModeSwitch) {
			mySPEdit.setIsDayMode(isChecked);
		} else {
			mySPEdit.setIsAppFont(isChecked);
		}
		notifyChange();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any other id, including -1 when the group is cleared, saves FONT_MIDDLE.
		if (checkedId == R.id.fontSmallButton) {
			mySPEdit.setFontSize(AppConstants.FONT_SMALL);
		} else if (checkedId == R.id.fontBigButton) {
			mySPEdit.setFontSize(AppConstants.FONT_BIG);
		} else {
			mySPEdit.setFontSize(AppConstants.FONT_MIDDLE);
		}
		notifyChange();
	}

	/**
	 * The intent carries no extras, so receivers learn only that some setting changed.
	 */
	private void notifyChange() {
		sendBroadcast(new Intent("com.melderen.change.font.size"));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.titleText)
			finish();
	}

	@Override
	protected void checkReadMode() {
		// The base class's check runs first; this screen then colours its outer layout with
		// title_bg by day and bg_color_black by night.
		super.checkReadMode();
		if (mySPEdit.getIsDayMode()) {
			wrapLayout.setBackgroundColor(getResources().getColor(R.color.title_bg));
		} else {
			wrapLayout.setBackgroundColor(getResources().getColor(R.color.bg_color_black));
		}
	}
}
