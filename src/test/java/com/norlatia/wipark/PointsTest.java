/*
 * Exercises points: the lucky wheel, the mall and its detail screens, exchanging points for time,
 * and the Me page with its records. loginWithPoints gives an account a known score by server-side
 * sign-ins, and each test derives its expected totals from that score and the costs it observes.
 * Screens are reached through Ui clicks and Host.followNext, and Host.idleUntil waits for server
 * data.
 */
package com.norlatia.wipark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.norlatia.games.ActivityZhuanpanGame;
import com.norlatia.games.LuckyPanView;
import com.norlatia.host.Host;
import com.norlatia.widgets.ItemScoreExchange;
import com.norlatia.widgets.ItemScoreMall;
import com.norlatia.wipark.sys.SUApplicationContext;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs 13-16: lucky wheel, mall and item details, score exchange, Me page and score records. */
public class PointsTest extends AppTest {

	/** Logs in with an account that signed in on as many days, 10 points each. */
	private static ActivityMainHome loginWithPoints(int days) throws Exception {
		String phone = Host.newAccount("secret_1");
		String body = "{\"account\":\"" + phone + "\",\"tokenId\":\"" + Host.token(phone, "secret_1") + "\"}";
		for (int i = 0; i < days; i++) {
			// Each sign-in follows a one-day jump of the server clock, 24 * 60 = 1440 minutes, so
			// it counts as a new day; days = 4 gives 40 points.
			Host.server().advanceMinutes(24 * 60);
			Host.post("/visp/soa/smartgw/app/score/sign_in.php", body);
		}
		ActivityMainHome main = Ui.login(phone, "secret_1");
		// Returns only after both the score and the entity list have arrived.
		Host.idleUntil(() -> SUApplicationContext.getInstance().getgScoresInfo().getCurValidScore() == days * 10
				&& SUApplicationContext.getInstance().getgEntityInfos() != null);
		return main;
	}

	/** Brings up the wheel the user asked for, with a surface to draw on, once its free plays are known. */
	private static ActivityZhuanpanGame openWheel() throws Exception {
		// The caller must have just opened the wheel screen. Host gives the wheel a drawing
		// surface, and the wait covers the free-play count.
		ActivityZhuanpanGame game = (ActivityZhuanpanGame) Host.followNext();
		LuckyPanView wheel = game.findViewById(R.id.id_luckypan);
		Host.attachSurface(wheel, wheel);
		Host.idleUntil(() -> SUApplicationContext.getInstance().getgFreeGameInfo() != null);
		return game;
	}

	@Test
	public void luckyWheelStopsOnTheWonSlice() throws Exception {
		ActivityMainHome main = loginWithPoints(0);
		Ui.click(main, R.id.rb_page_me);
		Ui.click(main, R.id.rb_page_home);
		Ui.click(main, R.id.lucky);
		ActivityZhuanpanGame game = openWheel();
		LuckyPanView wheel = game.findViewById(R.id.id_luckypan);
		Ui.click(game, R.id.id_start_btn);
		assertTrue(wheel.isRunning());
		Host.idleUntil(() -> Ui.dialog().isShowing() && Ui.dialogText().matches("(只差一点哦|恭喜您).*"));
		int score = SUApplicationContext.getInstance().getgScoresInfo().getCurValidScore();
		// Starting from 0, the score after one spin is the prize: 0 is a miss, and any N means the
		// dialog reads 获得N积分.
		assertEquals(score == 0 ? "只差一点哦|再接再厉|" : "恭喜您|获得" + score + "积分|", Ui.dialogText());
		assertFalse(wheel.isRunning());
		Ui.click(main, R.id.rb_page_me);
		assertEquals("积分：" + score, Ui.text(main, R.id.myScore));

		Ui.dialog().dismiss();
		Host.attachSurface(wheel, wheel);
		Host.idleFor(200);
		assertFalse(Ui.dialog().isShowing());
		wheel.luckyStart(1);
		wheel.luckyStart(1);
		Host.idleFor(100);
		// Two quick starts must leave exactly one thread in LuckyPanView.run, counted by scanning
		// every live thread's stack for that frame; luckyEnd(0) then lets it stop.
		long drawing = Thread.getAllStackTraces().values().stream()
				.filter(s -> java.util.Arrays.stream(s).anyMatch(f -> f.getClassName().equals(LuckyPanView.class.getName()) && f.getMethodName().equals("run")))
				.count();
		assertEquals(1, drawing);
		wheel.luckyEnd(0);
		Host.idleUntil(() -> !wheel.isRunning());
	}

