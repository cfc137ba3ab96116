/*
 * Drives the main screen after login: tabs and side menu, the already-online tip, the net switch
 * on and off the shop Wi-Fi, daily sign-in, the free time packet and low-time warnings.
 * accountWithTime gives accounts 120 minutes, shown as 2时0分. Host supplies the server, the Wi-Fi
 * state and its clock, which net-time assertions advance.
 */
package com.norlatia.wipark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.norlatia.host.Host;
import com.norlatia.widgets.NotifiableViewFlipper;
import com.norlatia.widgets.SlidingMenu;
import com.norlatia.wipark.pages.HomePage;
import com.norlatia.wipark.pages.MallPage;
import com.norlatia.wipark.pages.MePage;
import com.norlatia.wipark.pages.RechargePage;
import com.norlatia.wipark.sys.SUApplicationContext;
import com.norlatia.wipark.sys.TimeServ;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

/** Jobs 7-12: main screen, net switch, sign-in, free packet, low time warning, Wi-Fi change. */
public class MainTest extends AppTest {
	/**
	 * Access point address passed to Host.connectWifi; on it the net switch is enabled, elsewhere
	 * it is not.
	 */
	static final String SHOP_WIFI = "24:05:0f:12:34:56";

	/**
	 * Creates an account and calls the server's time gift with a fresh token; later assertions see
	 * the result as 120 minutes.
	 */
	private static String accountWithTime(String password) throws Exception {
		String phone = Host.newAccount(password);
		String token = Host.token(phone, password);
		Host.post("/visp/soa/smartgw/app/time/gift_time_app.php", "{\"account\":\"" + phone + "\",\"tokenId\":\"" + token + "\"}");
		return phone;
	}

	/**
	 * The selected tab's page is the first child of content_layout.
	 */
	private static View page(ActivityMainHome main) {
		return ((FrameLayout) main.findViewById(R.id.content_layout)).getChildAt(0);
	}

	@Test
	public void tabsMenuAndStartupQueries() throws Exception {
		ActivityMainHome main = Ui.login(accountWithTime("secret_1"), "secret_1");
		Host.idleUntil(() -> Ui.text(main, R.id.lastTime).equals("2时0分"));
		assertTrue(page(main) instanceof HomePage);
		Ui.click(main, R.id.rb_page_recharge);
		assertEquals("充值", Ui.text(main, R.id.titleTxt));
		assertTrue(page(main) instanceof RechargePage);
		// The recharge grid fills from the server with three options.
		Host.idleUntil(() -> ((GridView) main.findViewById(R.id.bindBtnList)).getCount() == 3);
		Ui.click(main, R.id.rb_page_advanced_settings);
		assertEquals("积分商城", Ui.text(main, R.id.titleTxt));
		assertTrue(page(main) instanceof MallPage);
		Ui.click(main, R.id.rb_page_me);
		assertEquals("我的", Ui.text(main, R.id.titleTxt));
		assertTrue(page(main) instanceof MePage);
		Ui.click(main, R.id.rb_page_home);
		assertTrue(page(main) instanceof HomePage);
		SlidingMenu menu = main.findViewById(R.id.id_menu);
		Ui.click(main, R.id.titleLeft);
		assertTrue(menu.isOpen());
		Ui.click(main, R.id.titleLeft);
		assertFalse(menu.isOpen());
		// Login also loaded the entity list, started TimeServ and gave the flipper three children.
		assertNotNull(SUApplicationContext.getInstance().getgEntityInfos());
		assertNotNull(Host.service(TimeServ.class));
		NotifiableViewFlipper flipper = main.findViewById(R.id.flipper);
		assertEquals(3, flipper.getChildCount());
	}

	@Test
	public void loginWhileAnotherDeviceIsOnlineShowsTip() throws Exception {
		String phone = accountWithTime("secret_1");
		String token = Host.token(phone, "secret_1");
		// Signs the account into the gateway from another MAC first, so the app's login finds it
		// online and shows the tip.
		Host.post("/cgi-bin/luci/foxconn/Login", "{\"opt\":\"set\",\"data\":{\"account\":\"" + phone + "\",\"tokenId\":\"" + token
				+ "\",\"mac\":\"aa:bb:cc:dd:ee:ff\"}}");
		Ui.login(phone, "secret_1");
		assertTrue(Ui.dialogText().contains("当前账号已在线"));
	}

