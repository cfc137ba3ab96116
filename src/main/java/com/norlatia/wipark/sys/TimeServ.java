/*
 * Background service that ticks once a minute while the network is enabled. Each tick counts the
 * shared remaining time down by one, and every tenth tick asks the server for the user's time and
 * scores. The reply arrives in onFinish and is stored locally. Its valid time is then mapped to a
 * 1, 3 or 6 hour warning, posted through MsgManager and, when Utils.isClsRunning returns false,
 * also as a system notification.
 */
package com.norlatia.wipark.sys;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norlatia.lightsdk.conn.CmdTask;
import com.norlatia.lightsdk.model.AbsResult;
import com.norlatia.lightsdk.model.NetInfo;
import com.norlatia.lightsdk.model.UserInfo;
import com.norlatia.lightsdk.services.SurfInternetServ;
import com.norlatia.lightsdk.utils.Ylog;
import com.norlatia.msg.MsgManager;
import com.norlatia.pubutils.Utils;
import com.norlatia.resultinfo.ResultGetUserInfo;
import com.norlatia.wipark.ActivityMainHome;
import com.norlatia.wipark.ActivityWelcome;
import com.norlatia.wipark.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TimeServ extends Service implements CmdTask.AbsCallBack{
	private static final String TAG = "TimeServ";
	@Override
	public IBinder onBind(Intent arg0)
	{
	    return null;
	}
	@Override
	public void onDestroy()
	{
	    stopTimer();
	    super.onDestroy();
	}
	@Override
	public void onCreate()
	{
	    stopTimer();
	    startTimer();
	    // context is set after the timer starts, but the first tick comes a minute later, so
	    // sendNtfy finds it set.
	    context = this.getApplicationContext();
	    if(context == null){
	    	Ylog.e("aaaaaaaaaaaaaaaaaa", "1 context == null");
	    }
	    countMax = 10;
	    super.onCreate();
	}
	private Timer timer;
	private Context context;
	private int count = 0;
	int countMax = 10;
	private void stopTimer(){
	    if(timer != null){
	    	// Resetting count means a restarted timer needs ten more enabled ticks before the next
	    	// query.
	    	count = 0;
            timer.cancel();
	    }
	}
	private void startTimer(){
		stopTimer();
	    timer = new Timer();
	    TimerTask task = new TimerTask() {
	        @Override
	        public void run() {
	        	// Runs on the Timer's own thread, not the main thread. Ticks while the network is
	        	// disabled neither decrement the time nor advance count.
	        	boolean isEnable = SUApplicationContext.getInstance().getgNetInfo().getNetEnable() == NetInfo.NET_ENABLE_ON;
	        	if(isEnable){
	        		int left = SUApplicationContext.getInstance().getgTimeInfo().getLeftTime();
	        		SUApplicationContext.getInstance().getgTimeInfo().setLeftTime(left - 1);
	        		Ylog.e(TAG, "aaaaaaaaaaaaa  run count:"+count);
	        		count++;
	        		// With countMax 10 the query runs on the 10th, 20th and later enabled ticks,
	        		// about every ten minutes of enabled network.
	        		if(count == countMax){
	        			count = 0;
	        			queryUserInfo();
	        		}
	        	}
	        }
	    };
	    // 每一分钟刷新一下数据
	    timer.schedule(task, 60 * 1000,  60 * 1000); 
	}
	/**
	 * 查询用户的时长和积分
	 */
	private void queryUserInfo(){
		UserInfo info = SUApplicationContext.getInstance().getgUserInfo();
		// Without an account no request is sent, and count is already back at zero, so the next
		// attempt is ten ticks later.
		if(info.getAccount() == null){
			Ylog.e(TAG, "globle userinfo account is null");
		}else{
			SurfInternetServ serv = new SurfInternetServ();
			serv.getInfo(info.getAccount(), info.getTokenId(),this);
		}
	}
	private int warningLevel = WARNING_NORMAL;
	public static final int WARNING_1 = 1;
	public static final int WARNING_3 = 3;
	public static final int WARNING_6 = 6;
	public static final int WARNING_NORMAL = 0;
	/**
	 * Only errNum 0 is handled; other results are dropped without updating local data or warning.
	 */
	private void handleQueryUserTimeAndScore(AbsResult result) {
		int ret = result.getErrNum();
		if (ret == 0x0) {
			JsonObject json = result.getData();
			Gson gson = new Gson();
			ResultGetUserInfo info = gson.fromJson(json,
					ResultGetUserInfo.class);
			info.saveToLocal();
		int level = 	getWarnningLevel(info.getValidTime());
		if(level >0){
			// 提示用户上网时长不足
			sendNtfy(level);
		}
		}
	}
	/**
	 * Divides validtime by 60 into whole hours and stores the band in warningLevel. For example,
	 * 150 gives h 2, so WARNING_3. Anything up to 119, including 0 and negatives, gives WARNING_1,
	 * and anything over 419 gives WARNING_NORMAL.
	 */
	private int getWarnningLevel(int validtime){
		int h = validtime / 60;
		// 1,3,6小时
		if (h <= 1) {
			warningLevel = WARNING_1;
		} else if (h <= 3) {
			warningLevel = WARNING_3;
		} else if (h <= 6) {
			warningLevel = WARNING_6;
		}else{
			warningLevel = WARNING_NORMAL;
		}
		return warningLevel;
	}
	private void sendNtfy(int level){
		boolean isRunning = Utils.isClsRunning(context);
		// Posted on every call, whatever the running check returns, so in-app listeners always get
		// the level.
		MsgManager.notifyMsg(17891842, level);
		if (!isRunning) {
			Ylog.i(TAG, "发送通知到系统");
			boolean noMainHome = true;// 默认没有运行
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			// noMainHome stays true unless a running task has ActivityMainHome as its base. Tapping then
			// opens ActivityMainHome instead of ActivityWelcome.
			List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1000);
			for (ActivityManager.RunningTaskInfo running : tasks) {
				if(running.baseActivity.getClassName().equals(ActivityMainHome.class.getName())){
					noMainHome = false;
				}
			}
			
		
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);  
	        String msg = String.format(context.getResources().getString(R.string.left_time_low_ntfy), level);
			Notification n = new Notification();

			n.icon = R.drawable.launcher_icon;
			n.tickerText = msg;

			n.when = System.currentTimeMillis();
			n.flags = Notification.FLAG_AUTO_CANCEL;
			Intent intent;
			if(noMainHome){
				intent = new Intent(context,
						ActivityWelcome.class);
			}else{
				intent = new Intent(context,
						ActivityMainHome.class);
				
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			
			PendingIntent pi = PendingIntent.getActivity(context, 0,
					intent, 0);
			n.setLatestEventInfo(context, "上网时长不足提醒", "亲，您的上网时长不足" + level + "小时，快快充值获取充足的上网时长吧！", pi);
			
	        // Id 1 is fixed, so each new warning replaces the previous notification instead of
	        // adding another.
	        manager.notify(1, n);  
		}
	}
	@Override
	public boolean onFinish(CmdTask task, AbsResult result) {
		switch (task.getCmd()) {
		// Only the user time and score query is handled; other command results are ignored.
		case QUERY_USER_TIME_SCORE_INFO:
			handleQueryUserTimeAndScore(result);
			break;
		default:
			break;
		}
		return false;
	}

}
