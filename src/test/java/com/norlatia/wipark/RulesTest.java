/*
 * Checks the helper rules the screens rest on. These cover the input validators and phone
 * formatting, the time, fee, type and record-order formats, and the error-text dictionary. They
 * also cover the error numbers for failed commands, message dispatch by level, dialog tracking by
 * id, how user-info and login replies update the application context, the low-time warning levels,
 * and file MD5. Most tests call static helpers directly. The connection test points a command
 * manager at a throwaway local HTTP server through a send helper that puts the saved server URL
 * back in a finally block.
 */
package com.norlatia.wipark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norlatia.dialog.NormalDialog;
import com.norlatia.host.Host;
import com.norlatia.lightsdk.SdkContext;
import com.norlatia.lightsdk.conn.CmdMgr;
import com.norlatia.lightsdk.conn.CmdTask;
import com.norlatia.lightsdk.filesys.MD5Util;
import com.norlatia.lightsdk.model.AbsResult;
import com.norlatia.lightsdk.model.RechargeRecordInfo;
import com.norlatia.lightsdk.model.RetLogin;
import com.norlatia.lightsdk.utils.SdkUtils;
import com.norlatia.msg.MsgManager;
import com.norlatia.pubutils.Utils;
import com.norlatia.resultinfo.ResultGetUserInfo;
import com.norlatia.wipark.sys.SUApplicationContext;
import com.norlatia.wipark.sys.TimeServ;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The rules, branches and error paths the jobs rest on. */
public class RulesTest extends AppTest {

	@Test
	public void inputRules() {
		// A phone number passes either as 11 digits or with a +86 prefix; 10 digits, or 11
		// characters with a letter, fail.
		assertTrue(SdkUtils.isPhoneVolid("13800000000"));
		assertTrue(SdkUtils.isPhoneVolid("+8613800000000"));
		assertFalse(SdkUtils.isPhoneVolid("1380000000"));
		assertFalse(SdkUtils.isPhoneVolid("1380000000a"));
		// Passwords allow letters, digits and underscore. Six characters ("abc_12") pass, while
		// five ("abc12") and 19 fail, and a hyphen is refused.
		assertTrue(SdkUtils.isPwdVolid("abc_12"));
		assertFalse(SdkUtils.isPwdVolid("abc-12"));
		assertFalse(SdkUtils.isPwdVolid("abc12"));
		assertFalse(SdkUtils.isPwdVolid("a234567890123456789"));
		// An SMS code must have six digits, and a leading zero counts.
		assertTrue(SdkUtils.isSmsCodeVolid("012345"));
		assertFalse(SdkUtils.isSmsCodeVolid("12345"));
		// Formatting adds +86 only when it is missing, so formatting twice gives the same result.
		assertEquals("+8613800000000", SdkUtils.formatPhoneNum("13800000000"));
		assertEquals("+8613800000000", SdkUtils.formatPhoneNum("+8613800000000"));
	}

	@Test
	public void displayFormats() {
		// The input is minutes. 1500 is 24×60 + 60, so it shows as 1 day, 1 hour and 0 minutes,
		// keeping the trailing zero. For 61 the zero day part is dropped, giving 1时1分, and 5 shows
		// minutes only.
		assertEquals("1天1时0分", Utils.getExchangeTitleTimeStr(1500));
		assertEquals("1时1分", Utils.getExchangeTitleTimeStr(61));
		assertEquals("5分", Utils.getExchangeTitleTimeStr(5));
		// Fees are in cents with two decimals: 10050 gives "100.50" and 5 gives "0.05".
		assertEquals("100.50", Utils.fomatFee(10050));
		assertEquals("0.05", Utils.fomatFee(5));
		android.content.Context c = RuntimeEnvironment.getApplication();
		// Month counts map to duration names: 6 to half year, 12 to yearly, 3 to the monthly name.
		// The pay codes WX and ALI map to the WeChat and Alipay labels.
		assertEquals("半年", Utils.formatRechargeTimeType(c, 6));
		assertEquals("包年", Utils.formatRechargeTimeType(c, 12));
		assertEquals("包月", Utils.formatRechargeTimeType(c, 3));
		assertEquals("微信支付", Utils.formatRechargePayType(c, "WX"));
		assertEquals("支付宝支付", Utils.formatRechargePayType(c, "ALI"));
		RechargeRecordInfo[] records = new RechargeRecordInfo[3];
		for (int i = 0; i < 3; i++) {
			records[i] = new RechargeRecordInfo();
			records[i].setTrade_no("T" + i);
		}
		// Records are sorted in place by trade number, descending: T0 T1 T2 becomes T2 T1 T0.
		Utils.sortRechargeRecordInfo(records);
		assertEquals("T2 T1 T0", records[0].getTrade_no() + " " + records[1].getTrade_no() + " " + records[2].getTrade_no());
	}

