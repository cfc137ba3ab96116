/*
 * Base activity that finishes itself when MsgManager delivers message 17892097, the message
 * SUApplication posts on a token error. It registers for that message in onCreate and unregisters
 * in onDestroy.
 */
package com.norlatia.wipark.sys;

import android.app.Activity;
import android.os.Bundle;

import com.norlatia.msg.MsgManager;
import com.norlatia.msg.MsgObserver;

public abstract class AbsActivity extends Activity implements MsgObserver{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MsgManager.register(17892097
				, this);
	}
	@Override
	public boolean msgArrival(int msgId, Object msgData) {
		checkToken(msgId);
		return false;
	}
	protected void checkToken(int msgId) {
		switch (msgId) {
		case 17892097:
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		MsgManager.unRegister(this);
		super.onDestroy();
	}
	
}
