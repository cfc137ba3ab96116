package com.norlatia.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * Side menu: a horizontal scroll over one row holding the menu, then the content. The menu is
 * as wide as the screen less menuRightPadding, the content as wide as the screen; closed shows
 * the content, open scrolls back to the menu.
 */
public class SlidingMenu extends HorizontalScrollView {
	private int menuRightPadding = 50;
	private int menuWidth;
	private boolean isOpen = false;

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		menuWidth = screenWidth - menuRightPadding;
		ViewGroup row = (ViewGroup) getChildAt(0);
		row.getChildAt(0).getLayoutParams().width = menuWidth;
		row.getChildAt(1).getLayoutParams().width = screenWidth;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		scrollTo(isOpen ? 0 : menuWidth, 0);
	}

	/**
	 * A drag released past half the menu opens it, otherwise it closes.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			if (getScrollX() < menuWidth / 2) {
				openMenu();
			} else {
				closeMenu();
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	public void openMenu() {
		isOpen = true;
		smoothScrollTo(0, 0);
	}

	public void closeMenu() {
		isOpen = false;
		smoothScrollTo(menuWidth, 0);
	}

	public void toggle() {
		if (isOpen) {
			closeMenu();
		} else {
			openMenu();
		}
	}

	public boolean isOpen() {
		return isOpen;
	}
}
