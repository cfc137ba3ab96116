/*
 * Runs the home page: remaining online time, a network on/off button, sign-in and a link to the
 * wheel game. updateState pulls time and net state from SUApplicationContext and then redraws the
 * label, the colours and the button. Button taps call SurfInternetServ with this page as callback,
 * and onFinish writes each reply back into the shared context before redrawing. The isOpen field
 * ties these parts together: refreshBtnState and onFinish set it, and the network button reads it
 * to choose between stop and start.
 */
package com.norlatia.wipark.pages;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norlatia.dialog.DialogConst;
import com.norlatia.dialog.NormalDialog;
import com.norlatia.games.ActivityZhuanpanGame;
import com.norlatia.lightsdk.conn.CmdTask;
import com.norlatia.lightsdk.model.AbsResult;
import com.norlatia.lightsdk.model.NetInfo;
import com.norlatia.lightsdk.model.UserInfo;
import com.norlatia.lightsdk.services.SurfInternetServ;
import com.norlatia.lightsdk.utils.Ylog;
import com.norlatia.pubutils.Utils;
import com.norlatia.wipark.ActivityMainHome;
import com.norlatia.wipark.R;
import com.norlatia.wipark.sys.SUApplicationContext;

public class HomePage extends AbsPages implements View.OnClickListener,CmdTask.AbsCallBack{
	Handler myHandle =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			
			super.handleMessage(msg);
		}
	};

	private static final String TAG = "HomePage";
	
	/**
	 * Because AbsPages calls initView during super(), the views exist before home is set. Field
	 * initializers such as isOpen = false run after that call returns.
	 */
	public HomePage(Context c) {
		super(c);
		home = (ActivityMainHome) c;
	}

	TextView txLastTime;
	TextView lastTitle;
	TextView lastTip;
	Button btn;
	Button signIn;
    Button lucky;
	/**
	 * Mirrors the last net state drawn; the network button reads it to decide between stop and
	 * start.
	 */
	boolean isOpen = false;

	/**
	 * changeColor ends with refreshTips, so the off-route override is applied after the time-based
	 * colours.
	 */
	public void updateState(){
		int lasttime =  SUApplicationContext.getInstance().getgTimeInfo().getValidTime();
		int state = SUApplicationContext.getInstance().getgNetInfo().getNetEnable();
		setLastTime(lasttime);
		changeColor(state, lasttime);
		refreshBtnState(state);
	}

	private void refreshBtnState(int state) {
		isOpen = state == NetInfo.NET_ENABLE_ON;
		
		int bg = R.drawable.button_blue_selector;
		// The background turns red only when the net is on and the account is not marked online;
		// all other cases stay blue.
		if(isOpen && !(SUApplicationContext.getInstance().isAccountOnline())) {
			bg = R.drawable.button_red_selector;
		}
		
		int txt = R.string.home_open_net;
		if(isOpen){
			txt = R.string.home_close_net;
		}
		// An online account overrides the label, whatever the net state. Otherwise the label is
		// close_net when the net is on and open_net when it is off.
		if(SUApplicationContext.getInstance().isAccountOnline()){
			btn.setText(R.string.account_already_online);
		}else{
			btn.setText(txt);
		}
		btn.setBackgroundResource(bg);
	}

	private void setLastTime(int lasttime) {
		String format = context.getResources().getString(R.string.home_last_time);
		int lastMin = lasttime%60;
		int h = lasttime/60;
		int lastDay = h/24;
		int lastH = h%24;
		String str = Utils.getExchangeTitleTimeStr(lasttime);
		String.format(format, lastDay,lastH,lastMin);
		txLastTime.setText(str);
	}
	
	
	/**
	 * Off the expected route, the tip and close colours replace whatever changeColor chose, and
	 * the button is disabled; on the route the button is re-enabled.
	 */
	private void refreshTips(){
		if(!Utils.isLinkGNRoute(context)){
			lastTip.setText(R.string.home_not_gnwifi_tips);
			lastTip.setVisibility(View.VISIBLE);
			lastTitle.setTextColor(getResources().getColor(R.color.netstate_close));
			txLastTime.setTextColor(getResources().getColor(R.color.netstate_close));
		}
		btn.setEnabled(Utils.isLinkGNRoute(context));
	}
	
	private void changeColor(int state,int validtime){
		// This local shadows the field, so colouring never changes the stored isOpen.
		boolean isOpen = state == NetInfo.NET_ENABLE_ON;
		if(isOpen){
			// 60 or less counts as low. For example, with the net on and 45 left, the labels turn
			// warning colour and the tip shows only on the route.
			if(validtime<=60){
				txLastTime.setTextColor(getResources().getColor(R.color.netstate_warnning));
				lastTitle.setTextColor(getResources().getColor(R.color.netstate_warnning));
				if(Utils.isLinkGNRoute(context)){
					lastTip.setTextColor(getResources().getColor(R.color.netstate_warnning));
					lastTip.setVisibility(View.VISIBLE);
				}else{
					lastTip.setVisibility(View.GONE);
				}
			}else{
				txLastTime.setTextColor(getResources().getColor(R.color.netstate_open));
				lastTitle.setTextColor(getResources().getColor(R.color.netstate_open));
				lastTip.setVisibility(View.GONE);
			}
		}else{
			txLastTime.setTextColor(getResources().getColor(R.color.netstate_close));
			lastTitle.setTextColor(getResources().getColor(R.color.netstate_close));
			// When the net is off, the labels are always in close colour and the tip shows only
			// for a low remaining time.
			if(validtime<=60){
				lastTip.setTextColor(getResources().getColor(R.color.netstate_warnning));
				lastTip.setVisibility(View.VISIBLE);
			}else{
				lastTip.setVisibility(View.GONE);
			}
		}
		
		refreshTips();
	}
	
	
	
	@Override
	public boolean msgArrival(int msgId, Object msgData) {
		Ylog.e(TAG, "msg id:"+msgId);
		return false;
	}

	/**
	 * No observers are registered, so there is nothing to undo.
	 */
	@Override
	protected void unRegistMsg() {
		
	}

	@Override
	public void initView() {
		// Inflates into this FrameLayout itself. initLis has to come after the lookups because it
		// uses the buttons.
		LayoutInflater.from(getContext()).inflate(R.layout.page_home, this);
		txLastTime = (TextView) findViewById(R.id.lastTime);
		lastTitle = (TextView) findViewById(R.id.lastTitle);
		lastTip = (TextView) findViewById(R.id.lastTip);
		btn = (Button) findViewById(R.id.netswitch);
		signIn = (Button)findViewById(R.id.signIn);
        lucky = (Button)findViewById(R.id.lucky);
		initLis();
	}
	
	private void initLis(){
		signIn.setOnClickListener(this);
        lucky.setOnClickListener(this);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SurfInternetServ serv = new SurfInternetServ();
				UserInfo user = SUApplicationContext.getInstance().getgUserInfo();
                serv.setClickView(btn);

                // Stop is sent only when the net is on and the account is not flagged online;
                // otherwise the flag is cleared and a start is sent.
                if(isOpen && (! SUApplicationContext.getInstance().isAccountOnline())) {
					serv.stop(user.getAccount(), user.getTokenId(), HomePage.this);
				} else {
					SUApplicationContext.getInstance().setIsAccountOnline(false);
					serv.start(user.getAccount(), user.getTokenId(), HomePage.this);
				}
			}
		});
	}

	/**
	 * Only the route check runs at build time; time, colours and label wait for updateState.
	 */
	@Override
	public void initViewData() {
		refreshTips();
	}

	@Override
	protected void registMsg() {
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.signIn:
				doSignIn(v);
				break;
            case R.id.lucky:
                lucky();
                break;
		}
	}

	ActivityMainHome home ;
	
	@Override
	public boolean onFinish(CmdTask task, AbsResult result) {
		final int ret = result.getErrNum();
		switch (task.getCmd()) {
		// isOpen and the stored net state are forced on, but the UI redraws from the netEnable in
		// the reply, and refreshBtnState recomputes isOpen from that value.
		case ROUTER_OPEN:
			if(ret == 0) {
				isOpen = true;
				SUApplicationContext.getInstance().getgNetInfo().setNetEnable(NetInfo.NET_ENABLE_ON);
				JsonObject jo = result.getData().get("param").getAsJsonObject();
				int validtime = jo.get("validTime").getAsInt();
				SUApplicationContext.getInstance().getgTimeInfo().setValidTime(validtime);
				int netEnable = jo.get("netEnable").getAsInt();
				refreshBtnState(netEnable);
				setLastTime(validtime);
				changeColor(netEnable, validtime);
			}
			break;
		case ROUTER_CLOSE:
			if(ret == 0) {
				isOpen = false;
				SUApplicationContext.getInstance().getgNetInfo().setNetEnable(NetInfo.NET_ENABLE_OFF);
				refreshBtnState(NetInfo.NET_ENABLE_OFF);
				// Passing 0 as the time takes the low-time branch, so after closing the tip shows
				// in warning colour.
				changeColor(NetInfo.NET_ENABLE_OFF, 0);
	
				int usedtime = result.getData().get("usedTime").getAsInt();
				showCloseNetRet(usedtime);
			}
			break;
			
		case SIGN_IN:
			if(ret == 0) {
				// 签到成功
				String title = getResources().getString(R.string.home_sign_in_succ);
				// The points gained come from the difference with the old balance, for example 130
				// returned after 120 stored shows 10.
				int score = result.getData().get("score").getAsInt();
				int oldScore = SUApplicationContext.getInstance().getgScoresInfo().getCurValidScore();
				SUApplicationContext.getInstance().getgScoresInfo().setCurValidScore(score);
				int addScore = score-oldScore;
				String scoreMsg = String.format(getResources().getString(R.string.home_sign_in_succ_get_score), addScore);
				Utils.showErrMsgDlg(getContext(), title, scoreMsg, R.drawable.sign_in_succ);
				 ActivityMainHome activity = (ActivityMainHome) getContext();
				// The hosting activity is also given the new total, so the context must be an
				// ActivityMainHome.
				activity.updateScore(score);
			} else {
				// 签到失败
				Utils.showErrMsgDlg(getContext(), R.string.home_sign_in_failed, R.string.home_sign_in_failed_msg, R.drawable.sign_in_failed);
			}
			// Failed open or close replies change nothing and show no message; only sign-in
			// reports failure.
			break;
		}
		return false;
	}

    private void showCloseNetRet(int usedtime) {
    	ActivityMainHome activity = (ActivityMainHome) getContext();
		// No dialog is built once the host activity is finishing.
		if(activity.isFinishing()){
			Ylog.e("showErrMsgDlg", "parent window is finishing");
			return;
		}
		
		NormalDialog dlg = new NormalDialog(getContext(),DialogConst.DLG_NET_CLOSED_RET);
		float[] screen = Utils.getScreenWidth(getContext());
		// The size is in dip: the screen width minus 20 by a third of the height. For example, 360
		// by 640 gives 340 by 213.
		int wid = Utils.px2dip(getContext(),screen[0]) - 20;
		int hei = Utils.px2dip(getContext(),screen[1]) / 3 * 1;
		View dlgView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_onlytxt_view_bt1, null);
		dlg.setContentView(dlgView, new ViewGroup.LayoutParams(wid, hei));
		TextView subTitle = (TextView)dlg.findViewById(R.id.dialog_title);
		subTitle.setText(R.string.dlg_title_default);
		
		TextView content = (TextView)dlg.findViewById(R.id.dialog_text);
		// The time is split into minutes, hours and days, and zero parts are left out. For
		// example, 1505 gives 1 day, 1 hour and 5 minutes; 0 gives an empty string.
		int lastMin = usedtime%60;
		int h = usedtime/60;
		int lastDay = h/24;
		int lastH = h%24;
		StringBuilder sb = new StringBuilder();
		if(lastDay>0){
			sb.append(lastDay+"天");
		}
		if(lastH>0){
			sb.append(lastH+"时");
		}
		if(lastMin>0){
			sb.append(lastMin+"分");
		}
		
		String contentStr = String.format(getContext().getResources().getString(R.string.cur_used_time), sb.toString());
		content.setText(contentStr);
		Button soon = (Button) dlg.findViewById(R.id.dialog_first_button);
		soon.setText(R.string.i_know);
		soon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closed through the same dialog id it was created with.
				NormalDialog.dismissDialog(DialogConst.DLG_NET_CLOSED_RET);
			}
		});
		dlg.show();
	}


	private void doSignIn(View view) {
		UserInfo info = SUApplicationContext.getInstance().getgUserInfo();
		SurfInternetServ serv = new SurfInternetServ();
		// The tapped view goes to the service; the reply is handled in the SIGN_IN case of
		// onFinish.
		serv.setClickView(view);
		serv.signIn(info, this);
	}


    private void lucky(){
        Intent intent = new Intent(getContext(),ActivityZhuanpanGame.class);
        getContext().startActivity(intent);
    }
}
