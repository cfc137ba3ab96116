/*
 * Clips the image to the largest centered circle in circle mode and draws it unchanged in any
 * other mode.
 */
package com.norlatia.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image clipped to a circle in MODE_CIRCLE, drawn as is otherwise.
 */
public class RoundImageView extends ImageView {
	public static final int MODE_CIRCLE = 0;
	public static final int MODE_NONE = 1;

	private int mode = MODE_NONE;
	private Path path = new Path();

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMode(int mode) {
		this.mode = mode;
		// Redraws so the new mode shows at once.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mode == MODE_CIRCLE) {
			path.reset();
			// The reused path is reset first so circles don't pile up; the radius is half the
			// shorter side, e.g. a 200×120 view gets radius 60 at (100, 60).
			path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
			canvas.clipPath(path);
		}
		super.onDraw(canvas);
	}
}
