/*
 * Feeds a list view from a two-column int table in which each row holds an image resource and a
 * text resource. Rows are inflated once and then recycled through a holder kept in the view tag.
 * An optional text colour set through setTextColor is applied to each row it binds.
 */
package com.norlatia.wipark;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlatia.lightsdk.utils.Ylog;

public class SlidingListAdapter extends BaseAdapter {
	LayoutInflater inflater;
	Context  mContext;
	/**
	 * Row i holds a drawable id at [i][0] and a string resource id at [i][1].
	 */
	int[][] map;
	/**
	 * A value of -1 means keep the layout's own text colour; any other value is used as a colour
	 * int.
	 */
	int colorId = -1;
	public SlidingListAdapter(Context mContext,int[][] map){
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);
		this.map = map;
		
		if(map==null){
			Ylog.e("nima", "map == null");
		}
	}
	
	public void setTextColor(int id){
		this.colorId =id;
	}
	
	@Override
	public int getCount() {
		return map.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed string resource id, not the text.
		return map[position][1];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View contentView, ViewGroup parent) {
		MyView myview = null;
		// A recycled row reuses the holder stored in its tag, so lookups happen once per inflated
		// view.
		if(contentView==null){
			contentView = inflater.inflate(R.layout.sliding_list_item, null);
			myview = new MyView();
			
			myview.icon = (ImageView) contentView.findViewById(R.id.icon);
			myview.txt = (TextView) contentView.findViewById(R.id.txt);
			myview.btn = (ImageView) contentView.findViewById(R.id.btn);
			
			contentView.setTag(myview);
		}else{
			myview = (MyView) contentView.getTag();
		}
		
		myview.icon.setImageResource(map[pos][0]);
		myview.txt.setText(map[pos][1]);
		// The colour is only set and never reset, so rows keep any colour they were given earlier.
		if(colorId != -1){
			myview.txt.setTextColor(colorId);
		}
		
		
		return contentView;
	}

	public class MyView{
		ImageView icon;
		TextView txt;
		ImageView btn;
	}
	
}
