/*
 * Drives the account screens under Robolectric against the server Host provides. Each test makes a
 * fresh account with Host.newAccount and works the screens through Ui. Host.followNext steps into
 * the next started screen and returns it, while Host.nextStarted only yields the started intent.
 * Some outcomes are checked against the server directly through loginErrNum.
 */
package com.norlatia.wipark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;

import com.norlatia.host.Host;
import com.norlatia.wipark.sys.SUApplicationContext;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs 4-6 and 21-23: login, register, forgot password, change password, logout, token error. */
public class AccountTest extends AppTest {

	/**
	 * Signs in by HTTP alone, skipping the UI, and returns only the reply's errNum. The JSON is
	 * glued together without escaping, so phone and password must not contain quotes or
	 * backslashes.
	 */
	private static int loginErrNum(String phone, String password) throws Exception {
		return Host.post("/visp/soa/smartgw/app/user/check_login.php",
				"{\"account\":\"" + phone + "\",\"password\":\"" + password + "\"}").get("errNum").getAsInt();
	}

	@Test
	public void loginSavesTokenAndOpensMain() throws Exception {
		String phone = Host.newAccount("secret_1");
		ActivityMainHome main = Ui.login(phone, "secret_1");
		// The app keeps the account without the first three characters of the newAccount number,
		// both in memory and in config storage.
		assertEquals(phone.substring(3), SUApplicationContext.getInstance().getgUserInfo().getAccount());
		assertFalse(SUApplicationContext.getConfigStorage().getString("token", "").isEmpty());
		assertEquals(phone.substring(3), SUApplicationContext.getConfigStorage().getString("account", ""));
		assertEquals("WiPark", Ui.text(main, R.id.titleTxt));
	}

	@Test
	public void loginChecksInputAndShowsServerError() throws Exception {
		String phone = Host.newAccount("secret_1");
		ActivityLogin login = Ui.start();
		Ui.click(login, R.id.btnLogin);
		// The local checks are read right after each click with no wait, while the wrong password
		// needs awaitDialog for the server's answer. The order is empty account, then empty
		// password, then the format of the seven-digit 1390000.
		assertTrue(Ui.dialogText().contains("请输入账号"));
		Ui.type(login, R.id.loginAccount, "1390000");
		Ui.click(login, R.id.btnLogin);
		assertTrue(Ui.dialogText().contains("请输入密码"));
		Ui.type(login, R.id.loginPwd, "secret_1");
		Ui.click(login, R.id.btnLogin);
		assertTrue(Ui.dialogText().contains("账号格式不正确"));
		Ui.type(login, R.id.loginAccount, phone);
		Ui.type(login, R.id.loginPwd, "wrong_pwd");
		Ui.click(login, R.id.btnLogin);
		Ui.awaitDialog("账号或密码错误");
		assertFalse(login.isFinishing());
	}

	@Test
	public void loginRemembersChoiceAndLinks() {
		ActivityLogin login = Ui.start();
		Ui.click(login, R.id.rememberPwd);
		assertTrue(SUApplicationContext.getConfigStorage().getBoolean("autoLogin", false));
		Ui.click(login, R.id.txtBottom);
		assertEquals(ActivityRegist.class.getName(), Host.nextStarted().getComponent().getClassName());
		Ui.click(login, R.id.txtForget);
		assertEquals(ActivityForgetPsw.class.getName(), Host.nextStarted().getComponent().getClassName());
	}

