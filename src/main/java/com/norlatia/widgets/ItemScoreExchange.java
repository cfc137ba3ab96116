/*
 * A score exchange option with a title, a price and a description over a coloured background
 * chosen by mode. The constructor inflates the layout, finds its views, and then fills the texts
 * from XML attributes when the view is built from a layout. After that, the setters change the
 * texts and the background.
 */
package com.norlatia.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlatia.wipark.R;

/**
 * 我的积分兑换，的选项
 * 形式：     3小时
 *         100积分
 *  /\
 *        /  \
 *       /    \     赠送额外3%黄金会员资格
 *     -----------------------------------
 */
public class ItemScoreExchange extends RelativeLayout {
	private RelativeLayout layout;
	private TextView title, price, desc;
	/**
	 * Index into bgPics; it must stay between 0 and 2, the three MODE constants, or setMode throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private int mode = 0;
	public static final int MODE_RED = 0;
	public static final int MODE_BLUE = 1;
	public static final int MODE_GREN = 2;
	/**
	 * Ordered to match MODE_RED, MODE_BLUE and MODE_GREN, so a mode value doubles as the index of
	 * its background drawable.
	 */
	private int[] bgPics = {
		R.drawable.exchange_bg_red,
		R.drawable.exchange_bg_blue,
		R.drawable.exchange_bg_gren
	};
	
	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
		layout.setBackgroundResource(bgPics[mode]);
	}

	public ItemScoreExchange(Context context) {
		this(context, null);
	}
	
	/**
	 * When built in code (attrs null), the texts stay as the inflated layout defines them.
	 */
	public ItemScoreExchange(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		if(attrs != null) {
			initAttrs(context, attrs);
		}
	}
	
	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				 .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.item_score_exchange, this);
		layout = (RelativeLayout) findViewById(R.id.layout);
		title = (TextView) findViewById(R.id.title);
		price = (TextView) findViewById(R.id.price);
		desc = (TextView) findViewById(R.id.desc);
	}
	
	public void setType(String typeStr) {
		title.setText(typeStr);
	}
	
	public void setType(int typeId) {
		// This overload treats the int as a string resource id, not as text to display.
		title.setText(typeId);
	}
	
	public void setPrice(int priceInt) {
		// Concatenation turns the number into a string so the CharSequence overload is used;
		// passing priceInt directly would be read as a resource id.
		price.setText("" + priceInt);
	}
	
	public void setDesc(String str) {
		desc.setText(str);
	}
	
	public void setDesc(int resId) {
		desc.setText(resId);
	}
	
	private void initAttrs(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, 
				R.styleable.ItemScoreExchange);
		
		// Styleable indices 0, 1 and 2 feed title, price and desc. A value that is a resource
		// reference (id above 0) is resolved to its text; otherwise the attribute's raw string is
		// used, which is null when the attribute is absent.
		int resourceId = typedArray.getResourceId(0, 0);
		title.setText(resourceId > 0 ? typedArray.getResources().getText(resourceId) : 
			typedArray.getString(0));
		
		resourceId = typedArray.getResourceId(1, 0);
		price.setText(resourceId > 0 ? typedArray.getResources().getText(resourceId) : 
			typedArray.getString(1));
		
		resourceId = typedArray.getResourceId(2, 0);
		desc.setText(resourceId > 0 ? typedArray.getResources().getText(resourceId) : 
			typedArray.getString(2));
		
		typedArray.recycle();
	}
	
	
}
