/*
 * Runs the login screen: it prefills the saved account and auto-login choice, checks the input
 * locally and passes valid credentials to WelcomeServ.login, whose reply arrives in onFinish. On
 * success the reply data is parsed with Gson into RetLogin, and the token and user info are stored
 * both in saved settings and in the application context. It then opens ActivityMainHome and
 * finishes; on failure it shows the server's error message. Two other handlers open the
 * registration and password-recovery screens.
 */
package com.norlatia.wipark;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norlatia.lightsdk.conn.CmdTask;
import com.norlatia.lightsdk.model.AbsResult;
import com.norlatia.lightsdk.model.RetLogin;
import com.norlatia.lightsdk.model.UserInfo;
import com.norlatia.lightsdk.services.WelcomeServ;
import com.norlatia.lightsdk.utils.SdkUtils;
import com.norlatia.pubutils.Utils;
import com.norlatia.wipark.sys.ConfigStorage;
import com.norlatia.wipark.sys.SUApplicationContext;

public class ActivityLogin extends Activity implements CmdTask.AbsCallBack {
	/**
	 * Built in login and read again in onFinish to attach the token, so a LOGIN reply has to
	 * follow a call to login.
	 */
	UserInfo info;
	EditText accountEdit;
	EditText pwdEdit;
	Button login;
	ImageView cloud1;
	TextView tvCenter;
	CheckBox checkbox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		TextView tv = (TextView) findViewById(R.id.txt_head);
		String str = getResources().getString(R.string.foxconn);
		// Parsed as HTML so markup in these string resources displays formatted.
		tv.setText(Html.fromHtml(str));
		str = getResources().getString(R.string.login_txt_regist);
		TextView tv2 = (TextView) findViewById(R.id.txtBottom);
		tv2.setText(Html.fromHtml(str));
		accountEdit = (EditText) findViewById(R.id.loginAccount);
		pwdEdit = (EditText) findViewById(R.id.loginPwd);
		login = (Button) findViewById(R.id.btnLogin);
		checkbox = (CheckBox) findViewById(R.id.rememberPwd);
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The auto-login preference is saved on every toggle, not only at login.
				Utils.saveAutoLogin(isChecked);
			}
		});
		initData();
	}

	private void initData() {
		String account = SUApplicationContext.getConfigStorage().getString(ConfigStorage.KEY_USERINFO_ACCOUNT, "");
		SUApplicationContext.getConfigStorage().getString(ConfigStorage.KEY_USERINFO_PWD, "");
		boolean isAutoLogin = SUApplicationContext.getConfigStorage().getBoolean(ConfigStorage.KEY_IS_AUTOLOGIN, false);
		// The listener is already attached, so when the saved value is true this call fires it and
		// saves true again.
		checkbox.setChecked(isAutoLogin);
		accountEdit.setText(account);

	}

	/**
	 * 判断输入是否合法
	 * 
	 * 
	 * @param user
	 * @param pwd
	 * @return 不合法，返回false和提示
	 */
	private boolean checkInput(String user, String pwd) {
		// Checks run in order (empty account, empty password, phone format) and only the first
		// failure shows a dialog; for example, both fields empty prompts only for the account.
		// Returns true only when all three pass.
		boolean ret = false;
		if (user.length() == 0) {
			Utils.showErrMsgDlg(this, 0, R.string.login_account_input, R.drawable.icon_failed);
		} else if (pwd.length() == 0) {
			Utils.showErrMsgDlg(this, 0, R.string.login_pwd_input, R.drawable.icon_failed);
		} else {
			ret = SdkUtils.isPhoneVolid(user);//判断电话格式是否合法
			if (!ret) {
				Utils.showErrMsgDlg(this, 0, R.string.login_account_wrong, R.drawable.icon_failed);
			}
		}

		return ret;
	}

	public void login(View view) {
		// Both values are trimmed, so input of only spaces counts as empty in checkInput.
		String user = accountEdit.getText().toString().trim();
		String pwd = pwdEdit.getText().toString().trim();
		boolean ret = checkInput(user, pwd);
		if (ret) {
			info = new UserInfo();
			info.setAccount(user);
			info.setPassword(pwd);
			WelcomeServ serv = new WelcomeServ();//业务逻辑放在服务里
			serv.setClickView(view);
			serv.login(info, this);
		}
	}

	public void toRegist(View view) {
		Intent intent = new Intent(this, ActivityRegist.class);
		startActivity(intent);
	}

	public void toForget(View view) {
		Intent intent = new Intent(this, ActivityForgetPsw.class);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public boolean onFinish(CmdTask task, AbsResult result) {
		// Only the LOGIN command is handled; any other result is ignored.
		switch (task.getCmd()) {
		case LOGIN:
			int ret = result.getErrNum();
			if (ret == 0) {
				JsonObject json = result.getData();
				Gson gson = new Gson();
				RetLogin loginInfo = gson.fromJson(json, RetLogin.class);
				SUApplicationContext.getInstance().setRetLogin(loginInfo);
				String token = loginInfo.getTokenId();
				// The token goes into info before saving, so the stored user info and the global
				// copy both carry it.
				info.setTokenId(token);
				// 设置全局,保存到配置文件
				Utils.saveToken(token);
				Utils.saveUserInfo(info);// 保存用户信息
				SUApplicationContext.getInstance().setgUserInfo(info);
				Intent intent = new Intent(this, ActivityMainHome.class);// 跳转回首页
				startActivity(intent);
				// Finishing removes the login screen from the back stack, so Back from the home
				// screen does not return here.
				finish();
				break;
			} else {
				Utils.showErrMsgDlg(this, null, result.getErrMsg(), R.drawable.icon_failed);
				break;
			}
		default:
			break;

		}
		return false;
	}
}
