package com.norlatia.wipark.sys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norlatia.msg.MsgManager;

/**
 * On a Wi-Fi state or connection change the home page refreshes its state: 17891844 is the
 * refresh message ActivityMainHome registers.
 */
public class SysBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		MsgManager.notifyMsg(17891844, null);
	}
}
