/*
 * Shows the user's account, current score, last session end time and time online so far, with a
 * history list that opens the exchange or recharge records. initView inflates the layout, finds
 * the views, works out menu widths from the screen width and sets up the list adapter.
 * initViewData reads user, score and history data from the application context. It also stores the
 * format strings that updateScore and the score message use later, so it must run before either of
 * them. refreshCurTime works out elapsed time from the current network start time.
 */
package com.norlatia.wipark.pages;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.norlatia.lightsdk.model.NetInfo;
import com.norlatia.lightsdk.model.ScoresInfo;
import com.norlatia.lightsdk.model.UserInfo;
import com.norlatia.lightsdk.utils.Ylog;
import com.norlatia.msg.MsgManager;
import com.norlatia.widgets.RoundImageView;
import com.norlatia.wipark.ActivityExchangeRecords;
import com.norlatia.wipark.ActivityRechargeRecords;
import com.norlatia.wipark.R;
import com.norlatia.wipark.SlidingListAdapter;
import com.norlatia.wipark.sys.SUApplicationContext;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MePage extends AbsPages implements View.OnClickListener {

    private static final String TAG = "HomePage";

    TextView meAccount, myScore;
    /**
     * Null until initViewData reads them; updateScore and msgArrival use scoreFormat to format the
     * score.
     */
    private String accountFormat, scoreFormat;
    TextView curNetTime;
    private TextView lastNetTime;
    private int mHalfMenuWidth;
    private int mMenuWidth;
    private ListView listview;
    private int mScreenWidth;
    private RoundImageView roundImageView1;

    public MePage(Context context) {
	super(context);
    }

    /**
     * List positions that have an action; position 0, task history, does nothing when tapped.
     */
    public static final int POS_EXCHANGE_LIST = 1;
    public static final int POS_ORDER_LIST = 2;

    /**
     * Each row pairs an icon with a label, and row order gives the position that itemClick
     * receives.
     */
    private static int[][] itemsContent = { { R.drawable.task_history, R.string.me_task_history }, { R.drawable.exchange_history, R.string.me_exchange_history },
        { R.drawable.order_history, R.string.me_order_history } };

    public void updateScore(int score) {
	// Depends on scoreFormat set in initViewData; calling this before then passes a null format.
	String scoreStr = String.format(scoreFormat, score);
	myScore.setText(scoreStr);
    }

    private void initSlidingView() {
	if (itemsContent == null) {
	    Ylog.e(TAG, "itemsContent == null");
	    return;
	}
	// The adapter builds one row per itemsContent entry, and taps are passed on to itemClick by
	// position.
	SlidingListAdapter adapter = new SlidingListAdapter(getContext(), itemsContent);
	adapter.setTextColor(getResources().getColor(R.color.gren_4c4c4c));
	listview.setAdapter(adapter);
	listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    @Override
	    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		itemClick(position, view);
	    }
	});

    }

    private void itemClick(int pos, View view) {
	switch (pos) {
	case POS_EXCHANGE_LIST:
	    gotoExchangeRecord();
	    break;
	case POS_ORDER_LIST:
	    gotoRechargeRecord();
	    break;
	default:
	    break;
	}
    }

    private void gotoExchangeRecord() {
	Intent intent = new Intent(getContext(), ActivityExchangeRecords.class);
	getContext().startActivity(intent);
    }

    private void gotoRechargeRecord() {
	Intent intent = new Intent(getContext(), ActivityRechargeRecords.class);
	getContext().startActivity(intent);
    }

    @Override
    public boolean msgArrival(int msgId, Object msgData) {
	Log.e(TAG, "msg id:" + msgId);
	switch (msgId) {
	case 17891843:
	    // The payload must be an Integer holding the new score, or the cast throws.
	    final int score = ((Integer) msgData).intValue();
	    String myScore2 = String.format(scoreFormat, score);
	    myScore.setText(myScore2);
	    break;
	default:
	    break;
	}
	return false;
    }

    /**
     * Puts the elapsed-time text into the me_cur_time template and shows it.
     */
    public void refreshCurTime() {
	String ret = curNetTime();
	ret = String.format(getContext().getResources().getString(R.string.me_cur_time), ret);
	curNetTime.setText(ret);
    }

    /**
     * Returns "0" when there is no start time, when the start lies in the future, or when parsing
     * fails. Otherwise it returns days, hours and minutes formatted with home_last_time.
     */
    private String curNetTime() {
	String ret;
	if (SUApplicationContext.getInstance().getgNetInfo().getCurStartNetTime() == null) {
	    ret = 0 + "";
	} else {
	    String startTime = SUApplicationContext.getInstance().getgNetInfo().getCurStartNetTime();
	    ret = 0 + "";
	    // The start time must match NetInfo.DATE_FORMAT, or parse throws and the result stays "0".
	    SimpleDateFormat sdf = new SimpleDateFormat(NetInfo.DATE_FORMAT);
	    Date endDate;
	    try {
		endDate = Calendar.getInstance().getTime();
		Date startDate = sdf.parse(startTime);
		long start = startDate.getTime();
		long end = endDate.getTime();
		long diff = end - start;// 这样得到的差值是毫秒级别
		if (diff < 0) {
		    ret = 0 + "";
		    return ret;
		}
		// Example: a diff of 90,061,000 ms is 1501 minutes, giving min 1, hours 25, day 1, h 1.
		int time = (int) (diff / (1000 * 60));
		String timeFormat = getContext().getResources().getString(R.string.home_last_time);
		int min = time % 60;
		int hours = time / 60;
		int day = hours / 24;
		int h = hours % 24;
		ret = String.format(timeFormat, day, h, min);
	    } catch (ParseException e) {
		Ylog.e(TAG, e.getLocalizedMessage());
	    }
	}
	return ret;
    }

    @Override
    public void initView() {
	LayoutInflater.from(getContext()).inflate(R.layout.page_me, this);
	listview = (ListView) findViewById(R.id.list);
	meAccount = (TextView) findViewById(R.id.meAccount);
	myScore = (TextView) findViewById(R.id.myScore);
	curNetTime = (TextView) findViewById(R.id.curNetTime);

	lastNetTime = (TextView) findViewById(R.id.lastEndTime);

	roundImageView1 = (RoundImageView) findViewById(R.id.roundImageView1);
	roundImageView1.setMode(RoundImageView.MODE_CIRCLE);
	initSlidingMenu();
	initLis();
	initSlidingView();
    }

    private void initLis() {

    }

    @Override
    public void initViewData() {
	UserInfo info = SUApplicationContext.getInstance().getgUserInfo();
	ScoresInfo scoreinfo = SUApplicationContext.getInstance().getgScoresInfo();
	int score = scoreinfo.getCurValidScore();
	accountFormat = getContext().getResources().getString(R.string.me_account);
	String meAccount2 = String.format(accountFormat, info.getAccount());
	meAccount.setText(meAccount2);
	scoreFormat = getContext().getResources().getString(R.string.me_score);
	String myScore2 = String.format(scoreFormat, score);
	myScore.setText(myScore2);
	// The last end time is put into the template as stored, with no reformatting.
	String lastNetTime2 = String.format(getContext().getResources().getString(R.string.me_last_time), SUApplicationContext.getInstance().getgNetHistoryInfo().getLastEndNetTime());
	lastNetTime.setText(lastNetTime2);
    }

    @Override
    protected void registMsg() {
	MsgManager.register(17891843, this);
    }

    @Override
    protected void unRegistMsg() {
	MsgManager.unRegister(this);
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	default:
	    break;
	}
    }

    Handler myHandle = new Handler() {

	@Override
	public void handleMessage(Message msg) {
	    super.handleMessage(msg);
	}

    };
    /**
     * Read only by initSlidingMenu during initView, so a change made later does not change the
     * computed widths.
     */
    private int mMenuRightPadding = 50;

    /**
     * 设置menu里面内容距离右边的边距
     * 
     * @param rightPadding
     */
    public void setMenuRightPadding(int rightPadding) {
	mMenuRightPadding = rightPadding;
    }

    private void initSlidingMenu() {
	WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
	DisplayMetrics dm = new DisplayMetrics();
	Display dis = wm.getDefaultDisplay();
	dis.getMetrics(dm);
	mScreenWidth = dm.widthPixels;

	// For a 1080-pixel-wide screen and the default padding of 50, the menu is 1030 pixels and half
	// of it is 515.
	mMenuWidth = mScreenWidth - mMenuRightPadding;

	mHalfMenuWidth = mMenuWidth / 2;
    }
}
