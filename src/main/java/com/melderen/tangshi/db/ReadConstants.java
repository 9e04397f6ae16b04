/*
 * Integer action codes and two string keys shared by name across the app; the codes jump from 2 to
 * 5.
 */
package com.melderen.tangshi.db;

public class ReadConstants {


	public final static int ACTION_REFRESH = 0;
	public final static int ACTION_START = 1;
	public final static int ACTION_STOP = 2;

	public final static int ACTION_PAUSE = 5;
	public final static int ACTION_RESTART = 6;
	public final static String RECEIVER_REFRESH = "com.fourteam.vkmusic.RECEIVER_REFRESH";

	

	public final static String ID_TAG = "ID_TAG";

}