	@Test
	public void errorTextsComeFromTheDictionary() {
		assertEquals("登录已失效，请重新登录", SdkContext.getInst().getErrorDic().getErrorDesc(30100004));
		assertEquals("充值账号不存在", SdkContext.getInst().getErrorDic().getErrorDesc(30106002));
		// An unknown code falls back to a generic text with the code in brackets.
		assertEquals("未知错误[42]", SdkContext.getInst().getErrorDic().getErrorDesc(42));
	}

	private static AbsResult send(String server) {
		CmdMgr mgr = new CmdMgr();
		// The current server URL is saved first and put back in the finally block, even if the
		// wait fails.
		String saved = mgr.getCloudServerUrl();
		mgr.setCloudServerUrl(server);
		AbsResult[] ret = new AbsResult[1];
		try {
			CmdTask task = new CmdTask(CmdMgr.CMDS.FEED_BACK, "{}");
			// A lambda cannot assign a local variable, so the reply is stored in a one-slot array.
			task.setCallback((t, r) -> (ret[0] = r) == null);
			task.go();
			// This blocks until the callback has delivered a result.
			Host.idleUntil(() -> ret[0] != null);
		} finally {
			mgr.setCloudServerUrl(saved);
		}
		return ret[0];
	}

	@Test
	public void connectionErrorsGetTheirNumbers() throws Exception {
		// Port 0 lets the system choose a free port, which is read back below.
		HttpServer bad = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		bad.createContext("/", ex -> {
			// Paths starting with /html get status 200 with a non-JSON body; any other path gets
			// status 500.
			byte[] body = ex.getRequestURI().getPath().startsWith("/html") ? "<html>".getBytes() : "oops".getBytes();
			ex.sendResponseHeaders(ex.getRequestURI().getPath().startsWith("/html") ? 200 : 500, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		bad.start();
		int port = bad.getAddress().getPort();
		try {
			AbsResult notJson = send("127.0.0.1:" + port + "/html");
			// A non-JSON body gives -8 with a format-error text, and HTTP 500 gives -3.
			assertEquals(-8, notJson.getErrNum());
			assertEquals("服务器返回数据格式错误", notJson.getErrMsg());
			assertEquals(-3, send("127.0.0.1:" + port + "/err").getErrNum());
		} finally {
			bad.stop(0);
		}
		// Once the server is stopped, nothing answers at that port, which gives -1 and a
		// server-no-response text.
		AbsResult down = send("127.0.0.1:" + port);
		assertEquals(-1, down.getErrNum());
		assertEquals("服务器无响应，请稍后重试", down.getErrMsg());
	}

	@Test
	public void messagesGoByLevelAndCanBeStopped() {
		List<String> got = new ArrayList<String>();
		// Worked trace: the level-500 handler runs before the level-0 one, and a handler that
		// returns true stops the dispatch. Message 1 reaches "high 1" (1 > 5 is false) and then
		// "low". Message 9 stops after "high 9", and the three-argument call also yields only
		// "high 9".
		MsgManager.register(17891843, 0, (id, data) -> got.add("low") && false);
		MsgManager.register(17891843, 500, (id, data) -> got.add("high " + data) && (Integer) data > 5);
		MsgManager.notifyMsg(17891843, 1);
		MsgManager.notifyMsg(17891843, 9);
		MsgManager.notifyMsg(17891843, 9, 100);
		assertEquals("[high 1, low, high 9, high 9]", got.toString());
		// msg packs two 16-bit halves into one id: 0x0111 × 65536 + 0x0203 = 17891328 + 515 =
		// 17891843, the id used above.
		assertTrue(MsgManager.isLegal(MsgManager.msg(0x0111, 0x0203)));
		assertEquals(17891843, MsgManager.msg(0x0111, 0x0203));
	}

	@Test
	public void dialogsAreTrackedByTheirId() {
		ActivityLogin login = Host.launch(ActivityLogin.class);
		// Both dialogs share one id. Dismissing the first still leaves the id registered through
		// the second, and dismissing by id closes the second and clears it.
		NormalDialog first = new NormalDialog(login, "id");
		first.setContentView(NormalDialog.ENUM_DIALOG_VIEW.ONE_BUTTON_VIEW);
		first.show();
		NormalDialog second = new NormalDialog(login, "id");
		second.setContentView(NormalDialog.ENUM_DIALOG_VIEW.TWO_BUTTON_VIEW);
		second.show();
		first.dismiss();
		assertTrue(NormalDialog.isDialogExist("id"));
		NormalDialog.dismissDialog("id");
		assertFalse(second.isShowing());
		assertFalse(NormalDialog.isDialogExist("id"));
	}

	@Test
	public void userInfoAndLoginReplyRules() {
		SUApplicationContext ctx = SUApplicationContext.getInstance();
		ctx.getgNetInfo().setNetEnable(1);
		Gson gson = new Gson();
		// A reply without netEnable leaves the earlier 1 untouched, while validTime is copied into
		// the time info. An explicit 0 in the next reply does overwrite it.
		gson.fromJson("{\"validTime\":90,\"curValidScore\":7}", ResultGetUserInfo.class).saveToLocal();
		assertEquals(1, ctx.getgNetInfo().getNetEnable());
		assertEquals(90, ctx.getgTimeInfo().getValidTime());
		gson.fromJson("{\"netEnable\":0}", ResultGetUserInfo.class).saveToLocal();
		assertEquals(0, ctx.getgNetInfo().getNetEnable());
		String mac = SdkUtils.getLocalMac(RuntimeEnvironment.getApplication());
		// The account counts as online when it lists a device with another MAC, whatever that
		// device's netStatus. An entry carrying this device's own MAC, even with netStatus 1,
		// leaves it offline.
		ctx.setRetLogin(gson.fromJson("{\"curDevInfo\":[{\"netStatus\":1,\"deviceMac\":\"aa\"}]}", RetLogin.class));
		assertTrue(ctx.isAccountOnline());
		ctx.setRetLogin(gson.fromJson("{\"curDevInfo\":[{\"netStatus\":0,\"deviceMac\":\"aa\"}]}", RetLogin.class));
		assertTrue(ctx.isAccountOnline());
		ctx.setRetLogin(gson.fromJson("{\"curDevInfo\":[{\"netStatus\":1,\"deviceMac\":\"" + mac + "\"}]}", RetLogin.class));
		assertFalse(ctx.isAccountOnline());
	}

	@Test
	public void lowTimeLevels() throws Exception {
		// getWarnningLevel is private, so it is reached through reflection. The level falls from 6
		// to 3 to 1 as the time drops from 400 to 200 to 119, and 420 gives level 0.
		Method level = TimeServ.class.getDeclaredMethod("getWarnningLevel", int.class);
		level.setAccessible(true);
		TimeServ serv = new TimeServ();
		assertEquals(1, level.invoke(serv, 119));
		assertEquals(3, level.invoke(serv, 200));
		assertEquals(6, level.invoke(serv, 400));
		assertEquals(0, level.invoke(serv, 420));
	}

	@Test
	public void md5OfAFile() throws Exception {
		File f = File.createTempFile("md5", ".bin");
		Files.write(f.toPath(), "abc".getBytes());
		// The expected value is the standard MD5 digest of "abc".
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Util.getFileMD5String(f));
	}
}
