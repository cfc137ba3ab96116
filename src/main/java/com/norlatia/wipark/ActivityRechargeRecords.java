/*
 * Lists the signed-in user's recharge orders and opens a detail screen for the tapped one. onStart
 * asks RechargeServ for the records, and onFinish turns the returned tradelist JSON into the infos
 * array, sorts it, toggles the empty-list tip and refreshes MyAdapter. The adapter and the click
 * listener both index that same array, so row positions and detail lookups stay aligned.
 */
package com.norlatia.wipark;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.norlatia.lightsdk.conn.CmdTask;
import com.norlatia.lightsdk.model.AbsResult;
import com.norlatia.lightsdk.model.RechargeRecordInfo;
import com.norlatia.lightsdk.services.RechargeServ;
import com.norlatia.pubutils.Utils;
import com.norlatia.widgets.NormalTitle;
import com.norlatia.wipark.sys.AbsActivity;
import com.norlatia.wipark.sys.SUApplicationContext;

public class ActivityRechargeRecords extends AbsActivity implements
		CmdTask.AbsCallBack {

	private static final String TAG = "ActivityRechargeRecords";
	/**
	 * Null until the first successful reply, then replaced whole on each reply.
	 */
	RechargeRecordInfo[] infos;
	private TextView none_record_tip;
	MyAdapter adapter;
	private ListView list;
	private NormalTitle title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.recordslist);
		title = (NormalTitle) findViewById(R.id.normalTitle1);
		title.setTitle(R.string.no_recharge_order_title);

		none_record_tip = (TextView) findViewById(R.id.none_record_tip);
		none_record_tip.setText(R.string.no_recharge_order_record);

		list = (ListView) findViewById(R.id.recordList);
		adapter = new MyAdapter();
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// pos is a valid index here because MyAdapter builds its rows straight from infos;
				// the record reaches the detail screen as a Serializable extra.
				RechargeRecordInfo info = infos[pos];
				Intent intent = new Intent(ActivityRechargeRecords.this,
						ActivityRechargeRecordsDetail.class);
				Bundle bd = new Bundle();
				bd.putSerializable(ActivityRechargeRecordsDetail.KEY, info);
				intent.putExtras(bd);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onStart() {
		// Querying in onStart rather than onCreate reloads the list each time the screen becomes
		// visible again, e.g. on return from the detail screen.
		RechargeServ serv = new RechargeServ();
		serv.queryRechargeRecords(SUApplicationContext.getInstance()
				.getgUserInfo(), this);

		super.onStart();
	}

	@Override
	public boolean onFinish(CmdTask task, AbsResult result) {
		int ret = result.getErrNum();
		switch (task.getCmd()) {
		case QUERY_RECHARGE_RECORDS:
			// On a non-zero error number nothing changes, so the list keeps whatever it last
			// showed.
			if (ret == 0) {
				JsonArray tradelist = result.getData().get("tradelist")
						.getAsJsonArray();
				String listStr = tradelist.toString();
				Gson gson = new Gson();
				// Gson maps each tradelist element to a RechargeRecordInfo through a TypeToken for
				// the array type.
				infos = gson.fromJson(listStr,
						new TypeToken<RechargeRecordInfo[]>() {
						}.getType());
				infos = Utils.sortRechargeRecordInfo(infos);
				if (infos != null && infos.length > 0) {
					none_record_tip.setVisibility(View.GONE);
				} else {
					none_record_tip.setVisibility(View.VISIBLE);
				}
				adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
		return false;
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reports zero rows before any data arrives, so getView is never asked to index a null
			// array.
			return infos == null ? 0 : infos.length;
		}

		@Override
		public Object getItem(int position) {
			return infos == null ? null : infos[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int pos, View contentView, ViewGroup parent) {
			MyView myView = null;
			// View-holder reuse: the five text views are looked up once per inflated row and
			// stored in its tag. A recycled row just reads them back from the tag.
			if (contentView == null) {
				contentView = LayoutInflater.from(ActivityRechargeRecords.this)
						.inflate(R.layout.recharge_record_item, null);
				myView = new MyView();
				myView.fee = (TextView) contentView.findViewById(R.id.fee);
				myView.time = (TextView) contentView
						.findViewById(R.id.createTime);
				myView.type = (TextView) contentView
						.findViewById(R.id.rechargeType);
				myView.order = (TextView) contentView
						.findViewById(R.id.orderNum);
				myView.status = (TextView) contentView.findViewById(R.id.status);
				contentView.setTag(myView);
			} else {
				myView = (MyView) contentView.getTag();
			}
			RechargeRecordInfo info = infos[pos];
			myView.order.setText(info.getTrade_no() + "");
			myView.time.setText(info.getTrade_createtime());
			// bandwidth is stored in KB, shown in MB
			int downBand = info.getDown_bandwidth();
			// Integer division truncates: 2048 gives 2, 1536 gives 1 and anything under 1024 gives
			// 0, shown as e.g. "2M(...)" with the formatted months in brackets.
			downBand = downBand / 1024;
			int months = info.getMonths();
			String monthsStr = Utils.formatRechargeTimeType(
					ActivityRechargeRecords.this, months);
			myView.type.setText(downBand + "M(" + monthsStr + ")");
			
			String total = Utils.fomatFee(info.getTotal_fee()); 
			myView.fee.setText("￥" + total);

			int color = R.color.red_ff4646;
			int statusId = R.string.recharge_order_status_create;
			// Only the exact status "finish" shows the finished text in blue; every other status
			// shows the created text in red.
			if (info.getTrade_status().equals("finish")) {
				statusId = R.string.recharge_order_status_finish;
				color = R.color.blue_0090ff;
			}
			myView.status.setTextColor(getResources().getColor(color));
			myView.status.setText(statusId);
			return contentView;
		}

		class MyView {
			TextView status;
			TextView order;
			TextView time;
			TextView type;
			TextView fee;
		}
	}
}
