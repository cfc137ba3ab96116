/*
 * Shows the user's current score and a score mall of goods grouped into categories, with up to two
 * featured goods per category and links to category, goods and exchange screens. initView inflates
 * the layout, looks up every view and makes this page their click listener. initViewData then
 * reads the score from the application context, sets the task line, sorts the global goods array
 * into per-category lists, and fills the slot pairs from those lists. It must run after initView,
 * and the sorting must come before the filling, because the lists only exist once sorting has run.
 * Clicks go by view id either to a goods screen (slot index plus whole list) or to a category
 * screen (title plus list). A score message registered in registMsg makes the page reread the
 * score.
 */
package com.norlatia.wipark.pages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.norlatia.lightsdk.conn.CmdTask;
import com.norlatia.lightsdk.model.AbsResult;
import com.norlatia.lightsdk.model.ScoresInfo;
import com.norlatia.lightsdk.model.UserEntityListInfo;
import com.norlatia.lightsdk.utils.Ylog;
import com.norlatia.msg.MsgManager;
import com.norlatia.widgets.ItemScoreMall;
import com.norlatia.wipark.ActivityExchange;
import com.norlatia.wipark.ActivityMallDetails;
import com.norlatia.wipark.R;
import com.norlatia.wipark.ScoreChoujiangDetail;
import com.norlatia.wipark.sys.SUApplicationContext;

import java.util.ArrayList;

/**
 * Acts as click listener for every slot and header, and as a command callback whose onFinish only
 * logs the result.
 */
public class MallPage extends AbsPages implements View.OnClickListener, CmdTask.AbsCallBack {
    private static final String TAG = "MallPage";
    
    private LinearLayout exchangeLayout;
    private TextView curScore,curTask;
    /**
     * Holds the formatted task line last shown in curTask.
     */
    private String CurTaskStr;
    private ItemScoreMall zhihuiItme1,zhihuiItme2,readItme1,readItme2,yuleItme1,yuleItme2,lifeItme1,lifeItme2,lvyouItme1,lvyouItme2,shopoingItme1,shoopingItme2;
    /**
     * The weekly-new slot pair, bound to the choujiangItme1 and choujiangItme2 views, not to the
     * item1 and item2 ids.
     */
    private ItemScoreMall item1,item2;
    
    private ItemScoreMall videoItme1,videoItme2;
    
    /**
     * Category headers bound to the item1 to item8 ids; clicking one opens that category's full
     * list.
     */
    private TextView txItem1,txItem2,txItem3,txItem4,txItem5,txItem6,txItem7,txItem8;
    private TextView itemContentTitle;
    TextView meAccount;
    TextView myScore;
    private ScoresInfo scoresInfo;
    /**
     * These lists stay null until SpeciesToDistinguish sees a non-empty goods array, and each such
     * call replaces them with fresh lists.
     */
    ArrayList<UserEntityListInfo> newProductList;//每周新品
    ArrayList<UserEntityListInfo> wisdomList;//智慧专区
    ArrayList<UserEntityListInfo> videoList;//视频热点
    ArrayList<UserEntityListInfo> readList;//在线阅读
    ArrayList<UserEntityListInfo> entertainmentList;//休闲娱乐
    ArrayList<UserEntityListInfo> lifeList;//生活服务
    ArrayList<UserEntityListInfo> travelList;//畅游旅途
    ArrayList<UserEntityListInfo> shoppingList;//电商购物
    /**
     * The goods array last read from the application context; each element is sorted by its entity
     * type.
     */
    UserEntityListInfo[] infos;
    private ScrollView scroll;
    
    public MallPage(Context context) {
	super(context);
    }
    
    /**
     * Replaces all eight lists with new empty ones, so sorting the goods again does not add
     * duplicates to earlier results.
     */
    private void initAllList(){
	newProductList = new ArrayList<UserEntityListInfo>();
	wisdomList = new ArrayList<UserEntityListInfo>();
	videoList = new ArrayList<UserEntityListInfo>();
	readList = new ArrayList<UserEntityListInfo>();
	entertainmentList = new ArrayList<UserEntityListInfo>();
	lifeList = new ArrayList<UserEntityListInfo>();
	travelList = new ArrayList<UserEntityListInfo>();
	shoppingList = new ArrayList<UserEntityListInfo>();
    } 

    @Override
    public boolean msgArrival(int msgId, Object msgData) {
	Log.e(TAG, "msg id:" + msgId);
	switch (msgId) {
	// Same id as in registMsg; the payload is not read and the score is fetched again from the
	// application context.
	case 17891843:
	    initCurScore();
	    break;
	default:
	    break;
	}
	return false;
    }

