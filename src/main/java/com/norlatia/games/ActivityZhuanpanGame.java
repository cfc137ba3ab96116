/*
 * Runs a six-slice prize wheel screen. It asks GameServ for the user's free spins when the screen
 * is shown and again on each press of the start button, and it spins only while the cached
 * free-spin count is above zero. A spin sends the lottery request and starts the LuckyPanView
 * animation together; onFinish handles both the free-times reply and the lottery reply, maps the
 * won score to a slice index and tells the wheel which slice to stop on. The wheel reports its
 * stop from its drawing thread, so the result passes through handler before onGameStop re-enables
 * the button and shows the win or lose dialog. With no free spins, a dialog offers to play anyway
 * or to close.
 */
package com.norlatia.games;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norlatia.dialog.DialogConst;
import com.norlatia.dialog.DialogUtils;
import com.norlatia.dialog.NormalDialog;
import com.norlatia.lightsdk.conn.CmdTask;
import com.norlatia.lightsdk.model.AbsResult;
import com.norlatia.lightsdk.model.FreeGameInfo;
import com.norlatia.lightsdk.services.GameServ;
import com.norlatia.lightsdk.utils.Ylog;
import com.norlatia.msg.MsgManager;
import com.norlatia.pubutils.Utils;
import com.norlatia.widgets.NormalTitle;
import com.norlatia.wipark.R;
import com.norlatia.wipark.sys.AbsActivity;
import com.norlatia.wipark.sys.SUApplicationContext;

