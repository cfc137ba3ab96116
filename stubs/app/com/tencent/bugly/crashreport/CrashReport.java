package com.tencent.bugly.crashreport;

import android.content.Context;

/**
 * Stand-in for the Bugly crash-report service, which is not served here: nothing is reported.
 */
public class CrashReport {

	public static void initCrashReport(Context context, String appId, boolean debug) {
	}
}