    @Override
    public void initView() {
	// Attaches the inflated layout to this page, so findView can then look up its children.
	LayoutInflater.from(getContext()).inflate(R.layout.item_mall_top, this);
	findView();
	setOnClick();
    }
    /**
     * Fills seven slot pairs; the video category has no pair here, and its header only shows a
     * toast.
     */
    private void init(){
	iniview(item1, item2, newProductList);
	iniview(zhihuiItme1, zhihuiItme2, wisdomList);
	iniview(readItme1, readItme2, readList);
	iniview(yuleItme1, yuleItme2, entertainmentList);
	iniview(lifeItme1, lifeItme2, lifeList);
	iniview(lvyouItme1, lvyouItme2, travelList);
	iniview(shopoingItme1, shoopingItme2, shoppingList);
    }

    private void initCurTask() {
	// The remaining-task count is always formatted as 0.
	CurTaskStr = String.format(getContext().getResources().getString(R.string.score_task_last), 0);
	curTask.setText(CurTaskStr);
    }


    private void initCurScore() {
	scoresInfo = SUApplicationContext.getInstance().getgScoresInfo();
	// Concatenating with an empty string turns the int score into text.
	curScore.setText(""+scoresInfo.getCurValidScore());
    }

    public void updateScore(int score) {
	// The argument is not used; the value shown always comes from the global scores info.
	initCurScore();
    }

    @Override
    public void initViewData() {
	// Order matters: the lists must be sorted before init reads them to fill the slots.
	initCurScore();
	initCurTask();
	SpeciesToDistinguish();
	init();
    }

    @Override
    protected void registMsg() {
	MsgManager.register(17891843, this);
    }

    @Override
    protected void unRegistMsg() {
	// Undoes registMsg so the page stops getting score messages.
	MsgManager.unRegister(this);
    }


    @Override
    public void onClick(View v) {
	// The second slot of a category opens only when its list holds at least two goods, so index 1
	// exists for the goods screen.
	switch (v.getId()) {
	case R.id.shopoingItme1:
	    goTOXinXi(0,shoppingList);
	    break;
	case R.id.shoopingItme2:
	    goTOXinXi(1,shoppingList);
	    break;
	case R.id.choujiangItme1:
	    goTOXinXi(0,newProductList);
	    break;

	case R.id.choujiangItme2:
	    if(newProductList.size() >= 2){
		goTOXinXi(1,newProductList);
	    }
	    break;
	case R.id.exchangeLayout:
		//兑换
		Intent intent = new Intent(getContext(),ActivityExchange.class);
		getContext().startActivity(intent);
	    break;
	case R.id.item1:
	    goTODetails("每周新品",newProductList);
	    break;
	case R.id.item2:
	    goTODetails("智慧专区",wisdomList);
	    break;
	case R.id.item3:
	    // The video category has no screen yet; only a long toast is shown.
	    Toast.makeText(getContext(), "视频热点 即将开放，敬请期待！", Toast.LENGTH_LONG).show();
	    break;
	case R.id.item4:
	    goTODetails("在线阅读",readList);
	    break;
	case R.id.item5:
	    goTODetails("休闲娱乐",entertainmentList);
	    break;
	case R.id.item6:
	    goTODetails("生活服务",lifeList);
	    break;
	case R.id.item7:
	    goTODetails("畅游旅途",travelList);
	    break;
	case R.id.item8:
	    goTODetails("电商购物",shoppingList);
	    break;
	case R.id.zhihuiItme1:
	    goTOXinXi(0, wisdomList);
	    break;
	case R.id.zhihuiItme2:
	    if(wisdomList.size() >= 2){
		goTOXinXi(1,wisdomList);
	    }
	    break;
	case R.id.readItme1:
	    goTOXinXi(0, readList);
	    break;
	case R.id.readItme2:
	    if(readList.size() >= 2){
		goTOXinXi(1, readList);
	    }
	    break;
	case R.id.yuleItme1:
	    goTOXinXi(0,entertainmentList);
	    break;
	case R.id.yuleItme2:
	    if(entertainmentList.size() >= 2){
		goTOXinXi(1,entertainmentList);
	    }
	    break;
	case R.id.lifeItme1:
	    goTOXinXi(0,lifeList);
	    break;
	case R.id.lifeItme2:
	    if(lifeList.size() >= 2){
		goTOXinXi(1,lifeList);
	    }
	    break;
	case R.id.lvyouItme1:
	    goTOXinXi(0,travelList);
	    break;
	case R.id.lvyouItme2:
	    if(travelList.size() >= 2){
		goTOXinXi(1,travelList);
	    }
	    break;

	default:
	    break;
	}
    }
    @Override
    public boolean onFinish(CmdTask task, AbsResult result) {
	// Only the error number is logged; no command is handled, and false is returned for any
	// result.
	int ret = result.getErrNum();
	Ylog.i(TAG, ret+"");
	switch (task.getCmd()) {
	    default:
		break;
	}
	return false;
    }

