/*
 * Sets up process-wide state at app start: the shared SUApplicationContext, crash reporting,
 * logging, an SDK token-error handler and a receiver for Wi-Fi state and network state broadcasts.
 * The receiver is unregistered on terminate.
 */
package com.norlatia.wipark.sys;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Toast;

import com.norlatia.lightsdk.SdkContext;
import com.norlatia.lightsdk.utils.ErrorHanlder;
import com.norlatia.lightsdk.utils.Ylog;
import com.norlatia.msg.MsgManager;
import com.norlatia.wipark.ActivityLogin;
import com.tencent.bugly.crashreport.CrashReport;

public class SUApplication extends Application {
	private static final String buglyAppId = "YOUR_BUGLY_APP_ID";
	SUApplicationContext mAppContext;
	SysBroadcastReceiver receiver = null;
	private void initSysBroadcastReceiver(){
		receiver = new SysBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(android.net.wifi.WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(android.net.wifi.WifiManager.NETWORK_STATE_CHANGED_ACTION);

		registerReceiver(receiver, filter);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Built first so SUApplicationContext.getInstance() is set before anything else in the
		// process asks for it.
		mAppContext = new SUApplicationContext(this);
		CrashReport.initCrashReport(this, buglyAppId, false);
		Ylog.initImpl("SU");
		SdkContext.getInst().setErrHandler(new ErrorHanlder() {
			
			@Override
			public void onTokenError(int errnum, String errmsg) {
				// Message 17892097 makes AbsActivity screens finish themselves, clearing them
				// before the login screen is started.
				MsgManager.notifyMsg(17892097, null);
				Toast.makeText(SUApplication.this, errmsg, Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(SUApplication.this,ActivityLogin.class);
				// Needed because the activity is started from the Application context, which has
				// no task of its own.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
		SdkContext.getInst().initErrorDic(this);
		initSysBroadcastReceiver();
	}

	@Override
	public void onTerminate() {
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		super.onTerminate();
	}
}