//转盘
@SuppressLint("NewApi")
public class ActivityZhuanpanGame extends AbsActivity implements
		CmdTask.AbsCallBack {

	private static final int MSG_SHOW_DLG = 0;

	private static final String TAG = "ActivityZhuanpanGame";

	private LuckyPanView mLuckyPanView; // 转盘

	private ImageView mStartBtn; // start按钮

	private FreeGameInfo freeGameInfo; // 免费次数信息（还有几次）

	private String[] mStrs = new String[] { "", "500", "50", "300", "30", "800" }; // 每个转盘显示的对应分数

	/**
	 * Index i holds the score of wheel slice i, in the same order as LuckyPanView's slice strings,
	 * so a matched index doubles as the wheel level.
	 */
	private int[] zhongjiangScore = { 0, 500, 50, 300, 30, 800 }; // 与每个转盘对应的分数

	NormalTitle normalTitle; // 标题

	@Override
	protected void onStart() {
		// Refreshes the cached free-spin count each time the screen becomes visible; the reply
		// lands in onFinish.
		queryGameInfo();
		super.onStart();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call has to stay above
		// it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_game_zhuanpan);
		normalTitle = (NormalTitle) findViewById(R.id.normalTitle1);
		normalTitle.setTitle(R.string.home_btn_choujiang);
		mLuckyPanView = (LuckyPanView) findViewById(R.id.id_luckypan);
		mStartBtn = (ImageView) findViewById(R.id.id_start_btn);
		mStartBtn.setImageResource(R.drawable.start);
		mStartBtn.setBackgroundResource(R.drawable.start);
		mStartBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Disabling the button blocks repeat taps; onGameStop or showChoujiangScoreDlg
				// enables it again.
				v.setEnabled(false);
				queryGameInfo();
				// The check reads freeGameInfo as onFinish last stored it; while it is still null,
				// before any successful reply, the no-free-spins dialog appears.
				if ((null != freeGameInfo && freeGameInfo
						.getCurValidFreeTimes() > 0)) {
					// The lottery reply decides the prize, while the wheel spins at a constant
					// speed until onFinish calls luckyEnd.
					playGame();
					startRun();
				} else {
					// 显示没有免费次数的提示信息
					showChoujiangScoreDlg();
				}

			}
		});

		mLuckyPanView.setCallback(new LuckyPanView.GameCallback() {

			@Override
			public void onStop(int level, String levelTxt) {
				// onStop runs on the wheel's drawing thread, so the result goes to the handler,
				// created with the activity on the UI thread, instead of touching views here.
				Message msg = Message.obtain();
				msg.what = MSG_SHOW_DLG;
				msg.arg1 = level;
				msg.obj = levelTxt;
				handler.sendMessage(msg);
			}

			@Override
			public void onStart() {

			}
		});

	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SHOW_DLG:
				int level = msg.arg1;
				String levelMsg = (String) msg.obj;
				onGameStop(level, levelMsg);
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Example: level 3 with text 300 fills zhongjiang_score with 300 for the win dialog; level 0,
	 * which onFinish sends for a zero or unmatched win and for a failed lottery, shows the other
	 * dialog.
	 */
	private void onGameStop(int level, String levelTxt) {
		Ylog.e(TAG, "level:" + level + ";txt:" + levelTxt);
		mStartBtn.setEnabled(true);
		if (level > 0) {
			String msg = String.format(
					getResources().getString(R.string.zhongjiang_score),
					levelTxt);
			DialogUtils
					.showZhongjiangDlg(this,
							getResources().getString(R.string.gongxinin), msg,
							R.drawable.zhongjiang_icon, "YEAH!");
		} else {
			DialogUtils.showZhongjiangDlg(this, "只差一点哦",
					"再接再厉", R.drawable.choujiang_failed, "(╥╯^╰╥)");
		}
	}

	private void playGame() {
		GameServ serv = new GameServ();
		serv.startLottery(
				SUApplicationContext.getInstance().getgUserInfo(), this);
	}

	/**
	 * The reply arrives in onFinish under QUERY_FREE_GAME_INFO; playGame's reply arrives under
	 * DO_LOTTERY.
	 */
	private void queryGameInfo() {
		GameServ serv = new GameServ();
		serv.queryGameFreeTimes(SUApplicationContext.getInstance()
				.getgUserInfo(), this);
	}

	private void startRun() {
		if (!mLuckyPanView.isRunning()) {
			// Index 1 only seeds the starting speed; the slice the wheel stops on comes later from
			// luckyEnd.
			mLuckyPanView.luckyStart(1);
		}
	}

	// 根据得分返回转盘对应位置
	private int getLevelFromScore(int score) {
		// Returns the first index whose score equals the win, and 0 when none does. Example: 300
		// gives 3, while 100 gives 0.
		int ret = 0;
		for (int i = 0; i < zhongjiangScore.length; i++) {
			if (score == zhongjiangScore[i]) {
				ret = i;
				break;
			}
		}

		return ret;
	}

	@Override
	public boolean onFinish(CmdTask task, AbsResult result) {
		// An errNum of 0 means success for both replies; any other value leaves freeGameInfo
		// unchanged, or stops the wheel on level 0 for a lottery.
		int ret = result.getErrNum();
		switch (task.getCmd()) {
		case QUERY_FREE_GAME_INFO:
			if (0 == ret) {
				JsonObject json = result.getData();
				Gson gson = new Gson();
				freeGameInfo = gson.fromJson(json, FreeGameInfo.class);
				SUApplicationContext.getInstance().setgFreeGameInfo(
						freeGameInfo);

			}
			break;
		case DO_LOTTERY:
			if (0 == ret) {
				JsonObject json = result.getData();
				int win = json.get("winScore").getAsInt();
				int totalScore = json.get("score").getAsInt();
				int level = getLevelFromScore(win);
				SUApplicationContext.getInstance().getgScoresInfo()
						.setCurValidScore(totalScore);
				// The stored free-spin count is lowered by one locally instead of being queried
				// again.
				int curCount = SUApplicationContext.getInstance()
						.getgFreeGameInfo().getCurValidFreeTimes();
				SUApplicationContext.getInstance().getgFreeGameInfo()
						.setCurValidFreeTimes(curCount - 1);
				// From here the wheel slows and halts only when this slice is under the top of the
				// wheel.
				mLuckyPanView.luckyEnd(level);
				MsgManager.notifyMsg(17891843,
						Integer.valueOf(totalScore));
			} else {
				// A failed lottery still has to stop the spinning wheel, so the wheel lands on
				// level 0.
				mLuckyPanView.luckyEnd(LuckyPanView.LEVEL_0);
			}

			break;

		default:
			break;
		}
		return false;
	}

	public void showChoujiangScoreDlg() {
		// Enabled first so that the button works again even when the method returns early below.
		mStartBtn.setEnabled(true);
		if (isFinishing()) {
			Ylog.e("showChoujiangScoreDlg", "parent window is finishing");
			return;
		}
		NormalDialog dlg = new NormalDialog(this, DialogConst.DLG_ZHONGJIANG_TOAST_SCORE_MSG);
		float[] screen = Utils.getScreenWidth(this);
		// Example: if px2dip gives 360 and 640 for the two screen values, the dialog is 340 wide
		// and 640 / 3 = 213 high.
		int wid = Utils.px2dip(this, screen[0]) - 20;
		int hei = Utils.px2dip(this, screen[1]) / 3 * 1;
		View dlgView = LayoutInflater.from(this).inflate(
				R.layout.dialog_upg_tips, null);
		dlg.setContentView(dlgView, new ViewGroup.LayoutParams(wid, hei));
		TextView subtitle = (TextView) dlg.findViewById(R.id.dialog_subtitle);
		subtitle.setText(R.string.zhongjiang_not_free);
		TextView text = (TextView) dlg.findViewById(R.id.dialog_text);
		text.setText("");
		Button soon = (Button) dlg.findViewById(R.id.dialog_first_button);
		soon.setText(R.string.i_want_play);
		Button minite = (Button) dlg.findViewById(R.id.dialog_second_button);
		// The second button only closes the dialog.
		minite.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				NormalDialog.dismissDialog(DialogConst.DLG_ZHONGJIANG_TOAST_SCORE_MSG);
			}
		});
		// Starts a lottery and a spin without the free-times check made by the start button, which
		// stays disabled until onGameStop, as after a free spin.
		soon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				NormalDialog.dismissDialog(DialogConst.DLG_ZHONGJIANG_TOAST_SCORE_MSG);
				mStartBtn.setEnabled(false);
				playGame();
				startRun();
			}
		});

		dlg.show();
	}

	@Override
	public boolean msgArrival(int msgId, Object msgData) {
		// Every incoming message id is passed to the base class's checkToken.
		super.checkToken(msgId);
		return false;
	}

}
