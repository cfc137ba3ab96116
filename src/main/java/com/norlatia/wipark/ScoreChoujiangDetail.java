/*
 * Shows one prize entry taken from a list carried in the launching intent, lets the user spend
 * points on it, and applies the server's answer. onCreate picks the entry by index, then findView
 * binds the widgets before initDate fills them, because initDate writes into those fields. A tap
 * runs the same points check and exchange request whatever the entry's exchange type; this
 * activity is the request callback, so the reply arrives in onFinish. On success the returned
 * balance replaces the shared score in SUApplicationContext and is broadcast, and the exchange
 * type picks which dialog is shown.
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
import com.norlatia.lightsdk.model.ChangedScoreInfo;
import com.norlatia.lightsdk.model.UserEntityListInfo;
import com.norlatia.lightsdk.services.MallServ;
import com.norlatia.msg.MsgManager;
import com.norlatia.pubutils.Utils;
import com.norlatia.widgets.NormalTitle;
import com.norlatia.wipark.sys.AbsActivity;
import com.norlatia.wipark.sys.SUApplicationContext;

import java.util.ArrayList;

public class ScoreChoujiangDetail  extends AbsActivity implements View.OnClickListener,CmdTask.AbsCallBack{

    /**
     * Extras key of the int index into the "list" extra, read by handleBd.
     */
    public static final String GOODS_KEY = "goods";
    /**
     * Index of the shown entry; stays 0 when the extras or the key are absent.
     */
    private  int pos =0;
	private UserEntityListInfo goodsInfo;
	private ChangedScoreInfo[] infos;
	private NormalTitle normalTitle1;
	
	protected void onCreate(Bundle bd) {
		super.onCreate(bd);
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.activity_score_choujiang_detail);
		
		Bundle in = getIntent().getExtras();
		handleBd(in);
		
		// The whole list travels in the intent and only the entry at pos is kept, so pos has to
		// fall inside the list.
		ArrayList<UserEntityListInfo> list = (ArrayList<UserEntityListInfo>) getIntent().getSerializableExtra("list");
		goodsInfo = list.get(pos);
		
		
		findView();
		initDate();
	}
	
	private void initDate() {
		normalTitle1.setTitle(R.string.score_goods_detail);
		needScore.setText(""+goodsInfo.getScore());
		String str = getResources().getString(R.string.detail_desc);
		txtDesc.setText(Html.fromHtml(goodsInfo.getEntityResume()+str));

		// The image URL is the wipark.imageServer system property, or the built-in default, with
		// the logo path appended as is; the default has no trailing slash, so the path must bring
		// its own.
		Glide.with(getApplicationContext()).load(System.getProperty("wipark.imageServer", "http://203.0.113.1/visp")+goodsInfo.getEntityLogoSrc()).into(detailPic);
		int score = SUApplicationContext.getInstance().getgScoresInfo().getCurValidScore();
		// With too few points, for example 80 against a price of 100, the button is disabled up
		// front. Otherwise type 1 gets the score_do_exchange label and every other type gets
		// score_choujiang.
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
	 * Both branches of onClick end in doPlay; the exchange type only changes the dialog chosen in
	 * onFinish.
	 */
	private void doExchange() {
		doPlay();
	}

	// 积分兑换 or 抽奖
	private void doPlay() {
		// The balance is checked again at tap time because the shared score can change after
		// initDate. A short balance shows the failure dialog and sends no request.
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
		// Every message only goes through the inherited token check.
		super.checkToken(msgId);
		return false;
	}
	
	

	/**
	 * Null extras or a missing key leave pos at 0.
	 */
	private void handleBd(Bundle in) {
		if(in==null){
			return;
		}
		if(in.containsKey(GOODS_KEY)){
			pos = in.getInt(GOODS_KEY);
		}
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
					// The new balance is also broadcast through MsgManager under id 17891843.
					MsgManager.notifyMsg(17891843, score);
					
					if (goodsInfo.getLotteryExchangeType() == 1) {
						Utils.showErrMsgDlg(this, R.string.score_exchange_succ, R.string.score_exchange_succ_tips, R.drawable.exhange_succ);
					} else {
						// Any type other than 1 gets the fixed-text lottery dialog with the
						// choujiang_failed1 image, even on a successful request.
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
