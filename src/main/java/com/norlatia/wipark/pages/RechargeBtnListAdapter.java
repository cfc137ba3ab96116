/*
 * Fills the recharge option grids with one RechargeButton per entry, taken from either a bandwidth
 * array or a time-package array. Each constructor sets only one of the two arrays. Every method
 * checks bandInfo first, so an adapter built from band data never reads timeInfo.
 */
package com.norlatia.wipark.pages;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norlatia.lightsdk.model.RechargeBandInfo;
import com.norlatia.lightsdk.model.RechargeTimeInfo;
import com.norlatia.widgets.RechargeButton;
import com.norlatia.wipark.R;

public class RechargeBtnListAdapter extends BaseAdapter {
	
	private Context context;
	RechargeBandInfo[] bandInfo;
	RechargeTimeInfo[] timeInfo;
	
	public RechargeBtnListAdapter(Context context, RechargeBandInfo[] bandInfo) {
		this.context = context;
		this.bandInfo = bandInfo;
	}

	public RechargeBtnListAdapter(Context context, RechargeTimeInfo[] timeInfo) {
		this.context = context;
		this.timeInfo = timeInfo;
	}
	
	@Override
	public int getCount() {
		// An adapter built with a null array reports zero items, so getItem and getView are not
		// reached for it.
		int count = 0;
		
		if (this.bandInfo != null) {
			count = this.bandInfo.length;
		} else if (this.timeInfo != null) {
			count = this.timeInfo.length;
		}
		
		return count;
	}

	@Override
	public Object getItem(int position) {
		Object item = null;
		
		if(this.bandInfo != null) {
			item = this.bandInfo[position];
		} else if (this.timeInfo != null) {
			item = this.timeInfo[position];
		}
		
		return item;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		RechargeButton rb = new RechargeButton(context);
		
		if (this.bandInfo != null) {
			rb.setIsSingleLine(true);
			RechargeBandInfo band = bandInfo[position];
			// Integer division by 1024, labelled with M, so a down bandwidth of 4096 shows as 4M
			// and 1500 shows as 1M.
			int downBand = band.getDown_bandwidth()/1024;
			rb.setUpText(downBand + "M");
			
			// Inactive bands are only greyed out here; RechargePage's click listener skips any
			// band that is not ACTIVED.
			if (band.getIs_active() == RechargeBandInfo.UNACTIVE) {
				rb.setBackGround(R.drawable.recharge_dischecked);
				rb.setTxtsColor(R.color.gren_dcdcdc);
			}
		} else {
			int month = timeInfo[position].getMonths();
			
			// A month count other than 1, 6 or 12 gets no upper text and shows only the days line.
			if (month == 1) {
				rb.setUpText(R.string.recharge_month);
			} else if (month == 6) {
				rb.setUpText(R.string.recharge_half_year);
			} else if (month == 12) {
				rb.setUpText(R.string.recharge_year);
			}
		
			// Days are counted as 30 per month, so a 6-month package fills the days string with
			// 180.
			rb.setDownText(String.format(context.getResources().getString(R.string.recharge_days), month*30));
		}
		
		return rb;
	}
	
}
