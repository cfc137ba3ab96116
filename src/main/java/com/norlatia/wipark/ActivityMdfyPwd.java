/*
 * Lets the user set a new password by typing it twice, then sends it with a phone number taken
 * from the launching intent. Two text watchers re-check both fields on every edit and store the
 * results in checkPwd1 and checkPwd2, which checkRight combines to enable the submit button. The
 * reply comes back through onFinish, which shows either the server error or a success dialog that
 * leads to the login screen.
 */
package com.norlatia.wipark;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norlatia.dialog.DialogConst;
import com.norlatia.dialog.NormalDialog;
import com.norlatia.lightsdk.conn.CmdTask;
import com.norlatia.lightsdk.model.AbsResult;
import com.norlatia.lightsdk.services.WelcomeServ;
import com.norlatia.lightsdk.utils.SdkUtils;
import com.norlatia.lightsdk.utils.Ylog;
import com.norlatia.pubutils.Utils;
import com.norlatia.widgets.NormalTitle;
import com.norlatia.wipark.sys.AbsActivity;

public class ActivityMdfyPwd extends AbsActivity implements
		CmdTask.AbsCallBack {

	private static final String TAG = "RegistMdfyPwd";
	public static final String KEY = "phone";
	public static final String KEY_FROM = "from";
	public static final int FROM_REGIST = 0;
	public static final int FROM_FORGET_PWD = 1;

	EditText pwd, pwd2;
	NormalTitle title;
	TextView txtErrTips;

	Button find;

	/**
	 * These keep their defaults when the intent lacks the matching extra; an empty phone is still
	 * sent by doMdfyPwd.
	 */
	private int from = FROM_REGIST;
	private String phone = "";

	/**
	 * Only the watchers write these flags. checkRight does not run until the first edit, so the
	 * button keeps its layout state until then.
	 */
	boolean checkPwd1 = false;
	boolean checkPwd2 = false;

	private void initLis() {
		pwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The first field alone decides checkPwd1. A valid value gets the tick icon and
				// clears the tip; an invalid one loses the icon but leaves any tip text in place.
				boolean isValid = SdkUtils.isPwdVolid(s.toString());
				checkPwd1 = isValid;
				if (isValid) {
					Drawable drawable = getResources().getDrawable(
							R.drawable.input_right);
					pwd.setCompoundDrawablesWithIntrinsicBounds(null, null,
							drawable, null);
					txtErrTips.setText("");
				} else {
					pwd.setCompoundDrawablesWithIntrinsicBounds(null, null,
							null, null);
				}
				// Equality is checked again here, since editing the first field can turn a
				// matching second field into a wrong one, or the reverse.
				String pwd2Str = pwd2.getText().toString();
				checkPwd(s.toString(), pwd2Str);
				checkRight();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		pwd2.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String pwd1 = pwd.getText().toString();
				checkPwd(pwd1, s.toString());
				checkRight();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * If the strings are equal, which includes both being empty, the second field gets the tick
	 * and checkPwd2 becomes true. An empty second field sets false without touching the icon or
	 * tip. Otherwise the error icon and mismatch tip appear. E.g. "abc123" vs "abc" takes the last
	 * branch.
	 */
	private void checkPwd(String pwd1Str, String pwd2Str) {
		if (pwd1Str.equals(pwd2Str)) {
			Drawable drawable = getResources()
					.getDrawable(R.drawable.input_right);
			pwd2.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable,
					null);
			txtErrTips.setText("");
			checkPwd2 = true;
		} else if (pwd2Str.length() == 0) {
			checkPwd2 = false;
		} else {
			Drawable drawable = getResources().getDrawable(
					R.drawable.input_err);
			pwd2.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable,
					null);
			txtErrTips.setText(R.string.regist_pwd_not_same);
			checkPwd2 = false;
		}
	}

	private void checkRight() {
		// Logs both flags on every keystroke, then enables the button only when the first field is
		// valid and both fields match.
		Ylog.e("regist is right", "checkPwd1:" + checkPwd1 + ";checkPwd2:"
				+ checkPwd2);
		find.setEnabled(checkPwd1 && checkPwd2);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_regist_mdfy_pwd);

		pwd = (EditText) findViewById(R.id.edtPwd);
		pwd2 = (EditText) findViewById(R.id.edtPwd2);
		title = (NormalTitle) findViewById(R.id.title);
		txtErrTips = (TextView) findViewById(R.id.txtErrTips);
		find = (Button) findViewById(R.id.mdfyPwd);

		Bundle bd = this.getIntent().getExtras();
		if (bd != null && bd.containsKey(KEY)) {
			phone = bd.getString(KEY);
		} else {
			Log.e(TAG, "bd is null or bd not contains phone");
		}
		if (bd != null && bd.containsKey(KEY_FROM)) {
			from = bd.getInt(KEY_FROM);
		}
		if (from == FROM_FORGET_PWD) {
			title.setTitle(R.string.login_forget_pwd);
		} else if (from == FROM_REGIST) {
			title.setTitle("ccccccccccc");
		}
		initLis();
	}

	public void doMdfyPwd(View view) {
		// Sends the trimmed first field, always through forgetPwd whatever the from value is; the
		// reply arrives in onFinish.
		String pwdStr = pwd.getText().toString().trim();
		WelcomeServ serv = new WelcomeServ();
		serv.forgetPwd(phone, pwdStr, this);
	}

	@Override
	public boolean onFinish(CmdTask task, AbsResult result) {
		switch (task.getCmd()) {
		// Only FORGET_PWD replies are handled. Error number 0 means success; any other value shows
		// the server message and keeps the user on this screen.
		case FORGET_PWD:
			int ret = result.getErrNum();
			if (ret == 0) {
				mdfySucc();
			} else {
				Utils.showErrMsgDlg(this, null, result.getErrMsg(),
						R.drawable.icon_failed);
			}
			break;
		default:
			break;
		}

		return false;
	}

	private void mdfySucc() {
		final NormalDialog dlg = new NormalDialog(this, DialogConst.DLG_FINDPWD_MDFY_SUCC);
		dlg.setContentView(NormalDialog.ENUM_DIALOG_VIEW.ONE_BUTTON_VIEW);
		dlg.setIcon(R.drawable.dlg_regist_succ);
		dlg.setTitle(getResources().getString(R.string.pwd_mdfy_successed));
		dlg.setFirstBTText(getResources().getString(R.string.confirm));
		dlg.setFirstBTListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirming opens the login screen and closes this one; the dialog is then
				// dismissed by its id, not through dlg.
				Intent intent = new Intent(ActivityMdfyPwd.this,
						ActivityLogin.class);
				startActivity(intent);
				finish();
				NormalDialog.dismissDialog(DialogConst.DLG_FINDPWD_MDFY_SUCC);
			}
		});
		dlg.show();
	}

	@Override
	public boolean msgArrival(int msgId, Object msgData) {
		super.checkToken(msgId);
		return false;
	}

}
