/*
 * A two-line button with an upper and a lower text inside a background layout. The constructor
 * inflates the layout and finds its views. The setters then change the text colour, the background
 * and the texts, and can switch the button to a single large line.
 */
package com.norlatia.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlatia.wipark.R;

public class RechargeButton extends LinearLayout {
	
	TextView tv1,tv2;
	LinearLayout topLayout; 
	
	public RechargeButton(Context context) {
		this(context, null);
	}
	
	public RechargeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	
	
	private void initView(){
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.recharge_button, this);
		tv1=(TextView) findViewById(R.id.textView1);
		tv2=(TextView)findViewById(R.id.textView2);
		topLayout = (LinearLayout) findViewById(R.id.topLayout);
		
	}
	
	public void setTxtsColor(int ColorId){
		// ColorId is a colour resource id resolved through the resources, not a packed colour
		// value.
		tv1.setTextColor(getResources().getColor(ColorId));
		tv2.setTextColor(getResources().getColor(ColorId));
	}
	
	public void setBackGround(int bgResId){
		topLayout.setBackgroundResource(bgResId);
	}
	
	/**
	 * Only true changes anything. Passing false does not restore the text size or the lower line
	 * once it has been hidden.
	 */
	public void setIsSingleLine(boolean isSingleLine){
		if(isSingleLine){
			// TextView.setTextSize(float) takes scaled pixels, so this is 36 sp.
			tv1.setTextSize(36);
			tv2.setVisibility(View.GONE);
		}
	}
	
	public void setUpText(String str){
		tv1.setText(str);
	}
	
	public void setUpText(int resId){
		tv1.setText(resId);
	}
	
	public void setDownText(String str){
		tv2.setText(str);
	}
	
	public void setDownText(int resId){
		tv2.setText(resId);
	}

}