	@Test
	public void noFreePlayOffersAPaidSpin() throws Exception {
		String phone = Host.newAccount("secret_1");
		String token = Host.token(phone, "secret_1");
		// One lottery call before login uses up the day's free play, so start offers a paid spin,
		// which runs with the button disabled.
		Host.post("/visp/soa/smartgw/app/score/lottery.php", "{\"account\":\"" + phone + "\",\"tokenId\":\"" + token + "\"}");
		Ui.click(Ui.login(phone, "secret_1"), R.id.lucky);
		ActivityZhuanpanGame game = openWheel();
		LuckyPanView wheel = game.findViewById(R.id.id_luckypan);
		Ui.click(game, R.id.id_start_btn);
		Ui.awaitDialog("今日免费次数已用完");
		Ui.dialog().findViewById(R.id.dialog_first_button).performClick();
		assertTrue(wheel.isRunning());
		assertFalse(game.findViewById(R.id.id_start_btn).isEnabled());
		Host.idleUntil(() -> Ui.dialog().isShowing() && Ui.dialogText().matches("(只差一点哦|恭喜您).*"));
	}

	@Test
	public void mallShowsCategoriesAndOpensDetails() throws Exception {
		ActivityMainHome main = loginWithPoints(4);
		Ui.click(main, R.id.rb_page_advanced_settings);
		assertEquals("40", Ui.text(main, R.id.curScore));
		assertEquals("剩余任务：0个", Ui.text(main, R.id.curTask));
		ItemScoreMall first = main.findViewById(R.id.choujiangItme1);
		assertEquals("智能手环", ((android.widget.TextView) first.findViewById(R.id.desc)).getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.choujiangItme2).getVisibility());
		Host.idleUntil(() -> first.getPic().getDrawable() != null);
		Ui.click(main, R.id.item3);
		assertEquals("视频热点 即将开放，敬请期待！", ShadowToast.getTextOfLatestToast());
		Ui.click(main, R.id.exchangeLayout);
		assertEquals(ActivityExchange.class.getName(), Host.nextStarted().getComponent().getClassName());
		first.performClick();
		ScoreChoujiangDetail detail = (ScoreChoujiangDetail) Host.followNext();
		// The first mall item costs 100 against 40 points, so its button is disabled and reads
		// 积分不足.
		assertEquals("100", Ui.text(detail, R.id.needScore));
		assertFalse(detail.findViewById(R.id.play).isEnabled());
		assertEquals("积分不足", Ui.text(detail, R.id.play));
		Ui.click(main, R.id.item8);
		ActivityMallDetails details = (ActivityMallDetails) Host.followNext();
		ListView list = details.findViewById(R.id.details_listview);
		assertEquals(1, list.getAdapter().getCount());
		// item8's category holds one item, so the row's second slot is invisible.
		assertEquals(View.INVISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.choujiangItme2).getVisibility());
		list.getAdapter().getView(0, null, list).findViewById(R.id.choujiangItme1).performClick();
		ScoreChoujiangDetail2 shopping = (ScoreChoujiangDetail2) Host.followNext();
		assertEquals("立即兑换", Ui.text(shopping, R.id.play));
		Ui.click(shopping, R.id.play);
		Ui.awaitDialog("兑换成功");
		// Buying takes 40 to 10, a price of 30, and the mall tab follows.
		assertEquals(10, SUApplicationContext.getInstance().getgScoresInfo().getCurValidScore());
		assertEquals("10", Ui.text(main, R.id.curScore));
	}

	@Test
	public void lotteryItemPlaysAndTooFewPointsFail() throws Exception {
		ActivityMainHome main = loginWithPoints(5);
		Ui.click(main, R.id.rb_page_advanced_settings);
		Ui.click(main, R.id.yuleItme1);
		ScoreChoujiangDetail game = (ScoreChoujiangDetail) Host.followNext();
		assertEquals("立即抽奖", Ui.text(game, R.id.play));
		Ui.click(game, R.id.play);
		Ui.awaitDialog("只差一点哦");
		// Five sign-ins give 50; the expected miss leaves 10, so a draw costs 40 and a second draw
		// fails.
		assertEquals(10, SUApplicationContext.getInstance().getgScoresInfo().getCurValidScore());
		Ui.click(game, R.id.play);
		Ui.awaitDialog("积分不足，兑换失败");
	}

	@Test
	public void scoreExchangeTradesPointsForTime() throws Exception {
		ActivityMainHome main = loginWithPoints(4);
		Ui.click(main, R.id.rb_page_advanced_settings);
		Ui.click(main, R.id.exchangeLayout);
		ActivityExchange exchange = (ActivityExchange) Host.followNext();
		ListView list = exchange.findViewById(R.id.list);
		Host.idleUntil(() -> list.getAdapter().getCount() == 3);
		ItemScoreExchange row = (ItemScoreExchange) list.getAdapter().getView(0, null, list);
		assertEquals("30分上网时长", ((android.widget.TextView) row.findViewById(R.id.title)).getText().toString());
		assertEquals(1, ((ItemScoreExchange) list.getAdapter().getView(1, null, list)).getMode());
		// Row 0 grants 30 minutes; exchanging it takes 40 to 10, so a second try fails.
		list.performItemClick(row, 0, 0);
		Ui.awaitDialog("兑换成功");
		Ui.click(main, R.id.rb_page_me);
		assertEquals("积分：10", Ui.text(main, R.id.myScore));
		list.performItemClick(row, 0, 0);
		Ui.awaitDialog("积分不足，兑换失败");
	}

	@Test
	public void mePageAndScoreRecords() throws Exception {
		ActivityMainHome main = loginWithPoints(0);
		Ui.click(main, R.id.rb_page_me);
		Ui.row(main, R.id.list, 1);
		ActivityExchangeRecords records = (ActivityExchangeRecords) Host.followNext();
		Host.idleFor(300);
		assertEquals(View.VISIBLE, records.findViewById(R.id.none_record_tip).getVisibility());
		assertEquals("暂无积分记录", Ui.text(records, R.id.none_record_tip));

		main = loginWithPoints(4);
		// A second account with 40 points exchanges entity 10 through the server; the stored
		// account lacks +86, so it is added back.
		String body = "{\"account\":\"+86" + SUApplicationContext.getInstance().getgUserInfo().getAccount() + "\",\"tokenId\":\""
				+ SUApplicationContext.getInstance().getgUserInfo().getTokenId() + "\",\"entityId\":10}";
		Host.post("/visp/soa/smartgw/app/score/lottery_exchange_entity.php", body);
		Ui.click(main, R.id.rb_page_me);
		assertTrue(Ui.text(main, R.id.meAccount).startsWith("账号：139"));
		assertEquals("积分：40", Ui.text(main, R.id.myScore));
		assertEquals("本次在线：0", Ui.text(main, R.id.curNetTime));
		ListView rows = main.findViewById(R.id.list);
		rows.performItemClick(null, 2, 2);
		assertEquals(ActivityRechargeRecords.class.getName(), Host.nextStarted().getComponent().getClassName());
		rows.performItemClick(null, 1, 1);
		records = (ActivityExchangeRecords) Host.followNext();
		ListView list = records.findViewById(R.id.recordList);
		// Five records, four sign-ins and one exchange, newest first: row 0 is the -30 exchange
		// for 购物券, row 4 the oldest sign-in.
		Host.idleUntil(() -> list.getAdapter().getCount() == 5);
		View newest = list.getAdapter().getView(0, null, list);
		assertEquals("兑换奖品", ((android.widget.TextView) newest.findViewById(R.id.exhangeType)).getText().toString());
		assertEquals("购物券", ((android.widget.TextView) newest.findViewById(R.id.desc)).getText().toString());
		assertEquals("-30", ((android.widget.TextView) newest.findViewById(R.id.exhangePrice)).getText().toString());
		View oldest = list.getAdapter().getView(4, null, list);
		assertEquals("签到获得积分", ((android.widget.TextView) oldest.findViewById(R.id.desc)).getText().toString());
		assertEquals(View.GONE, records.findViewById(R.id.none_record_tip).getVisibility());
	}
}