	@Test
	public void netSwitchOpensAndClosesOnShopWifi() throws Exception {
		Host.connectWifi(SHOP_WIFI);
		String phone = accountWithTime("secret_1");
		ActivityMainHome main = Ui.login(phone, "secret_1");
		TextView time = main.findViewById(R.id.lastTime);
		Host.idleUntil(() -> time.getText().toString().equals("2时0分"));
		View button = main.findViewById(R.id.netswitch);
		assertTrue(button.isEnabled());
		button.performClick();
		Host.idleUntil(() -> Ui.text(main, R.id.netswitch).equals("关闭上网"));
		assertEquals(main.getResources().getColor(R.color.netstate_open), time.getCurrentTextColor());
		// Advances the server clock 75 minutes with the net open; closing reports 1时15分 and leaves
		// 120 - 75 = 45 minutes, which the server confirms.
		Host.server().advanceMinutes(75);
		button.performClick();
		Ui.awaitDialog("本次上网共使用1时15分");
		assertEquals("开启上网", Ui.text(main, R.id.netswitch));
		assertEquals(45, Host.post("/visp/soa/smartgw/app/user/get_user_info.php", "{\"account\":\"" + phone + "\",\"tokenId\":\""
				+ SUApplicationContext.getInstance().getgUserInfo().getTokenId() + "\"}").getAsJsonObject("data").get("validTime").getAsInt());
		button.performClick();
		Host.idleUntil(() -> Ui.text(main, R.id.netswitch).equals("关闭上网"));
		// With zero hours only minutes show; 45 minutes draws in the warning color, and the
		// display counts down while open.
		assertEquals("45分", time.getText().toString());
		assertEquals(main.getResources().getColor(R.color.netstate_warnning), time.getCurrentTextColor());
		Host.idleUntil(() -> time.getText().toString().equals("44分"));
	}

	@Test
	public void netSwitchIsOffAwayFromShopWifiUntilWifiChanges() throws Exception {
		ActivityMainHome main = Ui.login(accountWithTime("secret_1"), "secret_1");
		Host.idleFor(300);
		assertFalse(main.findViewById(R.id.netswitch).isEnabled());
		assertEquals(View.VISIBLE, main.findViewById(R.id.lastTip).getVisibility());
		assertEquals("请连接园区Wi-Fi后再开启上网", Ui.text(main, R.id.lastTip));
		Host.connectWifi(SHOP_WIFI);
		// After connecting, the system network-change broadcast is sent, and the switch then turns
		// on.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
		Host.idleUntil(() -> main.findViewById(R.id.netswitch).isEnabled());
	}

	@Test
	public void signInOncePerDay() throws Exception {
		ActivityMainHome main = Ui.login(Host.newAccount("secret_1"), "secret_1");
		Ui.click(main, R.id.rb_page_me);
		Ui.click(main, R.id.rb_page_advanced_settings);
		Ui.click(main, R.id.rb_page_home);
		Host.idleFor(300);
		Ui.click(main, R.id.signIn);
		// dialogText joins the dialog's texts, each followed by |. One sign-in adds 10 points,
		// seen on the Me and mall tabs; a second one that day is refused.
		Ui.awaitDialog("签到成功|获得10积分|");
		Ui.click(main, R.id.rb_page_me);
		assertEquals("积分：10", Ui.text(main, R.id.myScore));
		Ui.click(main, R.id.rb_page_advanced_settings);
		assertEquals("10", Ui.text(main, R.id.curScore));
		Ui.click(main, R.id.rb_page_home);
		Ui.click(main, R.id.signIn);
		Ui.awaitDialog("签到失败|今天已经签到过了，明天再来吧|");
	}

	@Test
	public void freePacketIsOfferedAndTakenOnce() throws Exception {
		ActivityMainHome main = Ui.login(Host.newAccount("secret_1"), "secret_1");
		Ui.awaitDialog("免费领取上网时长包");
		Ui.dialog().findViewById(R.id.dialog_first_button).performClick();
		Host.idleUntil(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(120, SUApplicationContext.getInstance().getgTimeInfo().getValidTime());
		assertEquals("2时0分", Ui.text(main, R.id.lastTime));
		// Pressing the same dialog button again claims the packet a second time and fails.
		Ui.dialog().findViewById(R.id.dialog_first_button).performClick();
		Host.idleUntil(() -> "领取失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void lowTimeWarnsOnScreenOrBySystemNotification() throws Exception {
		ActivityMainHome main = Ui.login(accountWithTime("secret_1"), "secret_1");
		Host.idleUntil(() -> Host.service(TimeServ.class) != null);
		// queryUserInfo is private, so reflection calls it under the name tenMinutes. In front,
		// the 120 minutes, under three hours, raise a dialog whose button opens the recharge tab;
		// in the background, notification 1 instead.
		Method tenMinutes = TimeServ.class.getDeclaredMethod("queryUserInfo");
		tenMinutes.setAccessible(true);
		Host.appInFront(true);
		tenMinutes.invoke(Host.service(TimeServ.class));
		Ui.awaitDialog("上网时长不足3小时");
		Ui.dialog().findViewById(R.id.dialog_first_button).performClick();
		assertTrue(page(main) instanceof RechargePage);
		Host.appInFront(false);
		tenMinutes.invoke(Host.service(TimeServ.class));
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		Host.idleUntil(() -> Shadows.shadowOf(nm).size() == 1);
		assertEquals("亲，您的上网时长不足3小时，快快充值获取充足的上网时长吧！", Shadows.shadowOf(nm).getNotification(1).tickerText.toString());
		Ui.dialog().dismiss();
		Ui.login(accountWithTime("secret_2"), "secret_2");
		// Logging in alone must not raise the low-time dialog.
		assertFalse(Ui.dialog().isShowing() && Ui.dialogText().contains("上网时长不足"));
	}
}
