/*
 * Holds the logged-in session's data for the whole process: login result, user, time, score,
 * traffic, package, game, goods, entity and version info, plus an online-elsewhere flag.
 * SUApplication creates the instance at start, and the constructor stores it in a static field
 * that the static getters read. Those getters throw a NullPointerException if called before then.
 * Fields are plain references with no locking, so TimeServ's timer thread and other code read and
 * replace the same objects.
 */
package com.norlatia.wipark.sys;

import android.content.Context;

import com.norlatia.lightsdk.model.AppVersionInfo;
import com.norlatia.lightsdk.model.FreeGameInfo;
import com.norlatia.lightsdk.model.NetHistoryInfo;
import com.norlatia.lightsdk.model.NetInfo;
import com.norlatia.lightsdk.model.RechargeInfo;
import com.norlatia.lightsdk.model.RetCurDevInfo;
import com.norlatia.lightsdk.model.RetLogin;
import com.norlatia.lightsdk.model.ScoreGoodsInfo;
import com.norlatia.lightsdk.model.ScoresInfo;
import com.norlatia.lightsdk.model.TimeInfo;
import com.norlatia.lightsdk.model.UserEntityListInfo;
import com.norlatia.lightsdk.model.UserInfo;
import com.norlatia.lightsdk.utils.SdkUtils;
import com.norlatia.msg.AbsService;

public class SUApplicationContext extends AbsService {
	public static final int _id = 273;
	

	/**
	 * True when the first device in the login result is online with a MAC other than this
	 * device's. Set by setRetLogin or setIsAccountOnline.
	 */
	private boolean isAccountOnline =  false;
	/**
	 * These fields start as empty objects so callers such as TimeServ can read them before any
	 * server data arrives. The fields without initialisers stay null until set.
	 */
	private NetHistoryInfo gNetHistoryInfo = new NetHistoryInfo();
	private RetLogin retLogin;
	// 套餐信息
	private RechargeInfo gRechargeInfo;
	/**
	 * 用户信息
	 */
	private UserInfo gUserInfo = new UserInfo();

	/**
	 * 时长信息，包括免费的套餐，包月和加时的
	 */
	private TimeInfo gTimeInfo = new TimeInfo();

	/**
	 * 积分信息
	 */
	private ScoresInfo gScoresInfo = new ScoresInfo();

	/**
	 * 收费流量，收费时间
	 */
	private NetInfo gNetInfo = new NetInfo();
	private FreeGameInfo gFreeGameInfo;
	private ScoreGoodsInfo[] gScoreGoodsInfos;
	private AppVersionInfo versionInfo;

	private UserEntityListInfo[] gEntityInfos;

	private ConfigStorage mConfigStorage;

	public static SUApplicationContext gInstance;

	private Context mContext;

	public SUApplicationContext(Context context) {
		super(context);
		// Each construction replaces the static instance, so getInstance returns the last one
		// built.
		gInstance = this;
		mContext = context;
	}

	public void setIsAccountOnline(boolean isAccountOnline){
		this.isAccountOnline = isAccountOnline;
	}
	public boolean isAccountOnline(){
		return isAccountOnline;
	}
	
	
	public RetLogin getRetLogin() {
		return retLogin;
	}

	/**
	 * Only the first entry of getCurDevInfo is checked, and the flag changes only when that
	 * entry's net status is NET_STATUS_ON. The same MAC as this device gives false and a different
	 * MAC gives true; otherwise the previous value stays. retLogin must be non-null, since
	 * getCurDevInfo is called on it.
	 */
	public void setRetLogin(RetLogin retLogin) {
		this.retLogin = retLogin;
		RetCurDevInfo[] retCurDevInfos = retLogin.getCurDevInfo();
		if(retCurDevInfos != null && retCurDevInfos.length >0){
			RetCurDevInfo info = retCurDevInfos[0];
			String mac = SdkUtils.getLocalMac(mContext);
			if(info.getNetStatus() == NetInfo.NET_STATUS_ON){
				if(info.getDeviceMac().equals(mac)){
					isAccountOnline = false;
				}else{
					isAccountOnline = true;
				}
			}
		}
	}

	public UserEntityListInfo[] getgEntityInfos() {
		return gEntityInfos;
	}

	public void setgEntityInfos(UserEntityListInfo[] gEntityInfos) {
		this.gEntityInfos = gEntityInfos;
	}

	public FreeGameInfo getgFreeGameInfo() {
		return gFreeGameInfo;
	}

	public void setgFreeGameInfo(FreeGameInfo gFreeGameInfo) {
		this.gFreeGameInfo = gFreeGameInfo;
	}

	public ScoreGoodsInfo[] getgScoreGoodsInfos() {
		return gScoreGoodsInfos;
	}

	public void setgScoreGoodsInfos(ScoreGoodsInfo[] gScoreGoodsInfos) {
		this.gScoreGoodsInfos = gScoreGoodsInfos;
	}

	public NetHistoryInfo getgNetHistoryInfo() {
		return gNetHistoryInfo;
	}

	public void setgNetHistoryInfo(NetHistoryInfo gNetHistoryInfo) {
		this.gNetHistoryInfo = gNetHistoryInfo;
	}

	public RechargeInfo getgRechargeInfo() {
		return gRechargeInfo;
	}

	public void setgRechargeInfo(RechargeInfo gRechargeInfo) {
		this.gRechargeInfo = gRechargeInfo;
	}

	public AppVersionInfo getVersionInfo() {
		return versionInfo;
	}

	public void setVersionInfo(AppVersionInfo versionInfo) {
		this.versionInfo = versionInfo;
	}

	public ScoresInfo getgScoresInfo() {
		return gScoresInfo;
	}

	public void setgScoresInfo(ScoresInfo gScoresInfo) {
		this.gScoresInfo = gScoresInfo;
	}

	public NetInfo getgNetInfo() {
		return gNetInfo;
	}

	public void setgNetInfo(NetInfo gNetInfo) {
		this.gNetInfo = gNetInfo;
	}

	public TimeInfo getgTimeInfo() {
		return gTimeInfo;
	}

	public void setgTimeInfo(TimeInfo gTimeInfo) {
		this.gTimeInfo = gTimeInfo;
	}

	public UserInfo getgUserInfo() {
		return gUserInfo;
	}

	public void setgUserInfo(UserInfo gUserInfo) {
		this.gUserInfo = gUserInfo;
	}

	@Override
	public void init() {

	}

	@Override
	public int getServiceId() {
		return _id;
	}

	@Override
	public void reInitData() {

	}

	public static SUApplicationContext getInstance() {
		return gInstance;
	}

	public static Context getContext() {
		// Needs an instance to exist. Returns the context passed to the constructor, which
		// SUApplication supplies as itself.
		return getInstance().mContext;
	}

	/**
	 * Creates the storage on the first call, then returns the same object.
	 */
	public static ConfigStorage getConfigStorage() {
		if (getInstance().mConfigStorage == null) {
			getInstance().mConfigStorage = new ConfigStorage(getContext());
		}
		return getInstance().mConfigStorage;
	}

}
