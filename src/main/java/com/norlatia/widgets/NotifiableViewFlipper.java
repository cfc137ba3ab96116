package com.norlatia.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * A ViewFlipper that tells its listener after each move to the next or previous child, the
 * automatic flips included.
 */
public class NotifiableViewFlipper extends ViewFlipper {

	public interface OnFlipListener {
		void onShowPrevious(NotifiableViewFlipper flipper);

		void onShowNext(NotifiableViewFlipper flipper);
	}

	private OnFlipListener onFlipListener;

	public NotifiableViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnFlipListener(OnFlipListener onFlipListener) {
		this.onFlipListener = onFlipListener;
	}

	public int getCurIdx() {
		return getDisplayedChild();
	}

	@Override
	public void showNext() {
		super.showNext();
		if (onFlipListener != null) {
			onFlipListener.onShowNext(this);
		}
	}

	@Override
	public void showPrevious() {
		super.showPrevious();
		if (onFlipListener != null) {
			onFlipListener.onShowPrevious(this);
		}
	}
}