	@Test
	public void registerWithSmsCodeLogsIntoMain() throws Exception {
		// Builds an 11-digit number from 137 and nanoTime's last eight digits, zero-padded by
		// %08d, so runs rarely reuse a number; a nanoTime ending in 00001234 gives 13700001234.
		String phone = "137" + String.format("%08d", System.nanoTime() % 100000000);
		Ui.click(Ui.start(), R.id.txtBottom);
		ActivityRegist regist = (ActivityRegist) Host.followNext();
		Button sms = regist.findViewById(R.id.btnSendSmsCode);
		Ui.type(regist, R.id.editPhoneNum, phone);
		// Leaving a field triggers its check; the send button turns on only after the number
		// passes, which includes the server finding it unregistered.
		Ui.leave(regist, R.id.editPhoneNum);
		Host.idleUntil(sms::isEnabled);
		sms.performClick();
		assertFalse(sms.isEnabled());
		// Waits for a server-issued code for the +86 form of the number and for the button's
		// countdown text, which begins with an open bracket and a space.
		Host.idleUntil(() -> Host.smsCode("+86" + phone) != null && sms.getText().toString().startsWith("( "));
		Ui.type(regist, R.id.editPwd1, "pass_word1");
		Ui.leave(regist, R.id.editPwd1);
		Ui.type(regist, R.id.editPwd2, "pass_word1");
		Ui.leave(regist, R.id.editPwd2);
		Ui.type(regist, R.id.editSmsCode, Host.smsCode("+86" + phone));
		Ui.leave(regist, R.id.editSmsCode);
		assertTrue(regist.findViewById(R.id.btnRegist).isEnabled());
		// Changing a password after everything passed must disable sign-up again; the next lines
		// restore the matching value.
		Ui.type(regist, R.id.editPwd1, "pass_word2");
		Ui.leave(regist, R.id.editPwd1);
		assertFalse(regist.findViewById(R.id.btnRegist).isEnabled());
		Ui.type(regist, R.id.editPwd1, "pass_word1");
		Ui.leave(regist, R.id.editPwd1);
		Ui.click(regist, R.id.btnRegist);
		// Sign-up opens ActivityRegistRet, which signs in by itself and opens the main screen;
		// here the account is kept with its +86 prefix.
		Activity ret = Host.followNext();
		assertTrue(ret instanceof ActivityRegistRet);
		assertTrue(Host.followNext() instanceof ActivityMainHome);
		assertEquals("+86" + phone, SUApplicationContext.getInstance().getgUserInfo().getAccount());
		Host.idleFor(500);
		assertEquals(null, Host.nextStarted());
	}

