/*
 * Runs the password-recovery screen: the user enters a phone number, asks for an SMS code, types
 * the six-digit code and submits it for server verification. The account field is checked on every
 * keystroke and again when it loses focus, where a well-formed number also triggers a server check
 * that the account exists. Both checks set checkAcc, the code field sets checkCode, and checkRight
 * combines the two to enable the next-step button. Sending a code starts a Timer countdown whose
 * ticks reach the UI through a Handler. Server replies land in onFinish by command type, and a
 * verified code opens ActivityMdfyPwd with the phone number and closes this screen.
 */
package com.norlatia.wipark;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norlatia.dialog.NormalDialog;
import com.norlatia.lightsdk.conn.CmdMgr;
import com.norlatia.lightsdk.conn.CmdTask;
import com.norlatia.lightsdk.model.AbsResult;
import com.norlatia.lightsdk.services.WelcomeServ;
import com.norlatia.lightsdk.utils.SdkUtils;
import com.norlatia.lightsdk.utils.Ylog;
import com.norlatia.msg.MsgManager;
import com.norlatia.pubutils.Utils;
import com.norlatia.widgets.NormalTitle;
import com.norlatia.wipark.sys.AbsActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 忘记密码
 * 
 */
public class ActivityForgetPsw extends AbsActivity implements CmdTask.AbsCallBack {
	private static final String TAG = "ForgetPswActivity";
	NormalTitle title;
	private Button authBtn;
	private EditText accountEditText;
	private EditText authEditText;
	private NormalDialog accountEmptyDlg;
	private Button nextStepBtn;
	private TextView txtErrTips;
	 /**
	  * Set by the format checks and by the account-existence reply in onFinish; checkRight
	  * requires it together with checkCode.
	  */
	 private boolean checkAcc = false;//如果用到btn可用状态，加上这个条件才合理
	 private boolean checkCode = false;//如果用到btn可用状态，加上这个条件才合理
	private static final int MSG_UPDATE = 0;
	/**
	 * Seconds left on the resend countdown; stop puts it back to 60.
	 */
	private int count = 60;
	/**
	 * A zero delay makes the first tick fire at once, so the button reads "( 59 )" right after
	 * sending.
	 */
	private static final long delay = 0;
	private static final long period = 1000;
	private Timer timer;//计时器
	/**
	 * TimerTask runs on the Timer's own thread, so each tick is posted here as MSG_UPDATE and
	 * update changes the button on the thread this Handler was created on.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_UPDATE:
				update();
				break;

			default:
				break;
			}


			super.handleMessage(msg);
		}

	};
	/**
	 * Read by the account validators so a valid number does not re-enable the send button during a
	 * countdown.
	 */
	private boolean timerRunning = false;
	private String phoneNum = ""; // 申请验证码的号码
	private String code = ""; // 申请验证码
	/**
	 * Decrements before displaying: ticks show 59, 58 … and when the 60th tick reaches 0, stop
	 * restores the button, about 59 seconds after sending.
	 */
	private void update() {
		count--;
		authBtn.setText("( " + count + " )");
		if (count == 0) {
			stop();
		}
	}

	/**
	 * Tolerates a null timer, so start and onDestroy can call it whether or not a countdown ever
	 * ran.
	 */
	private void stop() {
		timerRunning = false;
		count = 60;
		authBtn.setEnabled(true);
		authBtn.setText(R.string.send_sms_code);
		if (timer != null) {
			timer.cancel();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_forgetpsw);
		// init must run first because initData and initLis use the views it looks up.
		init();
		registMsg();
		initData();
		initLis();
	}

