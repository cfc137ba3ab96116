/*
 * Runs the sign-up screen, where a phone number, a password, the repeated password and an SMS code
 * are each checked and raise one of four flags. Focus-loss and typing listeners set those flags,
 * and checkRight enables the register button only when all four are true. The phone number's flag
 * comes back later, in onFinish, once the account-exists query answers. doSendSms requests a code
 * and starts a one-second Timer, whose ticks go through the handler to count down on the SMS
 * button. doRegist fills the shared user object and sends it, and on success the same object is
 * handed to ActivityRegistRet.
 */
package com.norlatia.wipark;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlatia.dialog.DialogConst;
import com.norlatia.dialog.NormalDialog;
import com.norlatia.lightsdk.conn.CmdMgr;
import com.norlatia.lightsdk.conn.CmdTask;
import com.norlatia.lightsdk.model.AbsResult;
import com.norlatia.lightsdk.model.UserInfo;
import com.norlatia.lightsdk.services.WelcomeServ;
import com.norlatia.lightsdk.utils.SdkUtils;
import com.norlatia.lightsdk.utils.Ylog;
import com.norlatia.pubutils.Utils;
import com.norlatia.widgets.NormalTitle;
import com.norlatia.wipark.sys.AbsActivity;

import java.util.Timer;
import java.util.TimerTask;

public class ActivityRegist extends AbsActivity implements CmdTask.AbsCallBack {

	String welcome = "";

	ImageView cloud1;
	TextView tvCenter;

	EditText smsCode;
	Button registBtn;
	Button smsBtn;
	EditText account;
	EditText accPwd;
	EditText accRpwd;

	TextView txtErrTips;

	NormalTitle normalTitle1;

	private Timer timer;

	/**
	 * The first tick fires at once, then one fires every 1000 ms.
	 */
	private static final long delay = 0;
	private static final long period = 1000;

	private static final int MSG_UPDATE = 0;
	/**
	 * Seconds still shown on the SMS button. stop puts it back to 60, so each countdown starts
	 * from the same value.
	 */
	private int count = 60;

	/**
	 * 账号校验是否通过 
	 */
	private boolean checkAcc = false;
	/**
	 * 密码1校验是否通过 
	 */
	private boolean checkPwd = false;
	/**
	 * 密码2校验是否通过 
	 */
	private boolean checkPwd2 = false;
	/**
	 * 验证码校验是否通过 
	 */
	private boolean checkCode = false;

	/**
	 * Timer ticks run on a background thread, so they are posted here and update runs on the
	 * thread that created the activity, where the views may be changed.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_UPDATE:
				update();
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Tracks whether a countdown is running, so that onFinish does not re-enable the SMS button
	 * while it runs.
	 */
	private boolean timerRunning = false;

	/**
	 * Resets the countdown and the button and cancels the timer. start calls it first so that only
	 * one timer ticks at a time, and onDestroy calls it so no ticks outlive the screen.
	 */
	private void stop() {
		timerRunning = false;
		count = 60;
		smsBtn.setEnabled(true);
		smsBtn.setText(R.string.send_sms_code);
		if (timer != null) {
			timer.cancel();
		}
	}

	/**
	 * With count at 60 and the first tick at 0 ms, the button shows "( 59 )" at once. After 59
	 * more ticks, about 59 seconds later, count reaches 0 and stop restores the button text and
	 * enables it.
	 */
	private void update() {
		count--;
		smsBtn.setText("( " + count + " )");
		if (count == 0) {
			stop();
		}
	}

