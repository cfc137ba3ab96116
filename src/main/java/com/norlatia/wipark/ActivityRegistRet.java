/*
 * After sign-up, logs in with the user handed over from ActivityRegist while a progress bar runs.
 * A Timer ticks every 11 ms through the handler, raising progress by one per tick. From 90 on, the
 * handler waits for loginState, which onFinish sets from the login reply: 0 opens the home screen,
 * and a positive value shows a failure dialog leading to the login screen. On success the token is
 * stored and the user is set on the application context.
 */
package com.norlatia.wipark;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

import com.norlatia.dialog.DialogConst;
import com.norlatia.dialog.NormalDialog;
import com.norlatia.lightsdk.conn.CmdMgr;
import com.norlatia.lightsdk.conn.CmdTask;
import com.norlatia.lightsdk.model.AbsResult;
import com.norlatia.lightsdk.model.UserInfo;
import com.norlatia.lightsdk.services.WelcomeServ;
import com.norlatia.pubutils.Utils;
import com.norlatia.wipark.sys.AbsActivity;
import com.norlatia.wipark.sys.SUApplicationContext;

import java.util.Timer;
import java.util.TimerTask;

public class ActivityRegistRet extends AbsActivity implements
		CmdTask.AbsCallBack {

	/**
	 * Bundle key under which ActivityRegist puts the serialized UserInfo.
	 */
	public static final String BD_USER_KEY = "user";

	private ProgressBar progressBar;
	private static final int MSG_UPDATE_PROGRESS = 0;
	private Timer timer;
	private int progress = 0;
	/**
	 * -1 means no login reply yet. While it stays -1 the handler keeps ticking past 90 without
	 * leaving the screen.
	 */
	private int loginState = -1;

	private UserInfo user = null;

	/**
	 * Milliseconds between ticks, read when start schedules the timer. At 11 ms the bar reaches 90
	 * after about one second (90 ticks, the first at 0 ms).
	 */
	int period = 11;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_regist_ret);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);

		progressBar.setProgress(90);
		user = (UserInfo) getIntent().getExtras().getSerializable(
				ActivityRegistRet.BD_USER_KEY);

		// Login is sent before the timer starts. The handler acts on the result only once progress
		// reaches 90, even if the reply comes earlier.
		doLogin();

		start();
	}

	private void doLogin() {
		WelcomeServ serv = new WelcomeServ();

		serv.login(user, this);
	}

	// 关闭timer
	private void stop() {
		if (timer != null) {
			timer.cancel();
			// Ticks already posted to the handler find no timer and do nothing.
			timer = null;
		}
	}

	// 开启timer
	private void start() {
		stop();
		timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				handler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
			}
		}, 0, period);
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Ticks already queued when stop ran are dropped here, so a finished screen does not
			// navigate or open a dialog twice.
			if (timer == null) {
				return;
			}
			progress++;
			if (progress >= 90) {
				period = 100;

				// A positive loginState stops the timer before the dialog opens, so the dialog is
				// built only once.
				if (loginState == 0) {
					progressBar.setProgress(100);

					Intent intent = new Intent(ActivityRegistRet.this,
							ActivityMainHome.class);
					startActivity(intent);
					finish();
					// Cancels the timer after finish so no further ticks arrive.
					stop();
				} else if (loginState > 0) {
					// 提示登录失败
					progressBar.setProgress(100);
					stop();
					final NormalDialog dlg = new NormalDialog(
							ActivityRegistRet.this, DialogConst.DLG_REGIST_LOGIN_ERR);
					dlg.setContentView(NormalDialog.ENUM_DIALOG_VIEW.ONE_BUTTON_VIEW);

					dlg.setText(getResources().getString(
							R.string.autologin_failed));
					dlg.setFirstBTText(getResources().getString(
							R.string.confirm));
					dlg.setFirstBTListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(ActivityRegistRet.this,
									ActivityLogin.class);
							startActivity(intent);
							finish();
							NormalDialog.dismissDialog(DialogConst.DLG_REGIST_LOGIN_ERR);
						}
					});
					dlg.show();
				}

			} else {
				progressBar.setProgress(progress);
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onDestroy() {
		stop();
		super.onDestroy();
	}

	@Override
	public boolean msgArrival(int msgId, Object msgData) {
		super.checkToken(msgId);
		return false;
	}

	@Override
	public boolean onFinish(CmdTask task, AbsResult result) {
		if (task.getCmd() == CmdMgr.CMDS.LOGIN) {

			// Read by the handler on its next tick. A transport error (negative) counts as a
			// failure too.
			loginState = Math.abs(result.getErrNum());
			// On failure the handler reports it. Only a successful reply carries tokenId.
			if (loginState != 0) {
				return false;
			}

			String token = result.getData().get("tokenId").getAsString();

			user.setTokenId(token);

			// The token is saved through Utils and set on the user object, and the same user
			// becomes the application-wide user before the handler opens the home screen.
			Utils.saveToken(token);
			Utils.saveUserInfo(user);

			SUApplicationContext.getInstance().setgUserInfo(user);

		}
		return false;
	}

}
