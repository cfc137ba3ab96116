/*
 * Shows the user's history of score changes. onStart asks RechargeServ for the records. onFinish
 * parses the "scorelist" array, sorts it with Utils.sortExchangeRecordInfo, shows the empty-list
 * tip or hides it, and refreshes MyAdapter. Each row shows the update time, the changed amount,
 * and a type label and description found by the record's reason code in two string arrays. Reason
 * 5 is the exception: its description comes from the matching entry in the global entity list.
 */
package com.norlatia.wipark;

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
import com.norlatia.lightsdk.model.ExchangeRecordDetailInfo;
import com.norlatia.lightsdk.model.ExchangeRecordInfo;
import com.norlatia.lightsdk.model.UserEntityListInfo;
import com.norlatia.lightsdk.services.RechargeServ;
import com.norlatia.lightsdk.utils.Ylog;
import com.norlatia.pubutils.Utils;
import com.norlatia.widgets.NormalTitle;
import com.norlatia.wipark.sys.AbsActivity;
import com.norlatia.wipark.sys.SUApplicationContext;

public class ActivityExchangeRecords extends AbsActivity implements CmdTask.AbsCallBack {

	private static final String TAG = "ActivityExchangeRecords";
	private NormalTitle title;
	private ListView list;

	String[] typeArray;
	String[] typeDetailArray;
	private TextView none_record_tip;
	/**
	 * getView indexes both arrays by reason code, so onCreate calls this before it attaches the
	 * adapter.
	 */
	private void initArray() {
		typeArray = this.getResources().getStringArray(R.array.score_records_typy);
		typeDetailArray = this.getResources().getStringArray(R.array.score_records_typy_detail);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.recordslist);
		initArray();
		title = (NormalTitle) findViewById(R.id.normalTitle1);
		title.setTitle(R.string.me_exchange_history);
		none_record_tip = (TextView) findViewById(R.id.none_record_tip);
		none_record_tip.setText(R.string.no_score_used_record);
		list = (ListView) findViewById(R.id.recordList);
		adapter = new MyAdapter();
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {

			}
		});
	}

	@Override
	protected void onStart() {
		// The query runs on every onStart, so the history reloads whenever the screen returns.
		RechargeServ serv = new RechargeServ();
		serv.queryScoreListRecords(SUApplicationContext.getInstance().getgUserInfo(), this);
		super.onStart();
	}

	/**
	 * Null until the first successful reply; the adapter reports 0 rows while it is null.
	 */
	ExchangeRecordInfo[] infos;
	MyAdapter adapter;

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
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

		class MyView {
			TextView time;
			TextView type;
			TextView price;
			TextView status;
			TextView desc;
		}

		private String getEntityDesc(int entityId) {
			return "";
		}
		@Override
		public View getView(int pos, View contentView, ViewGroup parent) {
			MyView v;
			// The five TextViews are looked up once per inflated row and cached in a MyView tag,
			// so recycled rows skip findViewById.
			if (contentView == null) {
				contentView = LayoutInflater.from(ActivityExchangeRecords.this)
						.inflate(R.layout.exchange_record_item, null);
				v = new MyView();
				v.time = (TextView) contentView.findViewById(R.id.exchangeTime);
				v.type = (TextView) contentView.findViewById(R.id.exhangeType);
				v.price = (TextView) contentView.findViewById(R.id.exhangePrice);
				v.status = (TextView) contentView
						.findViewById(R.id.exchangeStatus);
				v.desc = (TextView) contentView.findViewById(R.id.desc);
				contentView.setTag(v);
			} else {
				v = (MyView) contentView.getTag();
			}
			ExchangeRecordInfo info = infos[pos];
			v.time.setText(info.getScoreRenewTime());

			ExchangeRecordDetailInfo detailInfo = info.getScoreDetail();
			// The reason code is used directly as an array index. For example, reason 3 shows
			// typeArray[3] as the label and typeDetailArray[3] as the description. A code outside
			// an array's range throws ArrayIndexOutOfBoundsException.
			int type = detailInfo.getScoreRenewReason();
			String typeStr = typeArray[type];
			v.type.setText(typeStr);
			String detailStr = "";
			Ylog.e(TAG, "type:" + type);
			// type 5 records refer to an entity; its description comes from the user's entity list
			if(type == 5) {
				int entityId = info.getScoreDetail().getEntityId();
				// Linear scan of the global entity list; if no entity id matches, the description
				// stays the empty string.
				for(UserEntityListInfo entityInfo : SUApplicationContext.getInstance().getgEntityInfos()) {
					if(entityInfo.getEntityId() == entityId) {
						detailStr = entityInfo.getEntityDesc();
						break;
					}
				}
			} else {
				detailStr = typeDetailArray[type];
			}
			v.desc.setText(detailStr);
			// Appending "" turns the amount into its text form for the TextView.
			v.price.setText(info.getRenewScore() + "");
			return contentView;
		}

	}

	@Override
	public boolean onFinish(CmdTask task, AbsResult result) {
		int ret = result.getErrNum();
		switch (task.getCmd()) {
		case QUERY_SCORE_USED_RECORD_LIST:
			if (ret == 0) {
				JsonArray tradelist = result.getData().get("scorelist")
						.getAsJsonArray();
				Ylog.e("asdfsadfasf", "tradelist size:" + tradelist.size());
				String listStr = tradelist.toString();
				Gson gson = new Gson();
				infos = gson.fromJson(listStr, new TypeToken<ExchangeRecordInfo[]>() {}.getType());
				// Records are sorted before they are shown. A non-zero error number leaves the
				// previous list and the tip unchanged.
				infos = Utils.sortExchangeRecordInfo(infos);
				// An empty "scorelist" array gives a zero-length infos array, so the tip is shown,
				// the same as when infos is null.
				if(infos != null && infos.length > 0) {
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
}
