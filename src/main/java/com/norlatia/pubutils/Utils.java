/*
 * Gathers static helpers for the app's screens: dp and pixel conversion, dialogs built on
 * NormalDialog, saving login data to the shared config storage, reading the connected router's
 * BSSID, building the points-exchange catalogue, and formatting times, fees and record lists. The
 * upgrade path runs from showUpgTips into doDownLoad, whose background thread downloads the
 * package, checks its MD5 and installs it. Each dialog helper casts its context to Activity and
 * returns without showing anything when that activity is finishing.
 */
package com.norlatia.pubutils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.norlatia.dialog.DialogConst;
import com.norlatia.dialog.NormalDialog;
import com.norlatia.lightsdk.filesys.FileUtils;
import com.norlatia.lightsdk.filesys.HttpDownloadFile;
import com.norlatia.lightsdk.filesys.InstallUtils;
import com.norlatia.lightsdk.filesys.MD5Util;
import com.norlatia.lightsdk.model.AppVersionInfo;
import com.norlatia.lightsdk.model.ExchangeRecordInfo;
import com.norlatia.lightsdk.model.RechargeRecordInfo;
import com.norlatia.lightsdk.model.ScoreGoodsInfo;
import com.norlatia.lightsdk.model.UserInfo;
import com.norlatia.lightsdk.utils.Ylog;
import com.norlatia.wipark.R;
import com.norlatia.wipark.sys.ConfigStorage;
import com.norlatia.wipark.sys.SUApplicationContext;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 一些工具类函数 集合
 */
public class Utils {