	private void initLis() {
		accountEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Gaining focus clears any right or error icon until the field is checked again on
				// focus loss.
				if (hasFocus) {
					// 此处为得到焦点时的处理内容
					accountEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				} else {
					String acco = accountEditText.getText().toString();
					if (acco.length() == 0) {//帐号是空
						Drawable drawable = ActivityForgetPsw.this.getResources().getDrawable(R.drawable.input_err);
						accountEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
						txtErrTips.setText(R.string.error_please_input_account);
						authBtn.setEnabled(false);//帐号为空时禁用发送按钮
					} else {//帐号不为空
						boolean ret = SdkUtils.isPhoneVolid(acco);
						if (!ret) {//格式不正确
							Drawable drawable = ActivityForgetPsw.this.getResources().getDrawable(R.drawable.input_err);
							accountEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
							txtErrTips.setText(R.string.error_please_account_format);
							authBtn.setEnabled(false);
							checkAcc = false;
							checkRight();
						} else {//格式正确
							accountEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
							txtErrTips.setText("");
							checkAcc = true;
							checkRight();
							// A well-formed number enables sending unless a countdown is running,
							// then asks the server whether the account exists; the reply in
							// onFinish can still set checkAcc back to false.
							authBtn.setEnabled(!timerRunning);//不在倒计时中就启用
							WelcomeServ serv = new WelcomeServ();
							serv.isAccountExist(acco, ActivityForgetPsw.this);
						}
					}

				}
			}
		});

		authEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only the length is checked: "12345" shows the error icon and leaves checkCode
				// false, "123456" shows the right icon whatever its characters.
				boolean isRight = s.length() == 6;
				if (isRight) {
					Drawable drawable = ActivityForgetPsw.this.getResources().getDrawable(R.drawable.input_right);
					authEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
					txtErrTips.setText("");
					checkCode = true;
					checkRight();
				} else {
					Drawable drawable = ActivityForgetPsw.this.getResources().getDrawable(R.drawable.input_err);
					authEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
					checkCode = false;
					checkRight();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Runs on every keystroke and sets checkAcc from the format alone, so editing after a "not
		// found" reply can make it true again until focus leaves and the server is asked again.
		accountEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				boolean isRight = SdkUtils.isPhoneVolid(s.toString()); // 手机号验证

				checkAcc = isRight;
				if (isRight) {
					// 格式验证正确了
					Drawable drawable = ActivityForgetPsw.this.getResources().getDrawable(R.drawable.input_right);
					accountEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
					txtErrTips.setText("");
					authBtn.setEnabled(!timerRunning);
				}else{
					authBtn.setEnabled(false);
				}
				checkRight();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}
	
	/**
	 * Call after every change to checkAcc or checkCode; next step is enabled only when both are
	 * true.
	 */
	private void checkRight() {
		Ylog.e("regist is right", "checkAcc:" + checkAcc + ";checkCode:" + checkCode);
		nextStepBtn.setEnabled(checkAcc && checkCode);
	}

	private void initData() {
		authBtn.setText(R.string.send_sms_code);
		title.setTitle(R.string.welcom_forget_find_pwd);
	}

	private void init() {
		accountEditText = (EditText) this.findViewById(R.id.editPhoneNum);
		authEditText = (EditText) this.findViewById(R.id.editSmsCode);
		title = (NormalTitle) this.findViewById(R.id.normalTitle1);
		authBtn = (Button) this.findViewById(R.id.btnSendSmsCode);
		nextStepBtn = (Button) this.findViewById(R.id.btnNext);
		txtErrTips = (TextView) this.findViewById(R.id.txtCodeErrorTip);
	}

	/**
	 * 开始计时器
	 * 
	 */
	private void start() {
		// Cancels any earlier timer and resets count to 60 first; a cancelled Timer cannot be
		// rescheduled, so a new one is created each time.
		stop();
		timerRunning = true;
		authBtn.setEnabled(false);
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				Message msg = Message.obtain();
				msg.what = MSG_UPDATE;
				handler.sendMessage(msg);
			}
		}, delay, period);
	}

	/**
	 * The countdown starts without waiting for the server; onFinish stops it if the SEND_SMS_CODE
	 * reply reports an error.
	 */
	public void doSendSms(View view) {

		String phone = accountEditText.getText().toString().trim();
		WelcomeServ serv = new WelcomeServ();
		serv.sendRequestCode(phone, 1, this);
		start();// 开始倒计时
	}

	/**
	 * 完成验证
	 * 
	 * @param view
	 */
	public void sendVolid(View view) {
		phoneNum = accountEditText.getText().toString().trim();
		code = authEditText.getText().toString().trim();
		WelcomeServ serv = new WelcomeServ();
		serv.volidateSmsCode(phoneNum, code, this);

	}

	public void doSend(String num) {
	}

	private void registMsg() {
	}

	@Override
	protected void onDestroy() {
		stop();
		unRegistMsg();
		super.onDestroy();
	}

	private void unRegistMsg() {
		MsgManager.unRegister(this);
	}
	@Override
	public boolean msgArrival(int msgId, Object msgData) {
		// Every incoming message id goes to the token check, and false is always returned.
		super.checkToken(msgId);
		
		return false;
	}

	@Override
	public boolean onFinish(CmdTask task, AbsResult result) {
		// For QUERY_ACCOUNT_EXIST a reginfo of 0 marks the account missing and blocks next step,
		// and any other value accepts it; a non-zero errnum leaves the state as it was.
		if (task.getCmd() == CmdMgr.CMDS.QUERY_ACCOUNT_EXIST) {
			int errnum = result.getErrNum();
			if (errnum == 0) {
				int ret = result.getData().get("reginfo").getAsInt();
				if (ret == 0) {//找不到帐号
					Drawable drawable = ActivityForgetPsw.this.getResources().getDrawable(R.drawable.input_err);
					accountEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
					txtErrTips.setText(R.string.forget_find_account_not_exist);
					checkAcc = false;
					checkRight();
				} else {
					Drawable drawable = ActivityForgetPsw.this.getResources().getDrawable(R.drawable.input_right);
					accountEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
					txtErrTips.setText("");
					checkAcc = true;
					checkRight();
				}
			}
		} else if (task.getCmd() == CmdMgr.CMDS.FORGET_VOLIDAT_SMS_CODE) {
			int errnum = result.getErrNum();
			if (errnum == 0) {
				Intent intent = new Intent(this, ActivityMdfyPwd.class);// 传递种为创建新密码
				Bundle bd = new Bundle();
				bd.putInt(ActivityMdfyPwd.KEY_FROM, ActivityMdfyPwd.FROM_FORGET_PWD);
				// Reads the field again rather than using phoneNum saved in sendVolid.
				String phone = accountEditText.getText().toString();
				bd.putString(ActivityMdfyPwd.KEY, phone);
				intent.putExtras(bd);
				startActivity(intent);
				this.finish();
			} else {
				// A rejected code stops the countdown so a new code can be requested at once.
				stop();
				Utils.showErrMsgDlg(this, null, result.getErrMsg(), R.drawable.icon_failed);

			}
		} else if(task.getCmd() == CmdMgr.CMDS.SEND_SMS_CODE){
			int errnum = result.getErrNum();
			// Only failures are handled here; on success the countdown keeps running.
			if (errnum != 0) {
				stop();
				Utils.showErrMsgDlg(this, null, result.getErrMsg(), R.drawable.icon_failed);
			}
		}
		return false;
	
	}


}