	@Test
	public void registerLoginFailureOffersLogin() throws Exception {
		// ActivityRegistRet gets a real account with a wrong password, so its automatic sign-in
		// fails and the dialog's first button must lead to login.
		com.norlatia.lightsdk.model.UserInfo user = new com.norlatia.lightsdk.model.UserInfo();
		user.setAccount(Host.newAccount("secret_1").substring(3));
		user.setPassword("wrong_pwd1");
		android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), ActivityRegistRet.class);
		intent.putExtra(ActivityRegistRet.BD_USER_KEY, user);
		Host.launch(intent);
		Ui.awaitDialog("自动登录失败");
		Ui.dialog().findViewById(R.id.dialog_first_button).performClick();
		assertTrue(Host.followNext() instanceof ActivityLogin);
	}

	@Test
	public void registerFieldChecks() throws Exception {
		String taken = Host.newAccount("secret_1");
		Ui.click(Ui.start(), R.id.txtBottom);
		ActivityRegist regist = (ActivityRegist) Host.followNext();
		Ui.type(regist, R.id.editPhoneNum, "12345");
		Ui.leave(regist, R.id.editPhoneNum);
		assertEquals("手机号码格式不正确", Ui.text(regist, R.id.txtCodeErrorTip));
		Ui.type(regist, R.id.editPhoneNum, taken.substring(3));
		Ui.leave(regist, R.id.editPhoneNum);
		// A taken number is flagged only after the server check, hence the wait, and sending a
		// code stays disabled.
		Host.idleUntil(() -> Ui.text(regist, R.id.txtCodeErrorTip).equals("该手机号已注册"));
		assertFalse(regist.findViewById(R.id.btnSendSmsCode).isEnabled());
		Ui.type(regist, R.id.editPwd1, "a-b");
		Ui.leave(regist, R.id.editPwd1);
		assertEquals("密码须为6-18位字母、数字或下划线", Ui.text(regist, R.id.txtCodeErrorTip));
		Ui.type(regist, R.id.editPwd1, "pass_word1");
		Ui.type(regist, R.id.editPwd2, "pass_word2");
		Ui.leave(regist, R.id.editPwd2);
		assertEquals("两次输入的密码不一致", Ui.text(regist, R.id.txtCodeErrorTip));
		Ui.type(regist, R.id.editSmsCode, "12a");
		Ui.leave(regist, R.id.editSmsCode);
		assertFalse(regist.findViewById(R.id.btnRegist).isEnabled());
		Ui.click(regist, R.id.txtUserProtocolLink);
		assertTrue(Ui.dialogText().contains("用户协议"));
		String phone = "136" + String.format("%08d", System.nanoTime() % 100000000);
		Ui.type(regist, R.id.editPhoneNum, phone);
		Ui.leave(regist, R.id.editPhoneNum);
		Button sms = regist.findViewById(R.id.btnSendSmsCode);
		Host.idleUntil(sms::isEnabled);
		// The number is taken on the server after the screen found it free, so the send request
		// itself is refused and the button works again.
		Host.register("+86" + phone, "other_pwd1");
		sms.performClick();
		Ui.awaitDialog("该手机号已注册");
		assertTrue(sms.isEnabled());
	}

	@Test
	public void forgotPasswordSetsNewOne() throws Exception {
		String phone = Host.newAccount("old_pass1");
		Ui.click(Ui.start(), R.id.txtForget);
		ActivityForgetPsw forget = (ActivityForgetPsw) Host.followNext();
		Ui.type(forget, R.id.editPhoneNum, "13000000000");
		Ui.leave(forget, R.id.editPhoneNum);
		Host.idleUntil(() -> Ui.text(forget, R.id.txtCodeErrorTip).equals("该账号不存在"));
		Ui.type(forget, R.id.editPhoneNum, phone.substring(3));
		Ui.leave(forget, R.id.editPhoneNum);
		Ui.click(forget, R.id.btnSendSmsCode);
		Host.idleUntil(() -> Host.smsCode(phone) != null && Host.smsCode(phone).length() == 6);
		String code = Host.smsCode(phone);
		// Picks a code surely different from the real one: 111111 if the real code is 000000, else
		// 000000.
		Ui.type(forget, R.id.editSmsCode, code.equals("000000") ? "111111" : "000000");
		Ui.click(forget, R.id.btnNext);
		Ui.awaitDialog("验证码错误");
		Ui.type(forget, R.id.editSmsCode, code);
		Ui.click(forget, R.id.btnNext);
		ActivityMdfyPwd mdfy = (ActivityMdfyPwd) Host.followNext();
		Ui.type(mdfy, R.id.edtPwd, "new_pass1");
		Ui.type(mdfy, R.id.edtPwd2, "new_pass1");
		Ui.click(mdfy, R.id.mdfyPwd);
		Ui.awaitDialog("密码修改成功");
		Ui.dialog().findViewById(R.id.dialog_first_button).performClick();
		assertTrue(Host.followNext() instanceof ActivityLogin);
		assertEquals(0, loginErrNum(phone, "new_pass1"));
		// The new password signs in with errNum 0 and the old one now gets 30100001.
		assertEquals(30100001, loginErrNum(phone, "old_pass1"));
	}

	@Test
	public void changePasswordNeedsTheOldOne() throws Exception {
		String phone = Host.newAccount("old_pass1");
		Ui.row(Ui.login(phone, "old_pass1"), R.id.itemList, 4);
		ActivityUserMdfyPwd mdfy = (ActivityUserMdfyPwd) Host.followNext();
		Ui.type(mdfy, R.id.edtOldPwd, "bad_pass1");
		Ui.type(mdfy, R.id.edtPwd, "new_pass1");
		Ui.type(mdfy, R.id.edtPwd2, "new_pass1");
		Ui.click(mdfy, R.id.mdfyPwd);
		Ui.awaitDialog("原密码错误");
		// Only the old password is retyped; both new-password fields keep their text from the
		// refused attempt.
		Ui.type(mdfy, R.id.edtOldPwd, "old_pass1");
		Ui.click(mdfy, R.id.mdfyPwd);
		Ui.awaitDialog("密码修改成功");
		assertEquals(0, loginErrNum(phone, "new_pass1"));
	}

	@Test
	public void logoutClearsAutoLoginAndClosesScreens() throws Exception {
		String phone = Host.newAccount("secret_1");
		ActivityMainHome main = Ui.login(phone, "secret_1");
		// autoLogin is set first so logout can be seen clearing it; the read below defaults to
		// true, so a missing key fails as well.
		SUApplicationContext.getConfigStorage().setBoolean("autoLogin", true);
		Ui.click(main, R.id.rb_page_advanced_settings);
		Ui.click(main, R.id.exchangeLayout);
		Activity other = Host.followNext();
		Ui.row(main, R.id.itemList, 5);
		assertTrue(Host.followNext() instanceof ActivityLogin);
		assertFalse(SUApplicationContext.getConfigStorage().getBoolean("autoLogin", true));
		assertTrue(main.isFinishing());
		assertTrue(other.isFinishing());
	}

	@Test
	public void tokenEndedElsewhereOpensLogin() throws Exception {
		String phone = Host.newAccount("secret_1");
		ActivityMainHome main = Ui.login(phone, "secret_1");
		// The idle lets startup requests finish before loginErrNum signs in from outside and ends
		// the app's session.
		Host.idleFor(300);
		loginErrNum(phone, "secret_1");
		Ui.click(main, R.id.rb_page_advanced_settings);
		Ui.click(main, R.id.exchangeLayout);
		Activity exchange = Host.followNext();
		// The first followNext yields the exchange screen; its request with the dead token opens
		// login, shows the expired-session toast and finishes both screens.
		assertTrue(Host.followNext() instanceof ActivityLogin);
		assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
		assertTrue(exchange.isFinishing());
		assertTrue(main.isFinishing());
	}
}
