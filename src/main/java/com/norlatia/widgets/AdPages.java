/*
 * A banner that shows a fixed list of ad images in a flipper that starts flipping on its own, with
 * a row of indicator dots tracking the current page. The constructor inflates the layout, adds one
 * ImageView per drawable, then hooks touch and flip listeners before starting the flipper. The
 * flip listener copies the flipper's current index into the dots. Touch handling turns a
 * horizontal drag into a manual flip, picking the animation pair by drag direction.
 */
package com.norlatia.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norlatia.wipark.R;

public class AdPages extends RelativeLayout implements View.OnTouchListener {
	private NotifiableViewFlipper flipper;
	/**
	 * Each entry becomes one page, in this order; the indicator layout should hold at least this
	 * many dots, since setSelected ignores indexes past its own count.
	 */
	private int[] imgs = new int[] {
			R.drawable.ad1,
			R.drawable.ad2,
			R.drawable.ad3
	};
	/**
	 * X position of the last ACTION_DOWN, compared with the ACTION_UP position to decide the drag
	 * direction.
	 */
	float startX = 0;
	LayoutInflater inflater;
	private PageIndictorDots mPidIndictors;
	
	public AdPages(Context context) {
		this(context, null);
	}
	
	public AdPages(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	/**
	 * The order matters: initView finds the flipper and dots that initPages and the listeners use,
	 * and pages are added before flipping starts.
	 */
	public AdPages(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
		initPages();
		flipper.setOnTouchListener(this);
		initFlipperLis();
		flipper.startFlipping();
	}
	
	
	private void initView() {
		inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.ad_pages, this);
		flipper = (NotifiableViewFlipper) findViewById(R.id.flipper);
		flipper.setInAnimation(getContext(), R.anim.push_right_in);
        flipper.setOutAnimation(getContext(), R.anim.push_right_out);
        
        mPidIndictors = (PageIndictorDots) findViewById(R.id.pid_indictor);
        // Highlights the first dot, matching the first page shown before any flip fires the
        // listener.
        mPidIndictors.setSelected(0);
	}
	
	private void initFlipperLis() {
		flipper.setOnFlipListener(new NotifiableViewFlipper.OnFlipListener() {
			
			@Override
			public void onShowPrevious(NotifiableViewFlipper flipper) {
				int idx = flipper.getCurIdx();
				mPidIndictors.setSelected(idx);
			}
			
			@Override
			public void onShowNext(NotifiableViewFlipper flipper) {
				int idx = flipper.getCurIdx();
				mPidIndictors.setSelected(idx);
			}
		});
	}
	
	/**
	 * 添加页面
	 */
	private void initPages() {
		for (int resId : imgs) {
			ImageView iv = new ImageView(getContext());
			iv.setBackgroundResource(resId);
			flipper.addView(iv);
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(v.getId() == R.id.flipper) {
			
			switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				startX = event.getX();
				break;
				
			case MotionEvent.ACTION_UP:
				// A drag toward larger X shows the next page with the right-push animations, and a
				// drag toward smaller X shows the previous page with the left-push pair. If down
				// and up share the same X, no flip happens.
				if(event.getX() > startX){
					flipper.setInAnimation(getContext(), R.anim.push_right_in);
					flipper.setOutAnimation(getContext(), R.anim.push_right_out);
					flipper.showNext();
				} else if(event.getX() < startX){
					flipper.setInAnimation(getContext(), R.anim.push_left_in);
					flipper.setOutAnimation(getContext(), R.anim.push_left_out);
					flipper.showPrevious();
				}
				// Restores the right-push pair after any manual flip, so automatic flips keep
				// animating the same way as before.
				flipper.setInAnimation(getContext(), R.anim.push_right_in);
		        flipper.setOutAnimation(getContext(), R.anim.push_right_out);
				break;
			}
		}
		
		// Returning true consumes every touch event, including ones from views other than the
		// flipper.
		return true;
	}

}
