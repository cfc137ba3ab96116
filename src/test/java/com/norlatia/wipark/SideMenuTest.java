/*
 * Opens each side-menu entry from a logged-in main screen by row: 0 help, 1 feedback, 2 about, 3
 * version check. Each started activity is followed, or only its intent is checked, and the debug
 * launcher is covered too. The version test changes what the host server publishes and republishes
 * 1.0 in a finally block, since the other tests run against that version.
 */
package com.norlatia.wipark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.norlatia.host.Host;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs 19, 20, 24: side menu pages, version update, debug launcher. */
public class SideMenuTest extends AppTest {

	private static ActivityMainHome main() throws Exception {
		return Ui.login(Host.newAccount("secret_1"), "secret_1");
	}

	private static void menu(ActivityMainHome main, int row) {
		Ui.row(main, R.id.itemList, row);
	}

	@Test
	public void helpAndFeedback() throws Exception {
		ActivityMainHome main = main();
		menu(main, 0);
		ActivityNewcomerHelp help = (ActivityNewcomerHelp) Host.followNext();
		assertTrue(Host.screenText(help).startsWith("新手帮助\n1. 使用手机号注册并登录"));
		menu(main, 1);
		ActivityFeedBack feedback = (ActivityFeedBack) Host.followNext();
		Ui.type(feedback, R.id.feedbackContent, "0123456789");
		// Ten characters keep submit disabled and a longer text enables it. The last entry is 11
		// characters, ten of them spaces, and the server rejects it with a failure dialog.
		assertFalse(feedback.findViewById(R.id.btnFeedback).isEnabled());
		Ui.type(feedback, R.id.feedbackContent, "签到按钮太小了，不好点");
		assertTrue(feedback.findViewById(R.id.btnFeedback).isEnabled());
		Ui.click(feedback, R.id.btnFeedback);
		Ui.awaitDialog("提交成功");
		// The server must have stored the accepted text.
		assertTrue(Host.server().getFeedbacks().contains("签到按钮太小了，不好点"));
		Ui.type(feedback, R.id.feedbackContent, "          好");
		Ui.click(feedback, R.id.btnFeedback);
		Ui.awaitDialog("提交失败");
	}

	@Test
	public void aboutPages() throws Exception {
		ActivityMainHome main = main();
		menu(main, 2);
		ActivityAboutUs about = (ActivityAboutUs) Host.followNext();
		assertEquals("版本号：1.0", Ui.text(about, R.id.textVersion));
		Ui.click(about, R.id.userProtocol);
		// The protocol screen is checked only by the class of the started intent; it is not
		// followed.
		assertEquals(ActivityAboutProtocal.class.getName(), Host.nextStarted().getComponent().getClassName());
		Ui.click(about, R.id.welcomePage);
		GuideActivity guide = (GuideActivity) Host.followNext();
		Ui.click(guide, R.id.ll_start_use);
		// Opened from the about page, the guide's start button only finishes the guide and starts
		// nothing, unlike on first run.
		assertTrue(guide.isFinishing());
		assertNull(Host.nextStarted());
		Ui.click(about, R.id.aboutNorlaTia);
		ActivityAboutNorlaTia company = (ActivityAboutNorlaTia) Host.followNext();
		Ui.click(company, R.id.norlatiaOrgUrl);
		WebViewActivity web = (WebViewActivity) Host.followNext();
		// The organisation link loads in the app's own WebView, while the second link passes its
		// address as the "url" extra.
		assertEquals("http://www.company.example/", shadowOf(firstWebView(web)).getLastLoadedUrl());
		Ui.click(company, R.id.norlatiaWeiboUrl);
		assertEquals("http://social.example/maker/home?topnav=1&wvr=6", Host.nextStarted().getStringExtra("url"));
	}

	private static WebView firstWebView(WebViewActivity web) {
		// The WebView is the first child of the activity's content view.
		return (WebView) ((android.view.ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void versionUpdateChecksMd5BeforeInstalling() throws Exception {
		ActivityMainHome main = main();
		menu(main, 3);
		// While 1.0 is published, the check only shows an up-to-date toast.
		Host.idleUntil(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		byte[] apk = "WiPark 1.1 package".getBytes();
		Host.server().publishVersion("1.1", "修复了一些问题", apk);
		try {
			menu(main, 3);
			Ui.awaitDialog("发现新版本：1.1");
			// The package is swapped after the dialog has appeared, so the downloaded file no
			// longer matches the advertised package. Confirming then starts no install within 1.5
			// s.
			Host.server().publishVersion("1.1", "修复了一些问题", "changed under it".getBytes());
			Ui.dialog().findViewById(R.id.dialog_first_button).performClick();
			Host.idleFor(1500);
			assertNull(Host.nextStarted());
			// With the matching package back in place, the dialog shows the change notes, and
			// confirming starts an APK install view of a file named after version 1.1.
			Host.server().publishVersion("1.1", "修复了一些问题", apk);
			menu(main, 3);
			Ui.awaitDialog("修复了一些问题");
			Ui.dialog().findViewById(R.id.dialog_first_button).performClick();
			Intent[] install = new Intent[1];
			Host.idleUntil(() -> (install[0] = Host.nextStarted()) != null);
			assertEquals(Intent.ACTION_VIEW, install[0].getAction());
			assertEquals("application/vnd.android.package-archive", install[0].getType());
			assertTrue(install[0].getData().getPath().endsWith("/NorlaTia/App/LightYear1.1.apk"));
		} finally {
			Host.server().publishVersion("1.0", "当前版本", "WiPark 1.0".getBytes());
		}
	}

	@Test
	public void debugLauncherOpensEachScreenAndDialog() throws Exception {
		com.norlatia.wipark.test.ActivityTestMain launcher = Host.launch(com.norlatia.wipark.test.ActivityTestMain.class);
		Ui.click(launcher, R.id.button3);
		// dialogText joins the visible title, subtitle and text, each followed by '|', so this
		// dialog has a title and content only.
		assertEquals("我是标题|我是内容|", Ui.dialogText());
		Ui.click(launcher, R.id.button4);
		assertEquals("aaaa", ((android.widget.Button) Ui.dialog().findViewById(R.id.dialog_first_button)).getText().toString());
		Ui.click(launcher, R.id.button5);
		assertTrue(Ui.dialog().findViewById(R.id.dialog_second_button).isShown());
		Ui.click(launcher, R.id.button11);
		assertTrue(Ui.dialog().isShowing());
		assertEquals("WiPark", ((android.widget.TextView) Ui.dialog().findViewById(R.id.textMsg)).getText().toString());
		// Each launcher button is paired with the activity class its intent must name; the started
		// screens are not followed.
		Object[][] screens = { { R.id.btnSendSmsCode, ActivityWelcome.class }, { R.id.btnRegist, ActivityMainHome.class },
				{ R.id.mall, ActivityRechargeRet.class }, { R.id.button6, ActivityLogin.class }, { R.id.button7, ActivityRegist.class },
				{ R.id.button8, ActivityForgetPsw.class }, { R.id.button9, ActivityRegistRet.class }, { R.id.button10, ActivityMdfyPwd.class } };
		for (Object[] s : screens) {
			Ui.click(launcher, (Integer) s[0]);
			assertEquals(((Class<?>) s[1]).getName(), Host.nextStarted().getComponent().getClassName());
		}
	}
}
