/*
 * Shows a summary of a recharge order handed over as a Serializable extra: amount, creation time,
 * account, period and bandwidth. onCreate looks up the views, then reads the extra, then fills the
 * views. That order matters because initDate writes into fields set by findView and reads the
 * order set by handleBd. A missing extra leaves only the title set.
 */
package com.norlatia.wipark;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.norlatia.lightsdk.conn.CmdTask;
import com.norlatia.lightsdk.model.AbsResult;
import com.norlatia.lightsdk.model.ParamRechargeOrder;
import com.norlatia.pubutils.Utils;
import com.norlatia.widgets.NormalTitle;
import com.norlatia.wipark.sys.AbsActivity;

public class ActivityRechargeRet extends AbsActivity implements
		CmdTask.AbsCallBack {

	private TextView showTotal;
	private TextView showRechargeTime;
	private TextView showRechargeAccount;
	private TextView showChooseTime;
	private TextView showChooseBand;
	private NormalTitle normalTitle1;

	public static final String KEY_ORDER_INFO = "orderInfo";

	private ParamRechargeOrder order;

	private void handleBd(Bundle bd) {
		if (bd != null && bd.containsKey(KEY_ORDER_INFO)) {
			order = (ParamRechargeOrder) bd.getSerializable(KEY_ORDER_INFO);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_recharge_ret);
		findView();
		handleBd(this.getIntent().getExtras());
		initDate();
	}

	private void initDate() {
		normalTitle1.setTitle(R.string.recharge_ret);
		if (order != null) {
			String totalFee = Utils.fomatFee(order.getTotal_fee());
			// The currency sign follows the formatted fee here, while the records list puts it in
			// front.
			showTotal.setText(totalFee + "￥");
			showRechargeTime.setText(order.getOrderRetInfo().getTrade_createtime());
			showRechargeAccount.setText(order.getRecharge_account());
			int month = order.getMonths();
			// Only 1, 6 and 12 months map to a label; any other count leaves the field with its
			// layout text.
			if (month == 1) {
				showChooseTime.setText(R.string.recharge_month);
			} else if (month == 6) {
				showChooseTime.setText(R.string.recharge_half_year);
			} else if (month == 12) {
				showChooseTime.setText(R.string.recharge_year);
			}
			// Truncating division by 1024, e.g. 6144 becomes "6M".
			int band = order.getDown_bandwidth() / 1024;
			showChooseBand.setText(band + "M");
		}
	}

	private void findView() {
		normalTitle1 = (NormalTitle) findViewById(R.id.normalTitle1);
		showTotal = (TextView) findViewById(R.id.showTotal);
		showRechargeTime = (TextView) findViewById(R.id.showRechargeTime);
		showRechargeAccount = (TextView) findViewById(R.id.showRechargeAccount);
		showChooseTime = (TextView) findViewById(R.id.showChooseTime);
		showChooseBand = (TextView) findViewById(R.id.showChooseBand);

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

	@Override
	public boolean msgArrival(int msgId, Object msgData) {
		// Each message id goes to the inherited checkToken; nothing else happens here.
		super.checkToken(msgId);
		return false;
	}

}
