package com.norlatia.lightsdk.utils;

import android.util.Log;

/**
 * Log wrapper: every tag is prefixed with the name given to initImpl.
 */
public class Ylog {

	private static String prefix = "";

	public static void initImpl(String name) {
		prefix = name + "-";
	}

	public static void e(String tag, String msg) {
		if (ConstantsUtil.LOG_TO_LOGCAT) {
			Log.e(prefix + tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (ConstantsUtil.LOG_TO_LOGCAT) {
			Log.i(prefix + tag, msg);
		}
	}

	public static void d(String tag, String msg) {
		if (ConstantsUtil.LOG_TO_LOGCAT) {
			Log.d(prefix + tag, msg);
		}
	}
}
