/*
 * Launches the welcome screen under the app's SUApplication and checks where it leads: the guide
 * on a first run, login on later runs, and the main screen when a stored token is still accepted.
 * The tests also cover the newer-version info the welcome step stores for the main screen, the
 * guide's page dots, and a drag past the last guide page. The version test republishes 1.0 in a
 * finally block.
 */
package com.norlatia.wipark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.norlatia.host.Host;
import com.norlatia.wipark.sys.SUApplication;
import com.norlatia.wipark.sys.SUApplicationContext;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Jobs 1-3: start, guide, auto-login. */
public class StartTest extends AppTest {

	@Test
	public void firstRunShowsGuideThenLoginAfterwards() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof SUApplication);
		ActivityWelcome welcome = Host.launch(ActivityWelcome.class);
		assertEquals("WiPark 园区免费Wi-Fi", Ui.text(welcome, R.id.txtUserProtocol));
		// The first launch opens the guide and the second opens login, so the guide appears once.
		assertTrue(Host.followNext() instanceof GuideActivity);
		Host.launch(ActivityWelcome.class);
		assertTrue(Host.followNext() instanceof ActivityLogin);
		// With 1.0 published, no version info is stored.
		assertNull(SUApplicationContext.getInstance().getVersionInfo());
	}

	@Test
	public void newerVersionIsKeptForTheMainScreen() throws Exception {
		// Version 1.1 is published before launch, so the welcome step stores it in the context for
		// the main screen.
		Host.server().publishVersion("1.1", "新功能", new byte[] { 1, 2, 3 });
		try {
			Host.launch(ActivityWelcome.class);
			Host.followNext();
			assertEquals("1.1", SUApplicationContext.getInstance().getVersionInfo().getVersionNumber());
		} finally {
			Host.server().publishVersion("1.0", "当前版本", "WiPark 1.0".getBytes());
		}
	}

	@Test
	public void guideDotsFollowPagesAndStartOpensLogin() throws Exception {
		Host.launch(ActivityWelcome.class);
		GuideActivity guide = (GuideActivity) Host.followNext();
		android.support.v4.view.ViewPager pager = guide.findViewById(R.id.vp_pages);
		// The pager jumps to page 2 without animation, and the short idle lets the dots update, so
		// the third dot shows the selected drawable.
		pager.setCurrentItem(2, false);
		Host.idleFor(100);
		android.widget.LinearLayout dots = guide.findViewById(R.id.pid_indictor);
		android.widget.ImageView third = (android.widget.ImageView) dots.getChildAt(2);
		assertEquals(R.drawable.select_indicator_dot, org.robolectric.Shadows.shadowOf(third.getDrawable()).getCreatedFromResId());
		Ui.click(guide, R.id.ll_start_use);
		assertEquals(ActivityLogin.class.getName(), Host.nextStarted().getComponent().getClassName());
		// The start button opens login and finishes the guide.
		assertTrue(guide.isFinishing());

		guide = Host.launch(GuideActivity.class);
		pager = guide.findViewById(R.id.vp_pages);
		// From the last page (index 3), a leftward drag past the end opens login, and the null
		// check after it shows login started once.
		pager.setCurrentItem(3, false);
		pager.beginFakeDrag();
		pager.fakeDragBy(-5);
		pager.fakeDragBy(-5);
		pager.endFakeDrag();
		assertEquals(ActivityLogin.class.getName(), Host.nextStarted().getComponent().getClassName());
		assertNull(Host.nextStarted());
	}

	@Test
	public void autoLoginWithLiveTokenOpensMain() throws Exception {
		String phone = Host.newAccount("secret_1");
		String token = Host.token(phone, "secret_1");
		// These three config entries are the ones the welcome screen reads for auto-login.
		SUApplicationContext.getConfigStorage().setBoolean("autoLogin", true);
		SUApplicationContext.getConfigStorage().setString("account", phone);
		SUApplicationContext.getConfigStorage().setString("token", token);
		Host.launch(ActivityWelcome.class);
		assertTrue(Host.followNext() instanceof ActivityMainHome);
		// The accepted token is copied into the user info.
		assertEquals(token, SUApplicationContext.getInstance().getgUserInfo().getTokenId());

		// With a token the server rejects, the launch falls back to the guide instead of the main
		// screen.
		SUApplicationContext.getConfigStorage().setString("token", "dead");
		Host.launch(ActivityWelcome.class);
		assertTrue(Host.followNext() instanceof GuideActivity);
	}
}
