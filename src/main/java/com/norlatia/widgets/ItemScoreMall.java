/*
 * A score mall option showing a type, a price, a description and a picture. The constructor
 * inflates the layout and finds the views, then fills them from XML attributes when present.
 * Later, the setters replace the texts and the image.
 */
package com.norlatia.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlatia.wipark.R;

/**
 * 积分商城的选项：类型、价格、描述和图片
 */
public class ItemScoreMall extends RelativeLayout {
	/**
	 * Bound in init from the inflated layout; only these and pic are looked up there.
	 */
	private TextView type, price, desc;
	private LinearLayout layout;
	private Button btn;
	/**
	 * Public and also returned by getPic, so callers can change the picture view directly.
	 */
	public ImageView pic;
	
	public ItemScoreMall(Context context) {
		this(context, null);
	}
	
	public ItemScoreMall(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		if(attrs != null) {
			initAttrs(context, attrs);
		}
	}
	
	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				 .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.item_score_mall, this);
		type = (TextView) findViewById(R.id.type);
		price = (TextView) findViewById(R.id.price);
		desc = (TextView) findViewById(R.id.desc);
		pic = (ImageView) findViewById(R.id.pic);
	}
	
	public void setType(String typeStr) {
		type.setText(typeStr);
	}
	
	public void setType(int typeId) {
		type.setText(typeId);
	}
	
	public ImageView getPic() {
		return pic;
	}

	public void setPrice(int priceInt) {
		// Concatenation turns the number into text so setText does not treat it as a string
		// resource id.
		price.setText("" + priceInt);
	}
	
	public void setDesc(String str) {
		desc.setText(str);
	}
	
	public void setDesc(int resId) {
		desc.setText(resId);
	}
	
	public void setItemPic(int resId) {
		pic.setImageResource(resId);
	}
	
	public void setItemPic(Bitmap bitmap) {
		pic.setImageBitmap(bitmap);
	}
	
	private void initAttrs(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, 
				R.styleable.ItemScoreExchange);
		int resourceId = typedArray.getResourceId(0, 0);
		type.setText(resourceId > 0 ? typedArray.getResources().getText(resourceId) : 
			typedArray.getString(0));
		
		resourceId = typedArray.getResourceId(1, 0);
		price.setText(resourceId > 0 ? typedArray.getResources().getText(resourceId) : 
			typedArray.getString(1));
		
		resourceId = typedArray.getResourceId(2, 0);
		desc.setText(resourceId > 0 ? typedArray.getResources().getText(resourceId) : 
			typedArray.getString(2));

		resourceId = typedArray.getResourceId(3, 0);
		// Sets the picture's background, not its image, so an image set later through setItemPic
		// draws on top of it.
		if(resourceId > 0) pic.setBackgroundResource(resourceId);
		
		typedArray.recycle();
	}
	
	
	
}
