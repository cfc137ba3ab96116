/*
 * A title bar with a centred text and a left and a right image. By default, tapping the left image
 * closes the hosting Activity. When the bar is built from XML, its images and title come from
 * attributes, and the setters let code change the texts, the images, their visibility and their
 * click handlers afterwards.
 */
package com.norlatia.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlatia.wipark.R;

public class NormalTitle extends RelativeLayout {
	private TextView title;
	private ImageView imgLeft, imgRight;
	
	/**
	 * Built in code, the bar skips attribute reading, so the title and images stay as the inflated
	 * layout defines them.
	 */
	public NormalTitle(Context context) {
		super(context);
		init(context);
	}
	
	public NormalTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		initAttrs(context, attrs);
	}
	
	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				 .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.normal_title, this);
		title = (TextView) findViewById(R.id.txt_title);
		imgLeft = (ImageView) findViewById(R.id.imgLeft);
		imgRight = (ImageView) findViewById(R.id.imgright);
		
		// The cast requires the view's context to be an Activity; in any other context a tap
		// throws ClassCastException.
		imgLeft.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((Activity) getContext()).finish();
			}
		});
	}
	
	private void initAttrs(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, 
				R.styleable.MyTitle);
		
		// Styleable indices 0, 1 and 2 are the left image, the right image and the title. An image
		// is set only when a resource id is given, so the layout's own image stays otherwise.
		int resourceId = typedArray.getResourceId(0, 0);
		if(resourceId > 0) imgLeft.setImageResource(resourceId);
		
		resourceId = typedArray.getResourceId(1, 0);
		if(resourceId > 0) imgRight.setImageResource(resourceId);
		
		resourceId = typedArray.getResourceId(2, 0);
		title.setText(resourceId > 0 ? typedArray.getResources().getText(resourceId) : 
			typedArray.getString(2));
		
		typedArray.recycle();
	}
	
	public void setTitle(String str) {
		title.setText(str);
	}
	
	public void setTitle(int resId) {
		title.setText(resId);
	}
	
	public void setLeftImg(int resId) {
		imgLeft.setImageResource(resId);
	}
	
	public void setRightImg(int resId) {
		imgRight.setImageResource(resId);
	}
	
	public void setLeftImgVisibility(int visible) {
		imgLeft.setVisibility(visible);
	}
	
	public void setRightImgVisibility(int visible) {
		imgRight.setVisibility(visible);
	}
	
	public void setRightImgClickListener(OnClickListener listener) {
		imgRight.setOnClickListener(listener);
	}
	
	/**
	 * Replaces the default finish-on-tap listener set in init.
	 */
	public void setLeftClickLis(OnClickListener lis) {
		imgLeft.setOnClickListener(lis);
	}
}