    //跳转到详情页
    private void goTODetails(String typeName,ArrayList<UserEntityListInfo> list){
	// The screen gets the category title under "titleName" and the whole list under "list".
	Intent intent = new Intent(context,ActivityMallDetails.class);
	intent.putExtra("titleName", typeName);
	intent.putExtra("list", list);
	context.startActivity(intent);
    }
    
    
    /**
     * Sorts the global goods array into per-category lists by entity type 1 to 8 and drops any
     * other type. A null or empty array returns early and leaves the lists as they were. Order
     * within the array is kept, so for types [2, 1, 2, 9] the wisdom list gets the first and third
     * goods, the weekly-new list gets the second, and the last is dropped. The first two goods of
     * each type in array order are the ones shown in the slots.
     */
    public void SpeciesToDistinguish(){
	infos = SUApplicationContext.getInstance().getgEntityInfos();
	if(infos == null || infos.length == 0){
	    Ylog.e(TAG, "entity list is null or list length == 0");
	    return;
	}
	initAllList();
	Ylog.e(TAG, "infos legth:"+infos.length);
	for (int i=0;i < infos.length;i++){   
		int entityType = infos[i].getEntityType();
		switch(entityType) { 
		    case 1: 
			// Logging only; the goods item is added below whichever branch runs.
			if(infos[i] == null){
			    Ylog.e(TAG, "infos["+i+"] is null");
			}else{
			    Ylog.e(TAG, infos[i].getJson());
			}
			if(newProductList == null){
			    Ylog.e(TAG, "newProductList is null");
			}
			newProductList.add(infos[i]);
			break; 
		    case 2: 
			wisdomList.add(infos[i]);
			break; 
		    case 3: 
			videoList.add(infos[i]);
			break; 
		    case 4: 
			readList.add(infos[i]);
			break; 
		    case 5: 
			entertainmentList.add(infos[i]);
			break; 
		    case 6: 
			lifeList.add(infos[i]);
			break; 
		    case 7: 
			travelList.add(infos[i]);
			break; 
		    case 8: 
			shoppingList.add(infos[i]);
			break; 
		    default: 
		}

	}   
    }
    
    /**
     * Passes the slot index in a bundle under GOODS_KEY together with the whole list, so the goods
     * screen can pick the tapped goods item from the list.
     */
    private void goTOXinXi(int pos,ArrayList<UserEntityListInfo> list){
	    Intent intent = new Intent(getContext(), ScoreChoujiangDetail.class);
	    Bundle bundle = new Bundle();
	    bundle.putInt(ScoreChoujiangDetail.GOODS_KEY, pos);
	    intent.putExtra("list", list);
	    // putExtras merges the bundle's index into the extras that already hold the list.
	    intent.putExtras(bundle);
	    getContext().startActivity(intent);
    }
    
    //用分类列表的前两件商品填充两个商品位
    private void iniview(ItemScoreMall item1,ItemScoreMall item2,ArrayList<UserEntityListInfo> list ){
	    if(list == null || list.isEmpty()){
		return;
	    }
	    if(list.size() == 1){
		if(list.get(0).getLotteryExchangeType() == 1){
		    item1.setType("兑换");
		}else{
		    item1.setType("抽奖");
		}
		item1.setDesc(list.get(0).getEntityDesc());
		item1.setPrice(list.get(0).getScore());
		
		// The image address is the logo path appended to the base from the wipark.imageServer
		// system property, or to the built-in default base when that property is not set.
		final String url = System.getProperty("wipark.imageServer", "http://203.0.113.10/visp")+list.get(0).getEntityLogoSrc();
		Glide.with(context).load(url).into(item1.pic);
		
	    }else if(list.size() >= 2){
		if(list.get(0).getLotteryExchangeType() == 1){
		    item1.setType("兑换");
		}else{
		    item1.setType("抽奖");
		}
		item1.setDesc(list.get(0).getEntityDesc());
		item1.setPrice(list.get(0).getScore());
		final String url = System.getProperty("wipark.imageServer", "http://203.0.113.10/visp")+list.get(0).getEntityLogoSrc();
		Glide.with(context).load(url).into(item1.pic);
		
		
		if(list.get(1).getLotteryExchangeType() == 1){
		    item2.setType("兑换");
		}else{
		    item2.setType("抽奖");
		}
		item2.setDesc(list.get(1).getEntityDesc());
		item2.setPrice(list.get(1).getScore());
		final String url1 = System.getProperty("wipark.imageServer", "http://203.0.113.10/visp")+list.get(1).getEntityLogoSrc();
		Glide.with(context).load(url1).into(item2.pic);
		// Only here is the second slot made visible, so with fewer than two goods it keeps the
		// visibility set by the layout.
		item2.setItemPic(R.drawable.mall_choujiang1);
		item2.setVisibility(VISIBLE);
	    }
    }

