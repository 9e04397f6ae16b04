/*
 * Reads and writes app settings in the private preferences file MySharedPreferencesEdit through
 * one shared instance, each setter committing at once through an editor created in the
 * constructor.
 */
package com.melderen.tangshi.db;

import android.content.Context;
import android.content.SharedPreferences;

public class MySPEdit {

	private static MySPEdit instance;
	private SharedPreferences sPreferences;
	private SharedPreferences.Editor editor;

	private MySPEdit(Context context) {
		sPreferences = context.getSharedPreferences(
				"MySharedPreferencesEdit", Context.MODE_PRIVATE);
		editor = this.sPreferences.edit();
	}

	/**
	 * Created on the first call from that call's context; later calls return the same instance and
	 * ignore their context.
	 */
	public static MySPEdit getInstance(Context context) {
		if (instance == null) {
			instance = new MySPEdit(context);
		}
		return instance;
	}
	
	public boolean getIsFirstUse() {
		return sPreferences.getBoolean("IsFirstUse", true);
	}

	public void setIsFirstUse(boolean isFirstUse) {
		editor.putBoolean("IsFirstUse", isFirstUse).commit();
	}
	
	public boolean getIsDayMode() {
		return sPreferences.getBoolean("IsDayMode", false);
	}

	public void setIsDayMode(boolean isDayMode) {
		editor.putBoolean("IsDayMode", isDayMode).commit();
	}
	
	public int getFontSize() {
		return sPreferences.getInt("FontSize", AppConstants.FONT_MIDDLE);
	}

	public void setFontSize(int fontSize) {
		editor.putInt("FontSize", fontSize).commit();
	}
	
	/**
	 * Reading also counts: the stored value is returned and incremented, up to 1000. A stored 999
	 * returns 999 and saves 1000; from then on 1000 is returned and nothing changes.
	 */
	public int getReadCount() {
		int count = sPreferences.getInt("ReadCount", 0);
		if (count < 1000)
			setReadCount(count+1);
		return count;
	}

	private void setReadCount(int count) {
		editor.putInt("ReadCount", count).commit();
	}
	
	public boolean getProState() {
		return sPreferences.getBoolean("ProState", false);
	}

	public void setProState(boolean b) {
		editor.putBoolean("ProState", b).commit();
	}
	
	public boolean isAppFont() {
		return sPreferences.getBoolean("isAppFont", true);
	}

	public void setIsAppFont(boolean b) {
		editor.putBoolean("isAppFont", b).commit();
	}
}
