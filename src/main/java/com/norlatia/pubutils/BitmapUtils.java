/*
 * Converts dp values to screen pixels from the display density. It fetches DisplayMetrics once and
 * caches it in a static field, so later calls ignore the context they pass.
 */
package com.norlatia.pubutils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.norlatia.wipark.sys.SUApplicationContext;

public class BitmapUtils {
	
	static DisplayMetrics metrics;
	
	public static DisplayMetrics getDisplayMetrics(Context context) {
		if (context == null) {
			context = SUApplicationContext.getContext();
		}
		
		if (metrics == null) {
			metrics = context.getResources().getDisplayMetrics();
		}
		
		return metrics;
	}
	
	public static int fromDPToPix(Context context, int dp) {
		// Rounds to the nearest pixel; for example, 10 dp at density 1.5 gives 15.
		return Math.round(getDisplayMetrics(context).density * dp);
	}
}
