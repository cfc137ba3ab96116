/*
 * A row of indicator dots, with the count read from the GuidePage styleable. The constructor adds
 * one unselected dot image per count, and setSelected switches exactly one dot to the selected
 * drawable.
 */
package com.norlatia.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norlatia.pubutils.BitmapUtils;
import com.norlatia.wipark.R;

public class PageIndictorDots extends LinearLayout {
	private int mChildCount;

	public PageIndictorDots(Context context) {
		this(context, null);
	}

	public PageIndictorDots(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public PageIndictorDots(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, 
				R.styleable.GuidePage, 0, 0);
		
		try {
			// Falls back to 3 dots when the attribute is absent.
			mChildCount = typedArray.getInt(0, 3);
		} finally {
			typedArray.recycle();
		}
		
		for (int i = 0; i < mChildCount; i++) {
			ImageView imageView = new ImageView(getContext());
			imageView.setImageResource(R.drawable.unselect_indicator_dot);
			imageView.setScaleType(ImageView.ScaleType.CENTER);
			LayoutParams params = 
					new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			
			// Converts a 21 dp gap into pixels so the spacing between dots stays the same across
			// screen densities.
			params.rightMargin = BitmapUtils.fromDPToPix(getContext(), 21);
			imageView.setLayoutParams(params);
			addView(imageView);
		}
	}
	
	public void setSelected(int index) {
		// An index at or above the dot count is ignored and leaves the current dot highlighted. A
		// negative index passes this check but matches no dot, so all dots turn unselected.
		if(index < mChildCount) {
			for (int i = 0; i < mChildCount; i++) {
				ImageView imageView = (ImageView) getChildAt(i);
				imageView.setImageResource(i == index 
						? R.drawable.select_indicator_dot : R.drawable.unselect_indicator_dot);
			}
		}
	}
	
}
