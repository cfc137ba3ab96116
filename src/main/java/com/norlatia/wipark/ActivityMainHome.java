/*
 * Hosts the main signed-in screen, which has a sliding side menu and a bottom radio group; the
 * radio group swaps four pages inside one FrameLayout, and each page is built on first use.
 * onCreate looks up the views, sets up payment, checks the stored version and the account's online
 * state, and starts TimeServ. Each onStart re-queries user, recharge and mall data and starts a
 * one-minute timer, which onStop cancels. Service calls get this activity as their callback, so
 * results return through onFinish, which stores them in the shared SUApplicationContext and
 * refreshes any pages already built.
 */
package com.norlatia.wipark;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.beecloud.BCPay;
import cn.beecloud.BeeCloud;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.norlatia.dialog.DialogConst;
import com.norlatia.dialog.DialogUtils;
import com.norlatia.dialog.NormalDialog;
import com.norlatia.lightsdk.conn.CmdTask;
import com.norlatia.lightsdk.model.AbsResult;
import com.norlatia.lightsdk.model.AppVersionInfo;
import com.norlatia.lightsdk.model.NetInfo;
import com.norlatia.lightsdk.model.RechargeInfo;
import com.norlatia.lightsdk.model.RetLogin;
import com.norlatia.lightsdk.model.UserEntityListInfo;
import com.norlatia.lightsdk.model.UserInfo;
import com.norlatia.lightsdk.services.MallServ;
import com.norlatia.lightsdk.services.RechargeServ;
import com.norlatia.lightsdk.services.SurfInternetServ;
import com.norlatia.lightsdk.services.WelcomeServ;
import com.norlatia.lightsdk.utils.SdkUtils;
import com.norlatia.lightsdk.utils.Ylog;
import com.norlatia.msg.MsgManager;
import com.norlatia.pubutils.Utils;
import com.norlatia.resultinfo.ResultGetUserInfo;
import com.norlatia.widgets.RoundImageView;
import com.norlatia.widgets.SlidingMenu;
import com.norlatia.wipark.pages.HomePage;
import com.norlatia.wipark.pages.MallPage;
import com.norlatia.wipark.pages.MePage;
import com.norlatia.wipark.pages.RechargePage;
import com.norlatia.wipark.sys.AbsActivity;
import com.norlatia.wipark.sys.ConfigStorage;
import com.norlatia.wipark.sys.SUApplicationContext;
import com.norlatia.wipark.sys.TimeServ;

import java.util.Timer;
import java.util.TimerTask;