	/**
	 * 本应用是否处于前台运行
	 * 
	 * @param context
	 * @return 返回值为true 是正在运行， 否则没有运行
	 */
	public static boolean isClsRunning(Context context) {

		String pkt = "com.norlatia.wipark";
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the newest task is examined, since getRunningTasks lists tasks most recent first;
		// if the returned list is empty, get(0) throws IndexOutOfBoundsException.
		List<ActivityManager.RunningTaskInfo> rti = am.getRunningTasks(5);
		ActivityManager.RunningTaskInfo runningTaskInfo = rti.get(0);
		String pktName = runningTaskInfo.topActivity.getPackageName();
        Ylog.e("isClsRunning", "pkt:" + pktName);
		// True only when the top activity of that task belongs to the hard-coded package name.
		if (pkt.equals(pktName)) {
			return true;
		} else {
			return false;
		}
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds non-negative results to the nearest dp; for
		// example, 50 px at density 1.5 gives 33.33 + 0.5, which truncates to 33.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 返回屏幕宽高像素数乘以density后的值
	 * 
	 * @param context
	 * @return width[0], height[1]
	 */
	public static float[] getScreenWidth(Context context) {
		float[] screen = new float[2];
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wind = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
		wind.getDefaultDisplay().getMetrics(dm); 
		// Multiplies the raw pixel counts by density instead of dividing, so a 1080×1920 screen at
		// density 3 yields 3240 and 5760; showUpgTips divides that back out with px2dip.
		float width = (dm.widthPixels * dm.density);
		float height  = (dm.heightPixels * dm.density);
		screen[0] = width;
		screen[1] = height;
		return screen;
	}

	

	/**
	 * 显示错误提示信息的对话框
	 * @param context
	 * @param titleResId title的资源id
	 * @param msgResId 提示信息的资源id
	 * @param icon 左边的icon
	 */
	public static void showErrMsgDlg(Context context, int titleResId, int msgResId, int icon) {
		// The message is resolved before the finishing check, so an unknown msgResId throws even
		// when the dialog would have been skipped.
		String msg = context.getResources().getString(msgResId);
		// The caller must pass an Activity; any other Context fails this cast with
		// ClassCastException.
		Activity activity = (Activity) context;
		if(activity.isFinishing()) {
		    Ylog.e("showErrMsgDlg", "parent window is finishing");
		    return;
		}
		final NormalDialog dlg = new NormalDialog(context, DialogConst.DLG_NORMAL_ERR_MSG);
		dlg.setContentView(NormalDialog.ENUM_DIALOG_VIEW.ONE_BUTTON_VIEW);
		dlg.setIcon(icon);
		// A titleResId of 0 or below leaves whatever title the dialog layout already has.
		if (titleResId  > 0) {
			dlg.setTitle(titleResId);
		}
		dlg.setText(msg);
		dlg.setFirstBTText(context.getResources().getString(R.string.confirm));
		dlg.setFirstBTListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();
				// The static dismissDialog is given the same DLG_NORMAL_ERR_MSG id that the
				// constructor received, so the two ids must stay matched.
				NormalDialog.dismissDialog(DialogConst.DLG_NORMAL_ERR_MSG);
			}
		});
		dlg.show();
	}
	
	/**
	 * 显示一个等待对话框
	 * @param context
	 * @param msgResId 提示信息的资源id
	 * @param timeInS
	 */
	public static void showWaitDlg(Context context, int msgResId, int timeInS) {
		String msg = context.getResources().getString(msgResId);
		Activity activity = (Activity) context;
		if(activity.isFinishing()) {
		    Ylog.e("showErrMsgDlg", "parent window is finishing");
		    return;
		}
		
		final NormalDialog dlg = new NormalDialog(context, DialogConst.DLG_NORMAL_WAIT_MSG);
		dlg.setContentView(R.layout.dialog_wait);
		// The dialog_wait layout must contain a TextView with id textMsg, or findViewById returns
		// null and the next call throws.
		TextView tvMsg = (TextView) dlg.findViewById(R.id.textMsg);
		tvMsg.setText(msgResId);
		dlg.show(timeInS);
		
	}
	
	/**
	 * 显示错误提示信息的对话框
	 * 
	 * @param context
	 * @param titleMsg
	 *            title信息
	 * @param msg
	 *            提示信息
	 * @param icon
	 *            左边的icon
	 */
	public static void showErrMsgDlg(Context context, String titleMsg, String msg, int icon) {
		Activity activity = (Activity) context;
		if(activity.isFinishing()) {
		    Ylog.e("showErrMsgDlg", "parent window is finishing");
		    return;
		}
		final NormalDialog dlg = new NormalDialog(context, DialogConst.DLG_NORMAL_ERR_MSG);
		dlg.setContentView(NormalDialog.ENUM_DIALOG_VIEW.ONE_BUTTON_VIEW);
		dlg.setIcon(icon);
		// Only a null title is skipped; msg is passed to the dialog unchecked.
		if (titleMsg != null) {
			dlg.setTitle(titleMsg);
		}
		dlg.setText(msg);
		dlg.setFirstBTText(context.getResources().getString(R.string.confirm));
		dlg.setFirstBTListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();
				NormalDialog.dismissDialog(DialogConst.DLG_NORMAL_ERR_MSG);
			}
		});
		dlg.show();
	}
	
	public static void saveUserInfo(UserInfo userInfo) {
		// Sets the account and password, then calls save once on the same storage object;
		// saveAutoLogin and saveToken follow the same set-then-save order.
		SUApplicationContext.getConfigStorage().setString(ConfigStorage.KEY_USERINFO_ACCOUNT, userInfo.getAccount());
		SUApplicationContext.getConfigStorage().setString(ConfigStorage.KEY_USERINFO_PWD, userInfo.getPassword());
		SUApplicationContext.getConfigStorage().save();
	}

	public static void saveAutoLogin(boolean autoLogin) {
		SUApplicationContext.getConfigStorage().setBoolean(ConfigStorage.KEY_IS_AUTOLOGIN, autoLogin);
		SUApplicationContext.getConfigStorage().save();
	}

	public static void saveToken(String token) {
		SUApplicationContext.getConfigStorage().setString(ConfigStorage.KEY_TOKEN, token);
		SUApplicationContext.getConfigStorage().save();
	}

	/**
	 * 是否连接了指定MAC前缀的路由器
	 * @param context
	 * @return
	 */
	public static boolean isLinkGNRoute(Context context) {

		String netMac = Utils.getRouterMac(context);
		// Only BSSIDs that start with one of two lowercase prefixes match, because startsWith is
		// case-sensitive. The empty string that getRouterMac returns when Wi-Fi is off or there is
		// no BSSID gives false.
		if ((netMac.length() > 0) && (netMac.startsWith("24:05:0f") || netMac.startsWith("94:d6:0e"))) {
			return true;
		} else {
			return false;
		}
	}

	public static String getRouterMac(Context context) {
		WifiManager mWifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		String bssid ;
		String netMac = "";
		// netMac starts as an empty string and is only replaced by a non-null BSSID, so this
		// method never returns null.
		if (mWifi.isWifiEnabled()) {
			WifiInfo wifiInfo = mWifi.getConnectionInfo();
			bssid = wifiInfo.getBSSID();
			if (bssid == null) {
				netMac = "";
			} else {
				// Rewrites a dash-separated BSSID into colon form so the prefix checks in
				// isLinkGNRoute can match it.
				if (bssid.contains("-")) {
					bssid = bssid.replace("-", ":");
				}
				netMac = bssid;
				Ylog.e("getRouterMac", "---netMac:" + netMac);
			}
		}
		return netMac;
	}


    public static void showUpgTips(final Context context, final AppVersionInfo version) {
        Activity activity = (Activity) context;
        if(activity.isFinishing()) {
            Ylog.e("showErrMsgDlg", "parent window is finishing");
            return;
        }
        final NormalDialog dlg = new NormalDialog(context, DialogConst.DLG_UPG_MSG);
        float[] screen = Utils.getScreenWidth(context);
        // getScreenWidth multiplied by density and px2dip divides it back out, leaving raw pixels.
        // For a 1080×1920 screen at density 3, the width is 1080 − 20 = 1060, and the height is
        // 1920 / 3 * 2 = 1280, with the integer division done before the multiply.
        int wid = Utils.px2dip(context, screen[0]) - 20;
        int hei = Utils.px2dip(context, screen[1]) / 3 * 2;
        LayoutInflater inflater = LayoutInflater.from(context);
        View dlgView = inflater.inflate(R.layout.dialog_upg_tips, null);
        dlg.setContentView(dlgView, new ViewGroup.LayoutParams(wid, hei));
        // The discovery_new_version resource must hold a format specifier that takes the version
        // number.
        String subTitleFormat = String.format(context.getResources().getString(R.string.discovery_new_version), version.getVersionNumber());
        TextView subTitle = ((TextView) dlg.findViewById(R.id.dialog_subtitle));
        subTitle.setText(subTitleFormat);

        TextView content = ((TextView) dlg.findViewById(R.id.dialog_text));
        content.setText(version.getVersionDesc());

        // The first button starts the download and the second only closes the dialog.
        final Button soon = (Button) dlg.findViewById(R.id.dialog_first_button);
        final Button minite = (Button) dlg.findViewById(R.id.dialog_second_button);
        minite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                NormalDialog.dismissDialog(DialogConst.DLG_UPG_MSG);
            }
        });

        soon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // doDownLoad returns as soon as its thread starts, so the toast and the static
                // dismiss run at once. Here only the static dismissDialog is called, not
                // dlg.dismiss().
                Utils.doDownLoad(context, version);
                Toast.makeText(context, R.string.downloading_wait, Toast.LENGTH_LONG).show();
                NormalDialog.dismissDialog(DialogConst.DLG_UPG_MSG);
            }
        });

        dlg.show();
    }

    private static void doDownLoad(final Context context, final AppVersionInfo version) {
        FileUtils files = new FileUtils();
        final String upgPath = files.getUpgFilePath();
        final String downloadPath = version.getAppDlUrl();
        final String fileName = "LightYear"  + version.getVersionNumber() + ".apk";
        // absPath joins the upgrade directory with LightYear, the version number and .apk. It must
        // name the same file that HttpDownloadFile writes from upgPath and fileName, because the
        // MD5 check and install read that path.
        final String absPath = upgPath + "/" + fileName;
        Ylog.e("upg", "download abspath:" + absPath);
        float size = version.getSize();
        final HttpDownloadFile download = new HttpDownloadFile(upgPath, fileName, size);
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The download blocks only this worker thread, and the hash is taken after it
                // returns. If hashing throws IOException, the install is skipped and the exception
                // is only logged.
                download.download(downloadPath);
                File file = new File(absPath);
                try {
                    Ylog.e("upg", "filepath:" + file.getAbsolutePath());
                    String md5 = MD5Util.getFileMD5String(file);
                    Ylog.e("md5", "get:" + version.getMd5Value() + ";local:" + md5);
                    // 仅在MD5校验一致时安装
                    if (version.getMd5Value().equals(md5)) {
                        InstallUtils.install(context, absPath);
                    } else {
                        Ylog.e("upg", "failed");
                    }
                } catch (IOException e) {
                    Ylog.e("upg", e.getLocalizedMessage());
                }
            }
        }, "download");
        thread.start();
    }

	/**
	 * 积分商品信息初始化
	 */
	public static void initScoreGoodsInfos(Context context) {
		ScoreGoodsInfo sgi6s = null;
		ScoreGoodsInfo sgiMini = null;
		// detail_desc is a format string; each item's own description resource is inserted into it
		// through String.format.
		String format = context.getResources().getString(R.string.detail_desc);
		sgi6s = new ScoreGoodsInfo();
		// classType takes values 0 to 7 across the catalogue. type is 2 for every item except
		// sgiTwo, which uses 1, and price is the number of points the exchange needs.
		sgi6s.setClassType(0);
		sgi6s.setPicResId(R.drawable.big_iphone_6s);
		sgi6s.setPrice(208);  // need integral count
		sgi6s.setType(2);
		String str6s = context.getResources().getString(R.string.score_detail_6s);
		sgi6s.setDesc(String.format(format, str6s));

		sgiMini = new ScoreGoodsInfo();
		sgiMini.setClassType(0);
		sgiMini.setPicResId(R.drawable.big_norlatia_mini);
		sgiMini.setPrice(108);  // need integral count
		sgiMini.setType(2);
		String strMini = context.getResources().getString(R.string.score_detail_mini);
		sgiMini.setDesc(String.format(format, strMini));

		ScoreGoodsInfo sgiTwo = new ScoreGoodsInfo();
		sgiTwo.setClassType(1);
		sgiTwo.setPicResId(R.drawable.big_ipad2);
		sgiTwo.setPrice(19800);  // need integral count
		sgiTwo.setType(1);
		String strTwo = context.getResources().getString(R.string.score_detail_exchange);
		sgiTwo.setDesc(String.format(format, strTwo));

		ScoreGoodsInfo sgi1m = new ScoreGoodsInfo();
		sgi1m.setClassType(1);
		sgi1m.setPicResId(R.drawable.big_net_1_month);
		sgi1m.setPrice(58);  // need integral count
		sgi1m.setType(2);
		String str1m = context.getResources().getString(R.string.score_detail_free);
		sgi1m.setDesc(String.format(format, str1m));

		ScoreGoodsInfo sgiThree = new ScoreGoodsInfo();
		sgiThree.setClassType(2);
		sgiThree.setPicResId(R.drawable.big_iphone_6s);
		sgiThree.setPrice(208);  // need integral count
		sgiThree.setType(2);
		String strThree = context.getResources().getString(R.string.score_detail_6s);
		sgiThree.setDesc(String.format(format, strThree));
		ScoreGoodsInfo sgiFour = new ScoreGoodsInfo();
		sgiFour.setClassType(2);
		sgiFour.setPicResId(R.drawable.big_iphone_6s);
		sgiFour.setPrice(208);  // need integral count
		sgiFour.setType(2);
		String strFour = context.getResources().getString(R.string.score_detail_6s);
		sgiFour.setDesc(String.format(format, strFour));
		
		ScoreGoodsInfo sgiFive = new ScoreGoodsInfo();
		sgiFive.setClassType(3);
		sgiFive.setPicResId(R.drawable.big_qidian);
		sgiFive.setPrice(28);  // need integral count
		sgiFive.setType(2);
		String strFive = context.getResources().getString(R.string.score_detail_6s);
		sgiFive.setDesc(String.format(format, strFive));


		ScoreGoodsInfo sgiSix = new ScoreGoodsInfo();
		sgiSix.setClassType(4);
		sgiSix.setPicResId(R.drawable.big_shuiliao);
		sgiSix.setPrice(108);  // need integral count
		sgiSix.setType(2);
		String strSix = context.getResources().getString(R.string.score_detail_hangfan);
		sgiSix.setDesc(String.format(format, strSix));
		
		ScoreGoodsInfo sgiSeven = new ScoreGoodsInfo();
		sgiSeven.setClassType(4);
		sgiSeven.setPicResId(R.drawable.big_movies_3d);
		sgiSeven.setPrice(78);  // need integral count
		sgiSeven.setType(2);
		String strSeven = context.getResources().getString(R.string.score_detail_3d);
		sgiSeven.setDesc(String.format(format, strSeven));

		ScoreGoodsInfo sgiEight = new ScoreGoodsInfo();
		sgiEight.setClassType(5);
		sgiEight.setPicResId(R.drawable.big_meijia);
		sgiEight.setPrice(208);  // need integral count
		sgiEight.setType(2);
		String strEight = context.getResources().getString(R.string.score_detail_meijia);
		sgiEight.setDesc(String.format(format, strEight));
		
		ScoreGoodsInfo sgiNine = new ScoreGoodsInfo();
		sgiNine.setClassType(5);
		sgiNine.setPicResId(R.drawable.big_xiche);
		sgiNine.setPrice(208);  // need integral count
		sgiNine.setType(2);
		String strNine = context.getResources().getString(R.string.score_detail_xiche);
		sgiNine.setDesc(String.format(format, strNine));
		
		ScoreGoodsInfo sgiTen = new ScoreGoodsInfo();
		sgiTen.setClassType(6);
		sgiTen.setPicResId(R.drawable.big_japan_6day);
		sgiTen.setPrice(238);  // need integral count
		sgiTen.setType(2);
		String strTen = context.getResources().getString(R.string.score_detail_japan_6day);
		sgiTen.setDesc(String.format(format, strTen));
		
		ScoreGoodsInfo sgiEleven = new ScoreGoodsInfo();
		sgiEleven.setClassType(7);
		sgiEleven.setPicResId(R.drawable.big_iphone_plus);
		sgiEleven.setPrice(198);  // need integral count
		sgiEleven.setType(2);
		String str6plus = context.getResources().getString(R.string.score_detail_6plus);
		sgiEleven.setDesc(String.format(format, str6plus));

		ScoreGoodsInfo sgiTwelve = new ScoreGoodsInfo();
		sgiTwelve.setClassType(7);
		sgiTwelve.setPicResId(R.drawable.big_ipad2);
		sgiTwelve.setPrice(168);  // need integral count
		sgiTwelve.setType(2);
		String strIpad = context.getResources().getString(R.string.score_detail_ipad);
		sgiTwelve.setDesc(String.format(format, strIpad));
		
		// The length 14 must equal the number of items built above. Slots 0 to 13 are filled in
		// creation order, and the array is then handed to the application singleton.
		ScoreGoodsInfo[] infos = new ScoreGoodsInfo[14];
		infos[0] = sgi6s;
		infos[1] = sgiMini;
		infos[2] = sgiTwo;
		infos[3] = sgi1m;
		infos[4] = sgiThree;
		infos[5] = sgiFour;
		infos[6] = sgiFive;
		infos[7] = sgiSix;
		infos[8] = sgiSeven;
		infos[9] = sgiEight;
		infos[10] = sgiNine;
		infos[11] = sgiTen;
		infos[12] = sgiEleven;
		infos[13] = sgiTwelve;
		
		SUApplicationContext.getInstance().setgScoreGoodsInfos(infos);
	}

	public static String getExchangeTitleTimeStr(int time) {
		// Treats time as minutes and splits it into days, hours and remaining minutes, omitting
		// leading zero units. For example, 1505 gives 5 minutes and 25 hours, which is 1 day and 1
		// hour, so the result is 1天1时5分. An input of 125 gives 2时5分, and 59 gives 59分.
		int lastMin = time % 60;
		int h = time / 60;
		int lastDay = h / 24;
		int lastH = h % 24;
		String str = "";
		if (lastDay > 0) {
			str = lastDay + "天" + lastH + "时" + lastMin +"分";
		} else if (lastH > 0) {
			str = lastH + "时" + lastMin +"分";
		} else {
			str = lastMin +"分";
		}
		return str;
	}

	/**
	 * 格式化充值时间的显示
	 * @param months 月数
	 * @return 本地字符串资源
	 */
	public static String formatRechargeTimeType(Context context, int months) {
		int monthsId = R.string.recharge_month;
		// Any month count other than 6 or 12 falls back to the monthly label, so 3 months shows
		// the same text as 1.
		if (months == 1) {
			monthsId = R.string.recharge_month;
		} else if (months == 6) {
			monthsId = R.string.recharge_half_year;
		} else if (months == 12) {
			monthsId = R.string.recharge_year;
		}
		String monthsStr = context.getString(monthsId);
		return monthsStr;
	}

	/**
	 * 格式化充值时的支付方式
	 * @param context
	 * @param type 支付方式
	 * @return 本地字符串资源
	 */
	public static String formatRechargePayType(Context context, String type) {
		int resId = R.string.recharge_type_alipay;
		// Only the exact, case-sensitive code WX selects recharge_type_wechat; every other code
		// shows the Alipay label, and a null type throws NullPointerException.
		if (type.equals("WX")) {
			resId = R.string.recharge_type_wechat;
		}
		return context.getResources().getString(resId);
	}

	public static  String fomatFee(int fee) {
		// Treats fee as hundredths of a yuan and always prints two decimals; for example, 1999
		// becomes 19.99 and 5 becomes 0.05.
		float  yuan = fee / 100f;
		DecimalFormat df = new DecimalFormat("0.00");
		String ret = df.format(yuan);
		return ret;
	}
	/**
	 * 交换记录按逆序排列
	 * @param srcArray
	 * @return
	 */
    public static ExchangeRecordInfo[] sortExchangeRecordInfo(ExchangeRecordInfo[] srcArray) {
        // Reverses the array in place and returns the same object rather than a copy. Swapping
        // only the first length/2 pairs leaves the middle of an odd-length array unmoved: length 5
        // swaps 0↔4 and 1↔3. An empty array returns at once because len is 0.
        int lastIdx = srcArray.length-1;
        int len = srcArray.length;
        len = len / 2;
        for (int i= 0; i < len; i++) {
            ExchangeRecordInfo tmp = srcArray[i];
            srcArray[i] = srcArray[lastIdx - i];
            srcArray[lastIdx - i] = tmp;
        }
        return srcArray;
    }

	/**
	 * 充值记录按逆序排列
	 * @param srcArray
	 * @return
	 */
	public static RechargeRecordInfo[] sortRechargeRecordInfo(RechargeRecordInfo[] srcArray) {
		// Performs the same in-place reversal as sortExchangeRecordInfo, so any other holder of
		// srcArray sees the reversed order too.
		int lastIdx = srcArray.length-1;
		int len = srcArray.length;
		len = len / 2;
		for (int i= 0; i < len; i++) {
			RechargeRecordInfo tmp = srcArray[i];
			srcArray[i] = srcArray[lastIdx - i];
			srcArray[lastIdx - i] = tmp;
		}
		return srcArray;
	}
}
