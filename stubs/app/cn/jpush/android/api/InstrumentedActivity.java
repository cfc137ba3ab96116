package cn.jpush.android.api;

import android.app.Activity;

/**
 * Stand-in for the JPush push service's base activity, which is not served here: a plain Activity.
 */
public class InstrumentedActivity extends Activity {
}
