package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush push service, which is not served here: no push messages arrive.
 */
public class JPushInterface {

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}
}
