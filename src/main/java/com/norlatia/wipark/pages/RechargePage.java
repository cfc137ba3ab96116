/*
 * Runs the recharge screen. The user picks a bandwidth package and a time package from two grids,
 * and the total (price times discount) is shown. The user also picks which account to recharge and
 * whether to pay with Alipay or WeChat. commit() sends the order through RechargeServ. onFinish()
 * starts a BeeCloud payment using the trade number the server returns, and done() handles the
 * payment result and opens ActivityRechargeRet on success. The order object, the selected grid
 * positions, price, discount and totle are shared by these steps. initView must run before
 * initViewData, because initViewData writes into views that initView binds.
 */
package com.norlatia.wipark.pages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.beecloud.BCPay;
import cn.beecloud.async.BCCallback;
import cn.beecloud.async.BCResult;
import cn.beecloud.entity.BCPayResult;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norlatia.dialog.DialogConst;
import com.norlatia.dialog.DialogUtils;
import com.norlatia.dialog.NormalDialog;
import com.norlatia.lightsdk.conn.CmdTask;
import com.norlatia.lightsdk.model.AbsResult;
import com.norlatia.lightsdk.model.ParamRechargeOrder;
import com.norlatia.lightsdk.model.RechargeBandInfo;
import com.norlatia.lightsdk.model.RechargeInfo;
import com.norlatia.lightsdk.model.RechargeOrderInfo;
import com.norlatia.lightsdk.model.UserInfo;
import com.norlatia.lightsdk.services.RechargeServ;
import com.norlatia.lightsdk.utils.Ylog;
import com.norlatia.pubutils.Utils;
import com.norlatia.widgets.RechargeButton;
import com.norlatia.wipark.ActivityMainHome;
import com.norlatia.wipark.ActivityRechargeRet;
import com.norlatia.wipark.R;
import com.norlatia.wipark.sys.SUApplicationContext;

public class RechargePage extends AbsPages implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, CmdTask.AbsCallBack, BCCallback{
	private static final String TAG = "RechargePage";
	
	private TextView totalNum;
	private TextView payTypeLable;
	private GridView chooseBand;
	private GridView chooseTime;
	private TextView curAccount;
	private EditText otherAccount;
	private CheckBox rbMySelf;
	private CheckBox rbOthAccount;
	private CheckBox rbAlipay;
	private CheckBox rbWechat;
	private Button payCommit;
	private ScrollView scrollView;
	TextView meAccount;
	TextView myScore;
	
	private int bandPos = 0;
	private int timePos = 0;
	boolean checkType = false;
	boolean checkBand = false;
	private int price = 0;
	private int discount = 0;
	int totle = 0;
	ParamRechargeOrder order = new ParamRechargeOrder();
	
	private static final int MSG_GOTO_RESULT = 0;
	
