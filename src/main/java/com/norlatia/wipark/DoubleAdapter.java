/*
 * Lays out UserEntityListInfo entries two per row, filling two ItemScoreMall tiles per row with a
 * label, score, description and image. Row i shows entries 2i and 2i+1. A tile click reads the
 * entry back from the tile's tag and opens ScoreChoujiangDetail2 from the activity held in
 * ActivityMallDetails.activityMallDetails.
 */
package com.norlatia.wipark;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.norlatia.lightsdk.model.UserEntityListInfo;
import com.norlatia.widgets.ItemScoreMall;

import java.util.ArrayList;

public class DoubleAdapter extends BaseAdapter implements View.OnClickListener{

    private ArrayList<UserEntityListInfo> datas = new ArrayList<>() ;

    private Context context ;

    public DoubleAdapter(Context context, ArrayList<UserEntityListInfo> datas) {
        this.context = context ;
        this.datas = datas ;
    }

    @Override
    public int getCount() {
        // Entry count halved and rounded up: 5 entries give 2 + 1 = 3 rows, 4 give 2, and 0 give
        // 0.
        return datas.size()%2==0?datas.size()/2:datas.size()/2+1;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }


    class ViewHodler{

        private ItemScoreMall choujiangItme1 ;
        private ItemScoreMall choujiangItme2 ;

    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHodler hodler = null ;
        // A row is inflated once and its two tiles cached in a ViewHodler tag; recycled rows reuse
        // the cached tiles, and every shown field is written again below.
        if(view==null){

            hodler = new ViewHodler();
            view = LayoutInflater.from(context).inflate(R.layout.item_mall_category,null);
            hodler.choujiangItme1 = (ItemScoreMall)view.findViewById(R.id.choujiangItme1);
            hodler.choujiangItme2 = (ItemScoreMall)view.findViewById(R.id.choujiangItme2);
            view.setTag(hodler);

        }else{
            hodler = (ViewHodler)view.getTag();
        }

        UserEntityListInfo info1 = null ;
        UserEntityListInfo info2 = null ;
        // For row 2 of a 5-entry list, index 5 is not below 5, so the second branch takes entry 4
        // alone.
        if((i*2+1)<datas.size()){
            info1 = datas.get(i*2);
            info2 = datas.get(i*2+1);

        }else if((i*2+1)==datas.size()){

            info1 = datas.get(i*2);
            info2 = null ;
        }

        if(info1!=null){
            // Type 1 gets the "兑换" label and any other value gets "抽奖".
            if(info1.getLotteryExchangeType()==1){
                hodler.choujiangItme1.setType("兑换");
            }else{
                hodler.choujiangItme1.setType("抽奖");

            }
            hodler.choujiangItme1.setPrice(info1.getScore());
            hodler.choujiangItme1.setDesc(info1.getEntityDesc());

            hodler.choujiangItme1.setOnClickListener(this);

            // The image address is the wipark.imageServer system property, or the fixed default
            // when it is unset, followed by the entry's logo path.
            Glide.with(context).load(System.getProperty("wipark.imageServer", "http://203.0.113.10/visp")+info1.getEntityLogoSrc()).into(hodler.choujiangItme1.pic);
            hodler.choujiangItme1.setTag(info1);
        }

        // A row without a second entry hides the second tile, which a recycled row may still hold.
        hodler.choujiangItme2.setVisibility(info2 != null ? View.VISIBLE : View.INVISIBLE);
        if(info2!=null){

            if(info2.getLotteryExchangeType()==1){
                hodler.choujiangItme2.setType("兑换");
            }else{
                hodler.choujiangItme2.setType("抽奖");

            }
            hodler.choujiangItme2.setPrice(info2.getScore());
            hodler.choujiangItme2.setDesc(info2.getEntityDesc());
            hodler.choujiangItme2.setOnClickListener(this);

            Glide.with(context).load(System.getProperty("wipark.imageServer", "http://203.0.113.10/visp")+info2.getEntityLogoSrc()).into(hodler.choujiangItme2.pic);
            hodler.choujiangItme2.setTag(info2);
        }

        return view;
    }

    @Override
    public void onClick(View view) {

        // The tag holds the entry set in getView, since the listener is attached only to tiles
        // whose tag is set alongside it.
        UserEntityListInfo info = (UserEntityListInfo)view.getTag();

        goTOXinXi(info);

    }

    /**
     * 跳转信息
     */
    private void goTOXinXi(UserEntityListInfo info) {

        // The intent is built and started from the static ActivityMallDetails.activityMallDetails
        // instead of this adapter's context, with the entry under the "info" extra.
        Intent intent = new Intent(ActivityMallDetails.activityMallDetails, ScoreChoujiangDetail2.class);
        intent.putExtra("info", info);
        ActivityMallDetails.activityMallDetails.startActivity(intent);
    }

}
