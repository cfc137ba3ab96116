package com.norlatia.wipark.sys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norlatia.msg.MsgId;
import com.norlatia.msg.MsgManager;

/**
 * On a Wi-Fi state or connection change the home page refreshes its state.
 */
public class SysBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		MsgManager.notifyMsg(MsgId.ViewRefreshHomeTime, null);
	}
}