	/**
	 * Disables the SMS button for the whole countdown. It is enabled again only by stop, or by
	 * onFinish once no countdown is running.
	 */
	private void start() {
		stop();
		timerRunning = true;
		smsBtn.setEnabled(false);
		timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				Message msg = Message.obtain();
				msg.what = MSG_UPDATE;
				handler.sendMessage(msg);
			}
		}, delay, period);
	}

	/**
	 * Filled by doRegist, then passed on to the next screen when the REGIST reply succeeds.
	 */
	UserInfo user = new UserInfo();

	/**
	 * Any open dialog with the same id is dismissed first, so only one protocol dialog shows. The
	 * size uses the first two entries of the screen array in dp: on a 360 by 640 dp screen the
	 * dialog is 340 wide and 640 / 3 * 2 = 426 high.
	 */
	public void showUserProtocol(View v) {
		NormalDialog.dismissDialog(DialogConst.DLG_USER_PROTOCOL);
		final NormalDialog dlg = new NormalDialog(this,
				DialogConst.DLG_USER_PROTOCOL);
		float ww[] = Utils.getScreenWidth(this);
		int wid = Utils.px2dip(this, ww[0]) - 20;
		int hei = Utils.px2dip(this, ww[1]) / 3 * 2;
		View dlgView = LayoutInflater.from(this).inflate(
				R.layout.dialog_onlytxt_view_bt1, null);

		dlg.setContentView(dlgView, new ViewGroup.LayoutParams(wid, hei));
		TextView content = (TextView) dlg.findViewById(R.id.dialog_text);
		TextView title = (TextView) dlg.findViewById(R.id.dialog_title);
		Button btn = (Button) dlg.findViewById(R.id.dialog_first_button);
		title.setText(R.string.user_protocol_title);
		content.setText(R.string.user_protocol_content);
		btn.setText(R.string.i_know);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				NormalDialog.dismissDialog(DialogConst.DLG_USER_PROTOCOL);
			}
		});
		dlg.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds the content, or Android
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_regist);
		smsCode = (EditText) findViewById(R.id.editSmsCode);
		registBtn = (Button) findViewById(R.id.btnRegist);
		smsBtn = (Button) findViewById(R.id.btnSendSmsCode);
		account = (EditText) findViewById(R.id.editPhoneNum);
		accPwd = (EditText) findViewById(R.id.editPwd1);
		accRpwd = (EditText) findViewById(R.id.editPwd2);
		txtErrTips =  (TextView) findViewById(R.id.txtCodeErrorTip);
		normalTitle1 = (NormalTitle) findViewById(R.id.normalTitle1);

		normalTitle1.setTitle(R.string.regist);
		// Listeners are attached only after all views are found, because they reach across fields
		// (accPwd reads accRpwd, for example).
		initLis();
	}

	private void initLis() {
		// Both this watcher and the focus listener below write checkCode, so whichever event fires
		// last decides the flag.
		smsCode.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {
				// Only a length of exactly 6 marks the code valid while typing. Other lengths
				// clear checkCode.
				if (s.length() == 6) {
					Drawable rightdrawable = getResources().getDrawable(
							R.drawable.input_right);
					smsCode.setCompoundDrawablesWithIntrinsicBounds(null, null,
							rightdrawable, null);
					txtErrTips.setText("");
					checkCode = true;
					
					checkRight();
				} else {
					checkCode = false;
					checkRight();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});
		// Gaining focus clears the field's icon. Losing it checks for empty input first, then asks
		// SdkUtils.isSmsCodeVolid, and sets the icon, tip and checkCode to match.
		smsCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View arg0, boolean focus) {

				String acco = smsCode.getText().toString();
				if (focus == true) {
					/**
					 * 设置图标，控制提示语句
					 */
					smsCode.setCompoundDrawablesWithIntrinsicBounds(null, null,
							null, null);
				} else {
					if (acco.length() == 0) {
						Drawable rightdrawable = getResources().getDrawable(
								R.drawable.input_err);
						smsCode.setCompoundDrawablesWithIntrinsicBounds(null,
								null, rightdrawable, null);
						txtErrTips
								.setText(R.string.regist_input_sms_code_input_tip);
						checkCode = false;
						
						checkRight();
					} else {
						boolean ret = SdkUtils.isSmsCodeVolid(acco);
						if (ret == false) {
							Drawable rightdrawable = getResources()
									.getDrawable(R.drawable.input_err);
							smsCode.setCompoundDrawablesWithIntrinsicBounds(
									null, null, rightdrawable, null);
							txtErrTips.setText("aaaaaaaa");
							checkCode = false;
							
							checkRight();
						} else {
							Drawable rightdrawable = getResources()
									.getDrawable(R.drawable.input_right);
							smsCode.setCompoundDrawablesWithIntrinsicBounds(
									null, null, rightdrawable, null);
							txtErrTips.setText("");
							checkCode = true;
							
							checkRight();
						}
					}
				}
			}
		});
		// On focus loss, an empty or malformed number shows an error, clears checkAcc and disables
		// the SMS button, so no code is requested for it. A well-formed number leaves checkAcc
		// unchanged here and starts the existence query.
		account.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean focus) {
				if (focus == true) {
					/**
					 * 设置图标，控制提示语句
					 */
					account.setCompoundDrawablesWithIntrinsicBounds(null, null,
							null, null);
				} else {
					String acco = account.getText().toString();
					if (acco.length() == 0) {// 失去焦点的时候判断用户名是不是为空
						// 设置错误图标，控制提示语句
						Drawable rightdrawable = getResources().getDrawable(
								R.drawable.input_err);
						account.setCompoundDrawablesWithIntrinsicBounds(null,
								null, rightdrawable, null);
						txtErrTips
								.setText(R.string.error_please_input_account);
						smsBtn.setEnabled(false);
						checkAcc = false;
						
						checkRight();
					} else {
						boolean ret = SdkUtils.isPhoneVolid(acco);
						if (ret == false) {
							Drawable rightdrawable = getResources()
									.getDrawable(R.drawable.input_err);
							account.setCompoundDrawablesWithIntrinsicBounds(
									null, null, rightdrawable, null);
							txtErrTips
									.setText(R.string.error_please_account_format);
							smsBtn.setEnabled(false);
							checkAcc = false;
							
							checkRight();
						} else {
							account.setCompoundDrawablesWithIntrinsicBounds(
									null, null, null, null);
							txtErrTips.setText("");

							// The answer arrives asynchronously in onFinish under
							// QUERY_ACCOUNT_EXIST. Until then the checkRight call below still sees
							// the earlier checkAcc.
							WelcomeServ serv = new WelcomeServ();
							serv.isAccountExist(acco, ActivityRegist.this);
							
							checkRight();
						}
					}
				}

			}
		});

		// Checks the first password on focus loss: empty, then SdkUtils.isPwdVolid. On success it
		// also re-evaluates the repeat, so editing this field after a match cannot leave checkPwd2
		// stale.
		accPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean focus) {
				if (focus == true) {
					/**
					 * 设置图标，控制提示语句
					 */
					accPwd.setCompoundDrawablesWithIntrinsicBounds(null, null,
							null, null);
				} else {
					String pwd = accPwd.getText().toString();
					if (pwd.length() == 0) {// 失去焦点的时候判断密码是不是为空
						// 设置错误图标，控制提示语句
						Drawable rightdrawable = getResources().getDrawable(
								R.drawable.input_err);
						accPwd.setCompoundDrawablesWithIntrinsicBounds(null,
								null, rightdrawable, null);
						txtErrTips.setText(R.string.regist_input_set_new_pwd);
						checkPwd = false;
						
						checkRight();
					} else {
						boolean ret = SdkUtils.isPwdVolid(pwd);
						if (ret == false) {
							Drawable rightdrawable = getResources()
									.getDrawable(R.drawable.input_err);
							accPwd.setCompoundDrawablesWithIntrinsicBounds(
									null, null, rightdrawable, null);
							txtErrTips.setText(R.string.regist_set_pwd_not_volid);
							checkPwd = false;
							
							checkRight();
						} else {
							Drawable rightdrawable = getResources()
									.getDrawable(R.drawable.input_right);
							accPwd.setCompoundDrawablesWithIntrinsicBounds(
									null, null, rightdrawable, null);
							txtErrTips.setText("");
							checkPwd = true;
							// A changed password counts as confirmed only while the repeat matches it.
							checkPwd2 = pwd.equals(accRpwd.getText().toString());
							
							checkRight();
						}
					}
				}
			}
		});
		// Checks the repeat on focus loss. An empty value is rejected before the comparison, so
		// two empty fields never count as matching.
		accRpwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean focus) {
				if (focus == true) {
					/**
					 * 设置图标，控制提示语句
					 */
					accRpwd.setCompoundDrawablesWithIntrinsicBounds(null, null,
							null, null);
				} else {
					// The match is checked when this field loses focus, and again when the first
					// password is left valid.
					String pwd1 = accPwd.getText().toString();
					String pwd2 = accRpwd.getText().toString();
					if (pwd2.length() == 0) {// 失去焦点的时候判断密码是不是为空
						// 设置错误图标，控制提示语句
						Drawable rightdrawable = getResources().getDrawable(
								R.drawable.input_err);
						accRpwd.setCompoundDrawablesWithIntrinsicBounds(null,
								null, rightdrawable, null);
						txtErrTips.setText(R.string.regist_pwd_not_allowed_empty);
						checkPwd2 = false;
						
						checkRight();
					} else {
						boolean ret = pwd1.equals(pwd2);
						if (ret == false) {
							Drawable rightdrawable = getResources()
									.getDrawable(R.drawable.input_err);
							accRpwd.setCompoundDrawablesWithIntrinsicBounds(
									null, null, rightdrawable, null);
							txtErrTips.setText(R.string.regist_pwd_not_same);
							checkPwd2 = false;
							
							checkRight();
						} else {
							Drawable rightdrawable = getResources()
									.getDrawable(R.drawable.input_right);
							accRpwd.setCompoundDrawablesWithIntrinsicBounds(
									null, null, rightdrawable, null);
							txtErrTips.setText("");
							checkPwd2 = true;
							
							checkRight();
						}
					}
				}
			}
		});
	}

	/**
	 * 发送注册的短信验证码 
	 * 
	 * @param view
	 */
	public void doSendSms(View view) {
		// The code request is sent and the countdown started at once, without waiting for the
		// reply. onFinish stops the countdown if SEND_SMS_CODE reports an error.
		String phone = account.getText().toString().trim();
		WelcomeServ serv = new WelcomeServ();
		serv.sendRequestCode(phone, 0, this);

		start();
	}

	/**
	 * 
	 * 注册 
	 * 
	 * @param view
	 */
	public void doRegist(View view) {
		// Reads the trimmed field values into the shared user object, which onFinish later
		// forwards on success. Nothing here re-checks the flags, and the button's enabled state is
		// the only gate.
		WelcomeServ serv = new WelcomeServ();
		String code = smsCode.getText().toString().trim();
		String acco = account.getText().toString().trim();
		String pwd = accPwd.getText().toString().trim();
		user.setAccount(acco);
		user.setPassword(pwd);
		user.setPhoneMsgCode(code);
		serv.regist(this, user);
	}
	
	/**
	 * The single place that decides whether registering is allowed. Every listener and reply that
	 * changes a flag calls it right after.
	 */
	private void checkRight(){
		Ylog.e("regist is right", "checkAcc:"+checkAcc+";checkPwd:"+checkPwd+";checkPwd2:"+checkPwd2+";checkCode:"+checkCode);
		registBtn.setEnabled(checkAcc&&checkPwd&&checkPwd2&&checkCode);
	}

	@Override
	protected void onDestroy() {
		// Cancels the countdown timer before the activity goes away.
		stop();
		super.onDestroy();
	}

	@Override
	public boolean msgArrival(int msgId, Object msgData) {
		// Only hands the message id to the base class's checkToken. The false result is returned
		// for every message.
		super.checkToken(msgId);
		return false;
	}

	@Override
	public boolean onFinish(CmdTask task, AbsResult result) {

		// One callback serves the three commands this screen sends, told apart by task.getCmd().
		if (task.getCmd() == CmdMgr.CMDS.QUERY_ACCOUNT_EXIST) {
			int errnum = result.getErrNum();
			if (0 == errnum) {
				// reginfo 0 means the number is free. Any other value shows the account-exists tip
				// and keeps the SMS button off.
				int ret = result.getData().get("reginfo").getAsInt();
				Ylog.e("aaaa", "aaaa:" + ret);
				// A nonzero reginfo shows the account-exists tip and clears checkAcc.
				if (ret != 0) {
					Drawable rightdrawable = getResources().getDrawable(
							R.drawable.input_err);
					account.setCompoundDrawablesWithIntrinsicBounds(null, null,
							rightdrawable, null);
					txtErrTips.setText(R.string.regist_account_exist);
					smsBtn.setEnabled(false);
					checkAcc = false;
					
					checkRight();
				} else {
					Drawable rightdrawable = getResources().getDrawable(
							R.drawable.input_right);
					account.setCompoundDrawablesWithIntrinsicBounds(null, null,
							rightdrawable, null);
					txtErrTips.setText("");
					// A free number re-enables the SMS button only when no countdown is running.
					smsBtn.setEnabled(!timerRunning);
					checkAcc = true;
					
					checkRight();
				}
			} else {
				// A failed query leaves checkAcc as it was and only restores the SMS button
				// outside a countdown.
				smsBtn.setEnabled(!timerRunning);
			}
		} else if (task.getCmd() == CmdMgr.CMDS.SEND_SMS_CODE) {
			int errnum = result.getErrNum();
			if (0 != errnum) {
				// Resets the countdown so the user can ask for a code again right away.
				stop();
				Utils.showErrMsgDlg(this, null, result.getErrMsg(),
						R.drawable.icon_failed);
			}
		} else if (task.getCmd() == CmdMgr.CMDS.REGIST) {
			int errnum = result.getErrNum();
			if (0 == errnum) {
				// The registered user, with account and password, goes to ActivityRegistRet, which
				// logs in with it. finish removes this screen from the back stack.
				Intent intent = new Intent(this, ActivityRegistRet.class);
				Bundle bd = new Bundle();
				bd.putSerializable(ActivityRegistRet.BD_USER_KEY, user);
				intent.putExtras(bd);
				startActivity(intent);
				finish();
			} else {
				// The error number is prefixed in brackets: errNum 5 with message "x" shows
				// "[5]x".
				String msg = "[" + result.getErrNum() + "]"
						+ result.getErrMsg();
				Utils.showErrMsgDlg(this, null, msg, R.drawable.icon_failed);
			}
		}

		return false;
	}

}