	/**
	 * done() posts MSG_GOTO_RESULT from inside runOnUiThread, so the result activity is started by
	 * a later main-thread message rather than inside the payment callback itself.
	 */
	Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case MSG_GOTO_RESULT:
				gotoRechargeResult();
				break;
			}
			
			super.handleMessage(msg);
		}
	};
	
	public RechargePage(Context context) {
		super(context);
	}

	@Override
	public boolean msgArrival(int msgId, Object msgData) {
		return false;
	}
	/**
	 * If the WeChat app is missing or cannot pay, no request is sent and BeeCloud has nothing to
	 * report back to done().
	 */
	private void payWx(int totalFee, String orderId) {
		if (BCPay.isWXAppInstalledAndSupported() &&
				BCPay.isWXPaySupported()) {

		    BCPay.getInstance(getContext()).reqWXPaymentAsync(
		        "微信支付测试",  //订单标题
		        totalFee,  //订单金额(分)
		        orderId, //订单流水号
		        null, //扩展参数(可以null)
		        this //支付完成后回调入口
		    );
		}
	}
		
	private void payAli(int totalFee, String orderId) {

	    BCPay.getInstance(getContext()).reqAliPaymentAsync(
		        "星河园区上网时长充值套餐", //订单标题
		        totalFee,  //订单金额(分)
		        orderId, //订单流水号
		        null, //扩展参数(可以null)
		        this //支付完成后回调入口
		);
	}
		
	/**
	 * Any type other than "WX" is sent to Alipay. The amount is always the current totle, not a
	 * value stored in the order.
	 */
	private void doPay(String type, String orderId) {
		
		if (type.equals("WX")) {
			payWx(totle, orderId);
		} else {
			payAli(totle, orderId);
		}
	}
	
	@Override
	public void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.page_recharge, this);
		
		totalNum = (TextView) findViewById(R.id.totalNum);
		payTypeLable = (TextView) findViewById(R.id.payTypeLable);
		
		chooseBand = (GridView) findViewById(R.id.bindBtnList);
		chooseTime = (GridView) findViewById(R.id.timeBtnList);
		curAccount = (TextView) findViewById(R.id.curAccount);
		otherAccount = (EditText) findViewById(R.id.inputOtherAcchout);
		rbOthAccount = (CheckBox) findViewById(R.id.checkOtherAccount);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		
		// Must run before any menu width is read; a padding set later through setMenuRightPadding
		// does not change widths already computed here.
		initSlidingMenu();

		rbOthAccount.setOnCheckedChangeListener(this);
		rbOthAccount.setOnClickListener(this);
		
		rbMySelf = (CheckBox) findViewById(R.id.checkCurAccount);
		rbMySelf.setOnCheckedChangeListener(this);
		rbMySelf.setOnClickListener(this);
		rbAlipay = (CheckBox) findViewById(R.id.checkAlipay);
		rbAlipay.setOnClickListener(this);
		rbWechat = (CheckBox) findViewById(R.id.checkWechatPay);
		rbWechat.setOnClickListener(this);
		
		payCommit = (Button) findViewById(R.id.payCommit);
		payCommit.setOnClickListener(this);
		// Stays disabled until a fee exists; the watcher below updates it each time the total text
		// changes.
		payCommit.setEnabled(false);
		
		totalNum.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Only fires when totalNum's text changes, so totle must already hold its new
				// value. done() sets totle to 0 before it sets the text, which disables the button
				// again after each payment.
				payCommit.setEnabled(totle>0);				
			}
		});
		
		// These defaults need rbOthAccount, otherAccount, rbAlipay, rbWechat and payTypeLable
		// bound, so they come last.
		chooseMe();
		chooseAlipay();
	}
	
	private boolean checkRight() {
		return checkType && checkBand;
	}
	
	private void updatPayTypeLable(String type) {
		int resId = R.string.recharge_type_alipay;
		if (type.equals("WX")) {
			resId = R.string.recharge_type_wechat;
		}
		
		payTypeLable.setText(resId);
	}
	
	public void initChooseData() {
		final RechargeInfo infos = SUApplicationContext.getInstance().getgRechargeInfo();
		
		// With no recharge info loaded, neither grid gets an adapter or a click listener, and the
		// total stays unset.
		if (infos != null) {
			RechargeBtnListAdapter adapter = new RechargeBtnListAdapter(getContext(), infos.getBroadband());
			chooseBand.setAdapter(adapter);
			
			chooseBand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(
						AdapterView<?> parent,
						View view, 
						int position,
						long arg3) {
					RechargeButton btn = (RechargeButton)view;
					RechargeBandInfo info = infos.getBroadband()[position];
					
					// Clicks on inactive bands leave bandPos, price and the total unchanged.
					if (info.getIs_active() == RechargeBandInfo.ACTIVED) {
						btn.setSelected(true);
						checkBand = true;
						checkRight();
						bandPos = position;
						price = infos.getBroadband()[position].getPrices();
						updateTotleFee();
					}
				}
			});
		
			RechargeBtnListAdapter adapter2 = new RechargeBtnListAdapter(getContext(), infos.getTimepackage());
			chooseTime.setAdapter(adapter2);
			chooseTime.setOnItemClickListener(new AdapterView.OnItemClickListener() {	
				@Override
				public void onItemClick(
						AdapterView<?> arg0, 
						View view,
						int position, 
						long arg3) {
					RechargeButton btn = (RechargeButton)view;
					btn.setSelected(true);
					checkType = true;
					checkRight();
					timePos = position;
					// Example: a band price of 100 and a package discount of 6 give totle = 600 in
					// updateTotleFee.
					discount = infos.getTimepackage()[position].getDiscount();
					updateTotleFee();
				}
			});
		}
	}
	
	private void updateTotleFee() {
		// Uses whichever price and discount were picked last; both start at 0, so the total stays
		// 0 until one item is chosen in each grid.
		totle = price * discount;
		String totleStr = Utils.fomatFee(totle);
		totalNum.setText("￥"+totleStr);
	}

	@Override
	public void initViewData() {
		// Reads the user info directly, so a logged-in user must already be stored in the
		// application context.
		curAccount.setText(SUApplicationContext.getInstance().getgUserInfo().getAccount());
		initChooseData();
		initDefSelect();
	}

	private void initDefSelect() {
		
	}

	@Override
	protected void registMsg() {
		
	}


	@Override
	protected void unRegistMsg() {
	
	}

	private void chooseMe() {
		rbOthAccount.setChecked(false);
		rbMySelf.setChecked(true);
		otherAccount.setEnabled(false);
	}

	private void chooseAlipay() {
		rbAlipay.setChecked(true);
		rbWechat.setChecked(false);
		updatPayTypeLable("ALI");
	}
	
	private void chooseWechatpay() {
		rbAlipay.setChecked(false);
		rbWechat.setChecked(true);
		updatPayTypeLable("WX");
	}
	
	@Override
	public void onClick(View view) {
		int id = view.getId();
		
		switch(id) {
		case R.id.titleLeft:
			ActivityMainHome home = (ActivityMainHome) getContext();
			home.toggle();
			
			break;
		case R.id.checkCurAccount:
			chooseMe();
			break;
		case R.id.checkOtherAccount:
			rbOthAccount.setChecked(true);
			rbMySelf.setChecked(false);
			otherAccount.setEnabled(true);
			break;
		case R.id.checkAlipay:
			chooseAlipay();
			break;
		case R.id.checkWechatPay:
			chooseWechatpay();
			break;
		case R.id.payCommit:
			commit();
			break;
		default:
			break;
		}	
	}
	
	@Override
    public void onCheckedChanged(CompoundButton view, boolean isChecked) {
		int id = view.getId();
		
		switch (id) {
		case R.id.checkCurAccount:
			break;
		}
	}

	private void commit() {
		// The wait dialog stays open through the server round trip and the payment. It is closed
		// in onFinish on an error, or in done() once payment ends.
		DialogUtils.dlgBlockWait(getContext());
		
		UserInfo info = SUApplicationContext.getInstance().getgUserInfo();
		order.setAccount(info.getAccount());
		
		String payType = "WX";
		if (rbAlipay.isChecked()) {
			payType = "ALI";
		}
		order.setChannel_type(payType);
		
		RechargeInfo infos = SUApplicationContext.getInstance().getgRechargeInfo();
		// bandPos and timePos index the same arrays the grids were built from, and both start at
		// 0.
		order.setDown_bandwidth(infos.getBroadband()[bandPos].getDown_bandwidth());
		order.setUp_bandwidth(infos.getBroadband()[bandPos].getUp_bandwidth());
		
		String payAccount = info.getAccount();
		// When the other-account box is chosen, the trimmed text typed there becomes the recharge
		// target; the paying account stays the logged-in one.
		if (!rbMySelf.isChecked()) {
			payAccount = otherAccount.getText().toString().trim();
		}
		order.setRecharge_account(payAccount);
		order.setTokenId(info.getTokenId());
		
		order.setMonths(infos.getTimepackage()[timePos].getMonths());
		order.setTotal_fee(totle);
		
		// The same order instance is refilled on each commit and is later carried to the result
		// screen.
		RechargeServ serv = new RechargeServ();
		serv.commitOrderToCloud(order, this);
	}

	@Override
	public boolean onFinish(CmdTask task, AbsResult result) {
		int ret = result.getErrNum();
		Gson gson = null;
		
		switch (task.getCmd()) {
		case COMMIT_ORDER_TO_CLOUD:
			if (ret == 0) {
				JsonObject json = result.getData();
				gson = new Gson();
				// The server's reply is stored in order so that ActivityRechargeRet receives it
				// with the rest of the order.
				RechargeOrderInfo orderInfo = gson.fromJson(json, RechargeOrderInfo.class);
				// The pay channel is read again from the Alipay box, so it follows the box's
				// current state rather than what commit() recorded.
				String payType = "WX";
				
				if (rbAlipay.isChecked()) {
					payType = "ALI";
				}
				order.setOrderRetInfo(orderInfo);
				doPay(payType, orderInfo.getTrade_no());
			} else if(ret == 30106002) {
				DialogUtils.showRechargeAccountNotExistDlg(getContext(), result.getErrMsg());
				NormalDialog.dismissDialog(DialogConst.DLG_BLOCK_WAIT);
			} else {	// 充值失败
				NormalDialog.dismissDialog(DialogConst.DLG_BLOCK_WAIT);
				Utils.showErrMsgDlg(getContext(), R.string.recharge_ret_failed, R.string.recharge_ret_retry, R.drawable.recharge_failed);
			}
			break;
		
		default:
			break;
		}
		
		// Returns false for every command and result.
		return false;
	}
	
	private void queryPayRet() {
		
	}

	private void gotoRechargeResult() {
		Intent intent = new Intent(getContext(), ActivityRechargeRet.class);
		
		Bundle bd = new Bundle();
		// Sends the whole order, including the server order info attached in onFinish.
		bd.putSerializable(ActivityRechargeRet.KEY_ORDER_INFO, order);
		intent.putExtras(bd);
		
		this.getContext().startActivity(intent);
	}

	@Override
	public void done(final BCResult bcResult) {
		// The cast assumes this page sits inside ActivityMainHome. Its runOnUiThread moves the
		// view updates onto the main thread, since the callback may arrive on another thread.
		ActivityMainHome activity = (ActivityMainHome) getContext();
		final BCPayResult bcPayResult = (BCPayResult) bcResult;
		Ylog.e(TAG, "===========pay ret:" + bcPayResult.getResult() + ";detail Info:" + bcPayResult.getDetailInfo());
		
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The total and the wait dialog are reset for every outcome, before the result
				// string is checked.
				totle = 0;
				totalNum.setText("0");
				NormalDialog.dismissDialog(DialogConst.DLG_BLOCK_WAIT);

	            // Any result string other than SUCCESS, CANCEL or FAIL gets only the reset above.
	            if (bcPayResult.getResult().equals("SUCCESS")) {
	            	//支付成功
	                Ylog.e(TAG, "用户支付成功");
	                Message msg = Message.obtain();
	                msg.what = MSG_GOTO_RESULT;
	                
	                handle.sendMessage(msg);
			    } else if (bcPayResult.getResult().equals("CANCEL")) {
			        //订单取消
			        Ylog.e(TAG, "用户取消支付");
			    } else if (bcPayResult.getResult().equals("FAIL")) {
			        String msg = "支付失败, 原因: " +
			                     bcPayResult.getErrMsg() + ", " +
			                     bcPayResult.getDetailInfo();
			        String title = getContext().getString(R.string.recharge_ret_failed);
			        String reason = "支付失败:"+bcPayResult.getErrMsg();
			        Utils.showErrMsgDlg(getContext(),title, reason, R.drawable.recharge_failed);
			        Ylog.e(TAG, msg);
			    }
			}
		});
	}
	
	private int mScreenWidth;
	private int mMenuWidth;
	private int mHalfMenuWidth;
	/**
	 * Pixels left uncovered on the right of the sliding menu.
	 */
	private int mMenuRightPadding = 50;// 这里会影响滑动菜单的右边距的宽度

	public void setMenuRightPadding(int padding){
		this.mMenuRightPadding = padding;
	}
	
	/**
	 * 初始化滑动菜单包括宽高等数据
	 */
	private void initSlidingMenu() {
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		Display dis = wm.getDefaultDisplay();
		dis.getMetrics(dm);
		mScreenWidth = dm.widthPixels;

		// Example: a 1080-pixel-wide screen with the default padding of 50 gives a menu width of
		// 1030 and a half width of 515.
		mMenuWidth = mScreenWidth - mMenuRightPadding;

		mHalfMenuWidth = mMenuWidth / 2;
	}
}
