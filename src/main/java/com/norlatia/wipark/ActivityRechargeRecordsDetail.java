/*
 * Shows the fields of one recharge record passed in from the records list. onCreate reads the
 * record from the KEY extra and, only when it is present, looks up the views in initView and then
 * fills them in initData; without it only the title is set. onStart also sends a records query,
 * whose reply onFinish receives but does not act on for any command.
 */
package com.norlatia.wipark;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.norlatia.lightsdk.conn.CmdTask;
import com.norlatia.lightsdk.model.AbsResult;
import com.norlatia.lightsdk.model.RechargeRecordInfo;
import com.norlatia.lightsdk.services.RechargeServ;
import com.norlatia.pubutils.Utils;
import com.norlatia.widgets.NormalTitle;
import com.norlatia.wipark.sys.AbsActivity;
import com.norlatia.wipark.sys.SUApplicationContext;

public class ActivityRechargeRecordsDetail extends AbsActivity implements
		CmdTask.AbsCallBack {

	public static final String KEY = "record";
	private static final String TAG = "ActivityRechargeRecords";

	private NormalTitle title;
	TextView orderNum;
	TextView bindType;
	TextView timeType;
	TextView rechargeAccount;
	TextView createTime;
	TextView payType;
	TextView totalFee;
	TextView youhui;
	TextView totalPay;
	TextView status;

	RechargeRecordInfo info;
	RechargeRecordInfo[] infos;

	private void initView() {
		orderNum = (TextView) findViewById(R.id.orderNum);
		bindType = (TextView) findViewById(R.id.bindType);
		timeType = (TextView) findViewById(R.id.timeType);
		rechargeAccount = (TextView) findViewById(R.id.rechargeAccount);
		createTime = (TextView) findViewById(R.id.createTime);
		payType = (TextView) findViewById(R.id.payType);
		totalFee = (TextView) findViewById(R.id.totalFee);
		youhui = (TextView) findViewById(R.id.youhui);
		totalPay = (TextView) findViewById(R.id.totalPay);
		status = (TextView) findViewById(R.id.status);
	}

	private void initData() {
		orderNum.setText(info.getTrade_no());
		// Truncating division by 1024, e.g. 4096 becomes "4M".
		int band = info.getDown_bandwidth() / 1024;
		bindType.setText(band + "M");
		String time = Utils.formatRechargeTimeType(this, info.getMonths());
		timeType.setText(time);
		createTime.setText(info.getTrade_createtime());
		rechargeAccount.setText(info.getRecharge_account());
		String paytype = Utils.formatRechargePayType(this,
				info.getChannel_type());
		payType.setText(paytype);
		// The total and paid amounts are both formatted from total_fee, and the discount line is
		// fixed text, so the two amounts always match.
		String totalStr = Utils.fomatFee(info.getTotal_fee());
		totalFee.setText(totalStr);
		youhui.setText("无");
		String total = Utils.fomatFee(info.getTotal_fee());
		totalPay.setText(total);

		int color = R.color.red_ff4646;
		int statusId = R.string.recharge_order_status_create;
		// Same rule as the list row: only "finish" gives the finished text in blue, anything else
		// the created text in red.
		if (info.getTrade_status().equals("finish")) {
			statusId = R.string.recharge_order_status_finish;
			color = R.color.blue_0090ff;
		}
		status.setText(statusId);
		status.setTextColor(getResources().getColor(color));
	}

	private void handleBd(Bundle bd) {
		if (bd != null && bd.containsKey(KEY)) {
			// The cast relies on the sender putting a RechargeRecordInfo under KEY, as
			// ActivityRechargeRecords does.
			info = (RechargeRecordInfo) bd.getSerializable(KEY);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_recharge_record_detail);
		title = (NormalTitle) findViewById(R.id.normalTitle1);
		title.setTitle(R.string.recharge_order_detail);

		handleBd(this.getIntent().getExtras());

		// initView must run before initData, which writes into the views it looks up.
		if (info != null) {
			initView();
			initData();
		}

	}

	@Override
	protected void onStart() {
		// Runs on every start, after onCreate has already filled the views from the extra.
		RechargeServ serv = new RechargeServ();
		serv.queryRechargeRecords(SUApplicationContext.getInstance()
				.getgUserInfo(), this);
		super.onStart();
	}

	@Override
	public boolean onFinish(CmdTask task, AbsResult result) {
		int ret = result.getErrNum();
		switch (task.getCmd()) {
		default:
			break;
		}
		return false;
	}

}
