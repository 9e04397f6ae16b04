/*
 * Font sizes to choose from; MySPEdit returns FONT_MIDDLE when no size has been saved.
 */
package com.melderen.tangshi.db;

public class AppConstants {
	
	public static final int FONT_SMALL = 18;
	public static final int FONT_MIDDLE = 22;
	public static final int FONT_BIG = 26;
	
}
