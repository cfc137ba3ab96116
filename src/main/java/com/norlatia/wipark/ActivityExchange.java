/*
 * Lists score-exchange offers and redeems one when the user taps it. Each onStart asks MallServ
 * for the offers, and onFinish parses the "strategy" array into exchangeInfos, which MyAdapter
 * reads directly. Tapping a row passes that offer and the tapped view to MallServ.doExchangeInfo.
 * A successful DO_EXCHANGE reply shows a success dialog, stores the returned score as the global
 * valid score and sends it through MsgManager. A failed reply shows a failure dialog.
 */
package com.norlatia.wipark;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.norlatia.dialog.DialogUtils;
import com.norlatia.lightsdk.conn.CmdTask;
import com.norlatia.lightsdk.model.AbsResult;
import com.norlatia.lightsdk.model.ExchangeStrategyInfo;
import com.norlatia.lightsdk.services.MallServ;
import com.norlatia.lightsdk.utils.Ylog;
import com.norlatia.msg.MsgManager;
import com.norlatia.pubutils.Utils;
import com.norlatia.widgets.ItemScoreExchange;
import com.norlatia.widgets.NormalTitle;
import com.norlatia.wipark.sys.AbsActivity;
import com.norlatia.wipark.sys.SUApplicationContext;

import java.lang.reflect.Type;

public class ActivityExchange extends AbsActivity implements CmdTask.AbsCallBack{

	private NormalTitle normalTitle1;
	private ListView list;

	/**
	 * Null until the first successful offer query; the adapter and the click handler both read
	 * this shared array.
	 */
	ExchangeStrategyInfo[] exchangeInfos;
	MyAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_exchange);
		findView();
		initDate();
	}
	
	@Override
	protected void onStart() {
		// The query runs on every onStart, so the list reloads each time the screen becomes
		// visible again.
		MallServ serv = new MallServ();
		serv.queryExchangesInfo(SUApplicationContext.getInstance().getgUserInfo(), this);
		super.onStart();
	}

	private void initDate() {
		normalTitle1.setTitle(R.string.score_exchange);
		adapter = new MyAdapter(this);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				int length = exchangeInfos.length;
				// The bound check keeps a tap from indexing past the current array.
				if(pos < length) {
					MallServ serv = new MallServ();
					serv.setClickView(view);
					serv.doExchangeInfo(exchangeInfos[pos], SUApplicationContext.getInstance().getgUserInfo(), ActivityExchange.this);					
				}
			}
		});
	}

	private void findView() {
		normalTitle1 = (NormalTitle) findViewById(R.id.normalTitle1);
		list = (ListView) findViewById(R.id.list);
	}

	/**
	 * Adapter over the outer exchangeInfos. getCount returns 0 while the array is null, so getView
	 * is never asked for a row before data arrives.
	 */
	class MyAdapter extends BaseAdapter {
		Context mContext;
		String format;

		public MyAdapter(Context cxt) {
			mContext = cxt;
			// The title format is read once per adapter and reused for every row.
			format = mContext.getResources().getString(R.string.exchange_title);
		}

		@Override
		public int getCount() {
			return exchangeInfos == null ? 0 : exchangeInfos.length;
		}

		@Override
		public Object getItem(int position) {
			return exchangeInfos == null ? null : exchangeInfos[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int pos, View contentView, ViewGroup parent) {
			ItemScoreExchange v;
			// A new ItemScoreExchange is both the row view and its own tag, so a recycled row gets
			// its widget back from getTag without a cast of a different type.
			if (contentView == null) {
				v = new ItemScoreExchange(mContext);
				contentView = v;
				contentView.setTag(v);
			} else {
				v = (ItemScoreExchange) contentView.getTag();
			}
			ExchangeStrategyInfo info = exchangeInfos[pos];
			// alternate the item style row by row
			if (pos % 2 == 0) {
				v.setMode(ItemScoreExchange.MODE_RED);
			} else {
				v.setMode(ItemScoreExchange.MODE_BLUE);
			}
			// The offer's net time is turned into text by Utils, and that text fills the
			// placeholder of the exchange_title format.
			String title = Utils.getExchangeTitleTimeStr(info.getContent().getNetTime());
			v.setType(String.format(format, title));
			v.setPrice(info.getContent().getScore());
			v.setDesc(info.getContent().getResume());
			return contentView;
		}
	}

	@Override
	public boolean onFinish(CmdTask task, AbsResult result) {
		// An error number of 0 counts as success for both commands below.
		int ret = result.getErrNum();
		switch (task.getCmd()) {
		case QUERY_EXCHANGE_TIMES:
			if (ret == 0) {
				JsonArray array = result.getData().get("strategy")
						.getAsJsonArray();
				Gson gson = new Gson();
				// The anonymous TypeToken subclass captures the array type, so Gson builds an
				// ExchangeStrategyInfo[] directly from the JSON text.
				Type type = new TypeToken<ExchangeStrategyInfo[]>(){}.getType();
				Ylog.e("vbbbbbbbbbbbbbbbbb", array.toString());
				exchangeInfos = gson.fromJson(array.toString(), type);
				// The array is replaced as a whole, so the adapter must be told to redraw every
				// row.
				adapter.notifyDataSetChanged();
			}
			break;
		case DO_EXCHANGE:
			if (ret == 0) {
				Utils.showErrMsgDlg(this, R.string.score_exchange_succ,
						R.string.score_exchange_succ_tips,
						R.drawable.exhange_succ);
				// The score in the reply becomes the user's current valid score, and then the same
				// value is passed as an Integer to MsgManager listeners.
				int score = result.getData().get("score").getAsInt();
				SUApplicationContext.getInstance().getgScoresInfo().setCurValidScore(score);
				MsgManager.notifyMsg(17891843, Integer.valueOf(score));
			} else {
				String msg = this.getResources().getString(
						R.string.score_exchange_failed);
				DialogUtils.showExchangeFailedDlg(this, msg);
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean msgArrival(int msgId, Object msgData) {
		// Every incoming message id goes to the base class token check, and false is returned for
		// all of them.
		super.checkToken(msgId);
		return false;
	}
}