    /**
     * Routes every slot, header and the exchange area to onClick; views that are not wired here
     * never reach it.
     */
    private void setOnClick(){
	item1.setOnClickListener(this);
	item2.setOnClickListener(this);
	zhihuiItme1.setOnClickListener(this);
	zhihuiItme2.setOnClickListener(this);
	readItme1.setOnClickListener(this);
	readItme2.setOnClickListener(this);
	yuleItme1.setOnClickListener(this);
	yuleItme2.setOnClickListener(this);
	lifeItme1.setOnClickListener(this);
	lifeItme2.setOnClickListener(this);
	lvyouItme1.setOnClickListener(this);
	lvyouItme2.setOnClickListener(this);
	shopoingItme1.setOnClickListener(this);
	shoopingItme2.setOnClickListener(this);
	
	txItem1.setOnClickListener(this);
	txItem2.setOnClickListener(this);
	txItem3.setOnClickListener(this);
	txItem4.setOnClickListener(this);
	txItem5.setOnClickListener(this);
	txItem6.setOnClickListener(this);
	txItem7.setOnClickListener(this);
	txItem8.setOnClickListener(this);
	exchangeLayout.setOnClickListener(this);
	exchangeLayout.setOnClickListener(this);
    }
    
    /**
     * Each cast assumes the view type declared in item_mall_top; a mismatch throws
     * ClassCastException at startup.
     */
    private void findView(){
	curScore = (TextView)findViewById(R.id.curScore);
	curTask = (TextView)findViewById(R.id.curTask);
	txItem1 = (TextView) findViewById(R.id.item1);
	txItem2 = (TextView) findViewById(R.id.item2);
	txItem3 = (TextView) findViewById(R.id.item3);
	txItem4 = (TextView) findViewById(R.id.item4);
	txItem5 = (TextView) findViewById(R.id.item5);
	txItem6 = (TextView) findViewById(R.id.item6);
	txItem7 = (TextView) findViewById(R.id.item7);
	txItem8 = (TextView) findViewById(R.id.item8);
	exchangeLayout = (LinearLayout)findViewById(R.id.exchangeLayout);
	scroll = (ScrollView)findViewById(R.id.scroll);
	item1 = (ItemScoreMall)findViewById(R.id.choujiangItme1);
	item2 = (ItemScoreMall)findViewById(R.id.choujiangItme2);
	zhihuiItme1 = (ItemScoreMall)findViewById(R.id.zhihuiItme1);
	zhihuiItme2 = (ItemScoreMall)findViewById(R.id.zhihuiItme2);
	readItme1 = (ItemScoreMall)findViewById(R.id.readItme1);
	readItme2 = (ItemScoreMall)findViewById(R.id.readItme2);
	yuleItme1 = (ItemScoreMall)findViewById(R.id.yuleItme1);
	yuleItme2 = (ItemScoreMall)findViewById(R.id.yuleItme2);
	lifeItme1 = (ItemScoreMall)findViewById(R.id.lifeItme1);
	lifeItme2 = (ItemScoreMall)findViewById(R.id.lifeItme2);
	lvyouItme1 = (ItemScoreMall)findViewById(R.id.lvyouItme1);
	lvyouItme2 = (ItemScoreMall)findViewById(R.id.lvyouItme2);
	shopoingItme1 = (ItemScoreMall)findViewById(R.id.shopoingItme1);
	shoopingItme2 = (ItemScoreMall)findViewById(R.id.shoopingItme2);
    }
}
