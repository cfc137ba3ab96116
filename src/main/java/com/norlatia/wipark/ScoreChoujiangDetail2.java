/*
 * Presents a single prize entry passed whole in the "info" intent extra and redeems it for points.
 * onCreate reads the entry, binds the widgets in findView, and only then runs initDate, which
 * needs both. The button is disabled when the shared balance is below the price. A tap rechecks
 * the balance and sends the exchange request with this activity as callback. onFinish stores and
 * broadcasts the balance the server returns and shows a dialog chosen by the entry's exchange
 * type.
 */
package com.norlatia.wipark;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norlatia.dialog.DialogUtils;
import com.norlatia.lightsdk.conn.CmdTask;
import com.norlatia.lightsdk.model.AbsResult;
import com.norlatia.lightsdk.model.UserEntityListInfo;
import com.norlatia.lightsdk.services.MallServ;
import com.norlatia.msg.MsgManager;
import com.norlatia.pubutils.Utils;
import com.norlatia.widgets.NormalTitle;
import com.norlatia.wipark.sys.AbsActivity;
import com.norlatia.wipark.sys.SUApplicationContext;

public class ScoreChoujiangDetail2 extends AbsActivity implements View.OnClickListener,CmdTask.AbsCallBack{

	private UserEntityListInfo goodsInfo;
	private NormalTitle normalTitle1;
	
	protected void onCreate(Bundle bd) {
		super.onCreate(bd);
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.activity_score_choujiang_detail);
		// A missing "info" extra gives a null entry, and initDate then fails on its first read of
		// it.
		goodsInfo = (UserEntityListInfo) getIntent().getSerializableExtra("info");
		
		findView();
		initDate();
	}
	
	private void initDate() {
		normalTitle1.setTitle(R.string.score_goods_detail);
		// The price is shown as a plain number; the description is rendered as HTML with the
		// detail_desc string appended.
		needScore.setText(""+goodsInfo.getScore());
		String str = getResources().getString(R.string.detail_desc);
		txtDesc.setText(Html.fromHtml(goodsInfo.getEntityResume()+str));
		// The logo path is appended directly to the wipark.imageServer property, or to the default
		// base that has no trailing slash.
		Glide.with(getApplicationContext()).load(System.getProperty("wipark.imageServer", "http://203.0.113.1/visp")+goodsInfo.getEntityLogoSrc()).into(detailPic);
		int score = SUApplicationContext.getInstance().getgScoresInfo().getCurValidScore();
		// For example, a balance of 150 against a price of 100 enables the button. Exchange type 1
		// labels it score_do_exchange, and any other type labels it score_choujiang.
		if(score < goodsInfo.getScore()) {
			play.setEnabled(false);
			play.setText(R.string.score_not_enough);
		} else {
			play.setEnabled(true);
			if(goodsInfo.getLotteryExchangeType() == 1){
				play.setText(R.string.score_do_exchange);
			}else{
				play.setText(R.string.score_choujiang);
			}
		}
	}

	private TextView needScore,txtDesc;
	private Button play;
	private ImageView detailPic;
	private void findView() {
		
		normalTitle1 = (NormalTitle) findViewById(R.id.normalTitle1);
		needScore = (TextView) findViewById(R.id.needScore);
		txtDesc = (TextView) findViewById(R.id.txtDesc);
		play = (Button) findViewById(R.id.play);
		detailPic = (ImageView) findViewById(R.id.detailPic);
		
		play.setOnClickListener(this);
	}


	// 转盘抽奖 or 现金兑换奖
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.play:
			if(goodsInfo.getLotteryExchangeType() == 1){
				doExchange();
			}else{
				doPlay();
			}
			break;
		}
	}

	/**
	 * Exchanges and lottery draws send the same request, so this only forwards to doPlay.
	 */
	private void doExchange() {
		doPlay();
	}

	// 积分兑换 or 抽奖
	private void doPlay() {
		// The balance is read again here rather than trusted from initDate; if it is short, only a
		// failure dialog appears and nothing is sent.
		int score = SUApplicationContext.getInstance().getgScoresInfo().getCurValidScore();
		if(score < goodsInfo.getScore()) {
			String msg = getResources().getString(R.string.score_exchange_failed);
			DialogUtils.showExchangeFailedDlg(this, msg);
		} else {
			MallServ serv = new MallServ();
			serv.doExchangeEntityInfo(goodsInfo, SUApplicationContext.getInstance().getgUserInfo(), this);
		}
	}

	@Override
	public boolean msgArrival(int msgId, Object msgData) {
		// Messages only pass through the inherited checkToken.
		super.checkToken(msgId);
		return false;
	}
	
	

	@Override
	public boolean onFinish(CmdTask task, AbsResult result) {
		final int ret = result.getErrNum();
		switch (task.getCmd()) {
			case DO_EXCHANGE_ENTITY:
				// A non-zero error code shows the server's message.
				if(ret == 0) {
					//更新积分
					int score = result.getData().get("score").getAsInt();
					SUApplicationContext.getInstance().getgScoresInfo().setCurValidScore(score);
					// The stored balance is updated first, and then it is broadcast under id
					// 17891843.
					MsgManager.notifyMsg(17891843, score);
					if (goodsInfo.getLotteryExchangeType() == 1) {
						Utils.showErrMsgDlg(this, R.string.score_exchange_succ, R.string.score_exchange_succ_tips, R.drawable.exhange_succ);
					} else {
						// Types other than 1 end with the fixed lottery dialog and the
						// choujiang_failed1 image.
						DialogUtils.showZhongjiangDlg(this, "只差一点哦", "再接再厉", R.drawable.choujiang_failed1, "(╥╯^╰╥)");
					}
				} else {
					DialogUtils.showExchangeFailedDlg(this, result.getErrMsg());
				}
				break;
		}
		return false;
	}
}