public class ActivityMainHome extends AbsActivity implements
		CmdTask.AbsCallBack {
	/**
	 * These are the what codes for handler, which reacts only to MSG_UPDATE.
	 */
	public static final int MSG_UPDATE = 0;
	public static final int MSG_LOGOUT = 1;
	/**
	 * Page indices are also child positions in the radio group, because refreshPage calls
	 * group.getChildAt(cur), so their order must match the layout's buttons.
	 */
	public static final int PAGE_HOME = 0;
	public static final int PAGE_RECHARGE = 1;
	public static final int PAGE_MALL = 2;
	public static final int PAGE_ME = 3;
	//侧边栏页面项
	private static final int SLIDING_ITEM_NEW=0;
	/**
	 * Each value is a row position in slidinglist, and the same position is what itemClick
	 * receives.
	 */
	private static final int SLIDING_ITEM_FEEDBACK=1;
	private static final int SLIDING_ITEM_ABOUT=2;
	private static final int SLIDING_ITEM_VERSION=3;
	private static final int SLIDING_ITEM_MDFY_PWD=4;
	private static final int SLIDING_ITEM_LOGOUT=5;
	
	private static final String TAG = "MainHomeActivity";

	FrameLayout contentLayout;
	RadioGroup group;

	/**
	 * Each row is {icon drawable, label string}, and its index must match the SLIDING_ITEM_*
	 * constants; for example, row 3 is version update, so clicking position 3 calls getVersion.
	 */
	private int[][] slidinglist = { 
			{R.drawable.sliding_help_new, R.string.sliding_new}, 
			{R.drawable.sliding_feed_back,R.string.sliding_question_feedback },
			{R.drawable.sliding_about_us,R.string.sliding_about_us }, 
			{R.drawable.sliding_virsion_update,R.string.sliding_version_update }, 
			{R.drawable.sliding_mdfy_pwd,
			R.string.sliding_mdfy_pwd }, 
			{ R.drawable.sliding_logout,
			R.string.sliding_logout } };
	
	 private ListView slidingListView;

	private HomePage homepage;
	private MePage mepage;
	private MallPage mallPage;
	private RechargePage rechargePage;

	RadioButton rb1;
	RadioButton rb2;
	RadioButton rb3;
	RadioButton rb4;
	
	private LinearLayout manlayout;
	
	private TextView titleTxt;
    private ImageView titleLeft;
    private RoundImageView icon;
    
    private PackageInfo packageInfo;
    private Timer timer;
    
    private int count = 0;
    
	/**
	 * Built during construction on the main thread, so messages posted from the Timer's background
	 * thread are handled on the UI thread, where the pages may be touched.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_UPDATE:
				homepage.updateState();
				updateMepageTime();
				break;
			}
			super.handleMessage(msg);
		}
	};
	              
	/**
	 * Compares the version info already held in the application context with the installed
	 * versionName after trimming the stored value. Any difference shows the upgrade tips, not only
	 * a newer version. If no version info is stored, nothing happens.
	 */
	private void initVersionInfo() {
		packageInfo = SdkUtils.getCurVersion(this);
		AppVersionInfo versionInfo = SUApplicationContext.getInstance()
				.getVersionInfo();
		if (null != versionInfo) {
			String curVersionName = packageInfo.versionName;
			if (!versionInfo.getVersionNumber().trim().equals(curVersionName)) {
				Ylog.e("upg", "welcome need upg!!!!!!!!!!!!!!!!!");
				Utils.showUpgTips(this, versionInfo);
			}
		}
	}

	/**
	 * Runs each time the screen comes back to the foreground, so the data is re-queried and the
	 * timer restarted every time; onStop cancels the timer again.
	 */
	@Override
	protected void onStart() {
		queryUserInfo();
		queryRechargeInfo();
		startTimer();
		queryMallEntityList();
		super.onStart();
	}

	private void queryMallEntityList() {
		MallServ serv = new MallServ();
		serv.queryMall(SUApplicationContext.getInstance().getgUserInfo(), this);
	}
	// 当前账号已在线，并且启用了Wi-Fi上网提示
		private void onLineTip() {
			// The dialog appears only when the first device entry is online and its MAC differs
			// from this device's MAC. A null result, a null device array or an empty device array
			// shows nothing.
			RetLogin retLogin = SUApplicationContext.getInstance().getRetLogin();
			if (retLogin != null
					&& retLogin.getCurDevInfo() != null
					&& retLogin.getCurDevInfo().length > 0
					&& retLogin.getCurDevInfo()[0].getNetStatus() == NetInfo.NET_STATUS_ON
					&& !retLogin.getCurDevInfo()[0].getDeviceMac().equals(SdkUtils.getLocalMac(this))) {
				String tips = "当前账号已在线，并且启用了Wi-Fi网络。";
				//将提示信息和当前 Activity传给下面的方法。
				DialogUtils.showAccountOnLineDlg(this, tips,this);
			}
		}

	private void queryRechargeInfo() {
		RechargeServ serv = new RechargeServ();
		UserInfo info = SUApplicationContext.getInstance().getgUserInfo();
		serv.getPackageInfo(info, this);
	}

	/**
	 * Reads account and token from the global user info, which must already be set when the screen
	 * starts.
	 */
	private void queryUserInfo() {
		UserInfo info = SUApplicationContext.getInstance().getgUserInfo();
		SurfInternetServ serv = new SurfInternetServ();
		serv.getInfo(info.getAccount(), info.getTokenId(), this);
	}

	/**
	 * Cancelling stops future ticks but keeps the reference, so a repeat call simply cancels
	 * again; count is reset so the next timer starts from zero.
	 */
	private void stopTimer() {
		if (timer != null) {
			count = 0;
			timer.cancel();
		}
	}

	/**
	 * Cancels any earlier timer first, so repeated onStart calls never leave two timers
	 * decrementing the same time value.
	 */
	private void startTimer() {
		stopTimer();

		timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				// A tick does nothing unless network access is enabled for the user.
				boolean isEnable = true;
				// 当此用户已经开通Wi-Fi上网，才执行。
				if (SUApplicationContext.getInstance().getgNetInfo()
						.getNetEnable() != NetInfo.NET_ENABLE_ON) {
					isEnable = false;
				}
				Ylog.e("aaaa", "isEnable:" + isEnable);
				if (isEnable) {
					// 可连接时间每隔1分钟-1
					int left = SUApplicationContext.getInstance()
							.getgTimeInfo().getValidTime();
					// This read-then-write on the shared time info runs on the timer thread; a
					// value of 30 becomes 29 one minute after start, then 28 a minute later.
					SUApplicationContext.getInstance().getgTimeInfo()
							.setValidTime(left - 1);
					// 发送一个MSG，每隔1分钟刷新一次Home页面状态。
					Message msg = Message.obtain();
					msg.what = MSG_UPDATE;
					handler.sendMessage(msg);

					// 计数到10次后归零
					count++;
					// count runs 1 through 10 and then wraps back to 0.
					if (count == 10) {
						count = 0;
					}
				}
			}
		};

		// 延时1分钟，然后每隔1分钟执行一次
		timer.schedule(task, 60000, 60000);
	}
	/**
	 * Bound to the title's left icon in findView.
	 */
	public   void toggle(){
		mMenu.toggle();
	}

	
	 /**
	  * Registers the app credentials with BeeCloud before initPay, so the payment channel is set
	  * up with those credentials already in place.
	  */
	 private void initBeeCloud() {
		 BeeCloud.setAppIdAndSecret("BEECLOUD_APP_ID",  
	      "BEECLOUD_APP_SECRET");  
			initPay();
		}
	 
	/**
	 * Called on every onCreate; startService on a service that is already running only delivers
	 * the intent again.
	 */
	private void startTimeService(){
		Intent intent = new Intent(getApplicationContext(),
				TimeServ.class);
		startService(intent);
	}
	 private void initPay() {
	        BCPay.initWechatPay(this, "WECHAT_APP_ID");
	    }

	/**
	 * The window feature must be requested before setContentView. findView has to run before
	 * refreshPage and initSlidingView, because both use the views it looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);    
		setContentView(R.layout.activity_main_home);
		initSlidingMenu();
		findView();
		refreshPage(PAGE_HOME);
		registMsg();
		initSlidingView();
		initBeeCloud();
		initVersionInfo();
		startTimeService();
		onLineTip();
	}
	/**
	 * Forwards row clicks to itemClick by position.
	 */
	private void initSlidingView() {
		SlidingListAdapter adapter=new SlidingListAdapter(this,slidinglist);
		slidingListView.setAdapter(adapter);
		slidingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				itemClick(position);
				
			}
		});
		
	}
	/**
	 * Positions 0, 1, 2 and 4 open their screens, 3 asks the server for the latest version, and 5
	 * sends a logout request whose result is handled in the LOGOUT branch of onFinish. Any other
	 * position does nothing.
	 */
	private void itemClick(int pos){
		switch(pos){
		case SLIDING_ITEM_NEW:
			Intent intent = new Intent(this,
					ActivityNewcomerHelp.class);
			startActivity(intent);
			break;
		case SLIDING_ITEM_FEEDBACK:
			 intent = new Intent(this,
					ActivityFeedBack.class);
			startActivity(intent);
			break;
		case SLIDING_ITEM_ABOUT:
			
				 intent = new Intent(this,
						ActivityAboutUs.class);
				startActivity(intent);
				break;

		case SLIDING_ITEM_VERSION:
			getVersion();
			break;
		case SLIDING_ITEM_MDFY_PWD:
			 intent = new Intent(this,
					ActivityUserMdfyPwd.class);
			startActivity(intent);
			break;
		case SLIDING_ITEM_LOGOUT:
			WelcomeServ serv=new WelcomeServ();
			UserInfo info=SUApplicationContext.getInstance().getgUserInfo();
			serv.logout(info,this);
			break;
		}
	}
	/**
	 * Refreshes packageInfo before the request, because the GET_APP_VERSION branch of onFinish
	 * compares the server's version with it.
	 */
	private void getVersion() {
		// 检查更新
		WelcomeServ serv=new WelcomeServ();
		packageInfo = SdkUtils.getCurVersion(this);
		String curVersionName = packageInfo.versionName;
		serv.getVersion(curVersionName,this);		
	}

	private void findView() {
		mMenu = (SlidingMenu) findViewById(R.id.id_menu);
					
			mMenu.setEnabled(true);
				
		contentLayout = (FrameLayout) findViewById(R.id.content_layout);
		group = (RadioGroup) findViewById(R.id.rbgroup);
		manlayout=(LinearLayout)findViewById(R.id.manlayout);
		rb1 = (RadioButton) findViewById(R.id.rb_page_home);
		slidingListView=(ListView)findViewById(R.id.itemList);
		// While the menu is closed, touches on the list go to the sliding menu so a drag can move
		// it. Once the menu is open, returning false leaves the touch to the list, so rows can be
		// clicked.
		slidingListView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return (mMenu.isOpen())?false:mMenu.onTouchEvent(event);
			}
		});
		
		icon=(RoundImageView)findViewById(R.id.icon);
		icon.setMode(RoundImageView.MODE_CIRCLE);
		titleTxt = (TextView) findViewById(R.id.titleTxt);
		titleLeft=(ImageView) findViewById(R.id.titleLeft);
		titleLeft.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View arg0) {
				
				toggle();
			}
		});
		
	}


	/**
	 * cur is also used as the radio child index, so it must be one of the PAGE_* values; checking
	 * the button keeps the tab highlight in step when the page is switched from code.
	 */
	private void refreshPage(int cur) {
		switch (cur) {
		case PAGE_HOME:
			changeToHome();
			break;
		case PAGE_RECHARGE:
			changeToRecharge();
			break;
		case PAGE_MALL:
			changeToMall();
			break;
		case PAGE_ME:
			changeToMe();
			break;
		default:
			break;
		}
		((RadioButton) group.getChildAt(cur)).setChecked(true);
	}

	/**
	 * Maps a tab button's id to its page index; an unrecognised id falls back to PAGE_HOME.
	 */
	public void pageBtnClick(View view) {
		int cur = PAGE_HOME;

		switch (view.getId()) {
		case R.id.rb_page_home:
			cur = PAGE_HOME;
			break;
		case R.id.rb_page_recharge:
			cur = PAGE_RECHARGE;
			break;
		case R.id.rb_page_advanced_settings:
			cur = PAGE_MALL;
			break;
		case R.id.rb_page_me:
			cur = PAGE_ME;
			break;
		default:
			break;
		}

		refreshPage(cur);
	}

	/**
	 * Each page is built once and reused, and the container is emptied first so only one page view
	 * is attached at a time.
	 */
	private void changeToHome() {
		contentLayout.removeAllViews();
		if (null == homepage) {
			homepage = new HomePage(this);
		}
		titleTxt.setText(R.string.app_name);
		contentLayout.addView(homepage);
	}

	public void changeToRecharge() {
		contentLayout.removeAllViews();
		if (null == rechargePage) {
			rechargePage = new RechargePage(this);
		}
		titleTxt.setText(R.string.page_rb_recharge);
		contentLayout.addView(rechargePage);
	}
   
	private void changeToMall() {
		contentLayout.removeAllViews();
		if (null == mallPage) {
			mallPage = new MallPage(this);
		}
		titleTxt.setText(R.string.page_rb_mall);
		contentLayout.addView(mallPage);
		
	}

	/**
	 * Refreshes the time before showing the reused page, so the shown value is current even if no
	 * timer tick has arrived since it was last visible.
	 */
	private void changeToMe() {

		if (null == mepage) {
			mepage = new MePage(this);
		}
		titleTxt.setText(R.string.page_rb_me);
		mepage.refreshCurTime();

		contentLayout.removeAllViews();
		contentLayout.addView(mepage);
	}

	/**
	 * Subscribes to exactly the two ids that msgArrival handles; unRegistMsg in onDestroy removes
	 * this subscriber.
	 */
	private void registMsg() {
		MsgManager.register(17891842, this);
		MsgManager.register(17891844, this);
	}

	private void unRegistMsg() {
		MsgManager.unRegister(this);
	}

	/**
	 * For the first id, msgData must be an Integer, which is formatted into the low-time notice.
	 * The second id refreshes home and the Me time as a timer tick does. Every message, handled or
	 * not, is then passed to checkToken, and false is returned.
	 */
	public boolean msgArrival(int msgId, Object msgData) {
		switch (msgId) {
		case 17891842:
			int level = (Integer) msgData;
			String msg = String.format(
					getResources().getString(R.string.left_time_low_ntfy),
					level);
			DialogUtils.showLowTimeTips(this, msg);
			break;
		case 17891844:
			homepage.updateState();
			updateMepageTime();
			break;
		}
		
		super.checkToken(msgId);
		return false;
	}

	/**
	 * Updates only the pages that have been built; null pages are skipped.
	 */
	public void updateScore(int score) {
		if (null != mepage) {
			mepage.updateScore(score);
		}
		if(null!=mallPage){
			mallPage.updateScore(score);
		}
	}

	public void updateMepageTime() {

		if (null != mepage) {
			mepage.refreshCurTime();
		}
	}

	/**
	 * Stores the parsed packages globally before calling initChooseData, so a built RechargePage
	 * reads the new data.
	 */
	private void handleRechargeInfo(JsonObject json) {
		Gson gson = new Gson();
		RechargeInfo info = gson.fromJson(json, RechargeInfo.class);
		SUApplicationContext.getInstance().setgRechargeInfo(info);

		if (null != rechargePage) {
			rechargePage.initChooseData();
		}
	}
	/**
	 * Acts only when errNum is 0: it saves the parsed user info locally, refreshes home, and then
	 * may offer the free packet. Any other errNum leaves everything unchanged.
	 */
	private void handleQueryUserTimeAndScore(AbsResult result)
	{
		int ret = result.getErrNum();
		if (ret == 0) {
			JsonObject json = result.getData();

			Gson gson = new Gson();
			ResultGetUserInfo info = gson.fromJson(json,
					ResultGetUserInfo.class);
			info.saveToLocal();
			homepage.updateState();
             showFreePacket();
		}
	}

	/**
	 * Dispatches on the command that finished, and most branches act only when errNum is 0.
	 * Unlisted commands are ignored, and false is returned in every case.
	 */
	@Override
	public boolean onFinish(CmdTask task, AbsResult result) {
		int ret = result.getErrNum();
		switch (task.getCmd()) {
		case ROUTER_CLOSE:
			SUApplicationContext.getInstance().setIsAccountOnline(false);
			break;
		case QUERY_TIME_PACKAGE_INFO:
			if (ret == 0) {
				handleRechargeInfo(result.getData());
			}
			break;
		case RECEIVE_FREE_PKT:
			if(ret==0){
				// The returned validTime replaces the local value outright; it is not added to it.
				int volidTime=result.getData().get("validTime").getAsInt();	
				SUApplicationContext.getInstance().getgTimeInfo().setValidTime(volidTime);
				homepage.updateState();
				Toast.makeText(this,R.string.home_first_free_pkt_get_succ , Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(this, R.string.home_first_free_pkt_get_failed, Toast.LENGTH_SHORT).show();
			}
		
			// Closes the prompt after both success and failure, so it never stays open once the
			// request ends.
			NormalDialog.dismissDialog(DialogConst.DLG_RECEIVE_FREE_PKT);
			break;
		case QUERY_USER_TIME_SCORE_INFO:
			handleQueryUserTimeAndScore(result);
			

			break;
		case LOGOUT:

			// Clears the auto-login flag and saves it before switching to the login screen;
			// finish() then removes this screen so back does not return to it.
			SUApplicationContext.getConfigStorage().setBoolean(ConfigStorage.KEY_IS_AUTOLOGIN, false);
			SUApplicationContext.getConfigStorage().save();
			MsgManager.notifyMsg(17892097, null);
			Intent intent = new Intent(this, ActivityLogin.class);
			startActivity(intent);
			finish();
			break;
		case GET_APP_VERSION:
			if (ret == 0) {
				JsonObject json = result.getData();
				Gson gson = new Gson();
				AppVersionInfo versionInfo = gson.fromJson(json,
						AppVersionInfo.class);
				// packageInfo was set by initVersionInfo in onCreate and refreshed by getVersion
				// just before this request.
				String curVersionName = packageInfo.versionName;
				if (!versionInfo.getVersionNumber().trim()
						.equals(curVersionName)) {
					Utils.showUpgTips(this, versionInfo);
				} else {
					Toast.makeText(this,
							R.string.cur_version_is_the_new, Toast.LENGTH_LONG)
							.show();
				}
			}

			break;
		case QUERY_USER_ENTITY_LIST:
			if(ret==0){
				JsonObject json = result.getData();
				// The array under entitylist is turned back into a string and parsed as
				// UserEntityListInfo[], and a built MallPage then regroups it.
				JsonArray entitylist=json.get("entitylist").getAsJsonArray();
				String listStr=entitylist.toString();
				Gson gson = new Gson();
				UserEntityListInfo[] infos=gson.fromJson(listStr, new TypeToken<UserEntityListInfo[]>(){}.getType());
				SUApplicationContext.getInstance().setgEntityInfos(infos);
				
				if(null!=mallPage)
					mallPage.SpeciesToDistinguish();
			}

			break;}
		return false;
	}
	/**
	 * Returns early while the activity is finishing, so no dialog is attached to a closing window.
	 * The dialog reuses the upgrade-tips layout: its first button claims the packet and its second
	 * only dismisses it.
	 */
	private void showGetFreePktTips() {
		if (isFinishing()) {
			Ylog.e("showErrMsgDlg", "parent window is finishing");
			return;
		}
		NormalDialog dlg = new NormalDialog(this, DialogConst.DLG_RECEIVE_FREE_PKT);
		float[] screen = Utils.getScreenWidth(this);
		// Width is the screen width after px2dip minus 20, and height is a third of the height
		// using integer division; for example, 360 by 640 gives 340 by 213.
		int wid = Utils.px2dip(this, screen[0]) - 20;
		int hei = Utils.px2dip(this, screen[1]) / 3 * 1;
		View dlgView = LayoutInflater.from(this).inflate(R.layout.dialog_upg_tips,
				null);
		dlg.setContentView(dlgView, new ViewGroup.LayoutParams(wid, hei));
		TextView subTitleTxt = (TextView) dlg.findViewById(R.id.dialog_subtitle);
		subTitleTxt.setText("");
		TextView textTxt = (TextView) dlg.findViewById(R.id.dialog_text);
		textTxt.setText(R.string.home_first_free_pkt);
		Button soon = (Button) dlg.findViewById(R.id.dialog_first_button);
		soon.setText(R.string.home_first_free_pkt_get_soon);
		Button minite = (Button) dlg.findViewById(R.id.dialog_second_button);
		minite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NormalDialog.dismissDialog(DialogConst.DLG_RECEIVE_FREE_PKT);
			}
		});
		soon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doGetFreePkt();
			}
		});

		dlg.show();
	}
	private void doGetFreePkt() {
		// 领取免费时长包
		WelcomeServ serv = new WelcomeServ();
		UserInfo info = SUApplicationContext.getInstance().getgUserInfo();
		serv.receiveFreePkt(info, this);
		
	}
	
	/**
	 * Only a gift status of 1 shows the prompt, and any other value shows nothing.
	 */
	private void showFreePacket(){
		UserInfo info =SUApplicationContext.getInstance().getgUserInfo();

		int state = info.getAppFirstGiftStatus();

		// 1；需要提示领取
		if (1 == state) {

		showGetFreePktTips();

		}
	}

	/**
	 * Destroys only pages that were built; homepage is always built, since onCreate opens the home
	 * page.
	 */
	private void destroyPages() {
		if (homepage != null) {
			homepage.destroy();
		}

		if (mepage != null) {
			mepage.destroy();
		}
		if (mallPage != null) {
			mallPage.destroy();
		}
		if (rechargePage != null) {
			rechargePage.destroy();
		}
	}

	/**
	 * Unregisters first so no incoming message can refresh a page after it is destroyed.
	 */
	protected void onDestroy() {
		unRegistMsg();
		destroyPages();		
		super.onDestroy();
	}

	/**
	 * Pairs with onStart: while the screen is stopped, no timer runs, so the local time is not
	 * counted down.
	 */
	@Override
	protected void onStop() {
		mMenu.closeMenu();
		stopTimer();
		super.onStop();
	}
	//以下为侧滑代码
	 

	private SlidingMenu mMenu;

	private int mScreenWidth;

	private int mMenuWidth;

	private int mHalfMenuWidth;

	private int mMenuRightPadding =50;

	 

	public void setSlidingMenuTouch( MotionEvent event) {

	

	}

	 

	/**
	 * Only widths computed after this call use the new padding, and initSlidingMenu runs once,
	 * during onCreate.
	 */
	public void setMenuRightPadding( int padding) {

	mMenuRightPadding = padding;

	}

	 

	/**

	* 初始化侧滑菜单

	* 

	*/
	private void initSlidingMenu() {

	WindowManager wm = getWindowManager();

	DisplayMetrics dm = new DisplayMetrics();

	Display dis = wm.getDefaultDisplay();

	dis.getMetrics(dm);

	mScreenWidth = dm.widthPixels;//得到屏幕宽度 

	// Leaves mMenuRightPadding pixels of content visible beside the menu; a 1080-pixel screen with
	// padding 50 gives a menu width of 1030 and a half width of 515.
	mMenuWidth = mScreenWidth - mMenuRightPadding;//侧拉菜单的宽度

	mHalfMenuWidth = mMenuWidth / 2;

	
	}

}
