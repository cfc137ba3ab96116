/*
 * Draws a six-slice prize wheel on a SurfaceView and animates it on a thread of its own.
 * luckyStart picks a speed and starts a loop that redraws at most once every 50 ms, advancing the
 * start angle by that speed each frame; the speed stays constant until luckyEnd sets the target
 * slice and deceleration of 1 per frame begins. Each frame of a spin checks which slice sits under
 * the top of the wheel, and once the speed is below 25 and that slice is the target, the wheel
 * halts and GameCallback.onStop reports the slice index and its text. Sizes come from onMeasure,
 * while bitmaps and drawing rectangles are set up in surfaceCreated, which also draws the still
 * wheel once.
 */
package com.norlatia.games;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.norlatia.lightsdk.utils.Ylog;
import com.norlatia.wipark.R;

public class LuckyPanView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

	/**
	 * The level values match slice indices 0 to 5 of mStrs, mColors and mImgs, and the index that
	 * luckyEnd takes.
	 */
	public static final int LEVEL_0 = 0;
	public static final int LEVEL_1 = 1;
	public static final int LEVEL_2 = 2;
	public static final int LEVEL_3 = 3;
	public static final int LEVEL_4 = 4;
	public static final int LEVEL_5 = 5;

	private GameCallback callback;

	/**
	 * onStop is invoked on the thread that runs calInExactArea, which during a spin is the drawing
	 * thread.
	 */
	public interface GameCallback {
		void onStart();

		void onStop(int level, String levelTxt);
	}

	public GameCallback getCallback() {
		return callback;
	}

	public void setCallback(GameCallback callback) {
		this.callback = callback;
	}

	/**
	 * 画笔
	 */
	private Paint mArcPaint;

	private Paint mTextPaint;
	/**
	 * 转盘的字符串
	 */
	private String[] mStrs = new String[] { "", "500", "50", "300", "30", "800" };
	/**
	 * 转盘盘块的颜色
	 */
	private int[] mColors = new int[] { 0xFFFFC300, 0xFFF17E01, 0xFFFFC300,
			0xFFF17E01, 0xFFFFC300, 0xFFF17E01 };

	/**
	 * 转盘的图片
	 */
	private int[] mImgs = new int[] { R.drawable.cry_03, R.drawable.zhuanpan500,
			R.drawable.zhuanpan50, R.drawable.zhuanpan300,
			R.drawable.zhuanpan30, R.drawable.zhuanpan800, };

	/**
	 * 与文字对应的图片
	 */
	private Bitmap[] mImgsBitmap;

	/**
	 * Drawn in centerPanRect: mImgCenter while stopped and mImgCenterWait while running.
	 */
	private Bitmap mImgCenter;
	private Bitmap mImgCenterWait;
	/**
	 * 整个盘块的数量
	 */
	private int mItemCount = 6;

	/**
	 * 绘制盘块的范围
	 */
	private RectF mRange = new RectF();
	/**
	 * 整个盘块的直径
	 */
	private int mRadius;
	/**
	 * 绘制盘快的工具类
	 */
	private Canvas mCanvas;

	/**
	 * bigPanRect centers the background bitmap at its own size, and centerPanRect centers the
	 * start bitmap; both are set in surfaceCreated.
	 */
	private Rect bigPanRect;
	private Rect centerPanRect;

	/**
	 * 背景图
	 */
	private Bitmap mBgBitmap = BitmapFactory.decodeResource(getResources(),
			R.drawable.round_bg);

	private Bitmap testBg = BitmapFactory.decodeResource(getResources(),
			R.drawable.test_08);

	/**
	 * 盘快的滚动速度
	 */
	private double mSpeed;

	/**
	 * 盘块的起始角度
	 */
	private volatile float mStartAngle = 0;

	/**
	 * 是否应该开始减速结束
	 */
	private boolean isShouldEnd;
	/**
	 * 动画是否正在执行
	 */
	private volatile boolean isRunning;

	/**
	 * 转盘的中心位置
	 */
	private int mCenter;
	/**
	 * 控件的内边距
	 */
	private int mPadding;
	/**
	 * 文字的大小
	 */
	private float mTextSize = TypedValue.applyDimension(
			TypedValue.COMPLEX_UNIT_SP, 20, getResources()
					.getDisplayMetrics());

	private SurfaceHolder mHolder;

	/**
	 * This is the drawing thread from the last luckyStart; stopTh joins it before a new one
	 * starts.
	 */
	private Thread mThread;

	public LuckyPanView(Context context) {
		this(context, null);
	}

	public LuckyPanView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHolder = getHolder();
		mHolder.addCallback(this);
		// 设置surfaceView透明，这样surfaceview就按照正常的控件来摆放
		// 如果不设置，那么需要单独设置surfaceview的位置
		setZOrderOnTop(true);
		getHolder().setFormat(PixelFormat.TRANSPARENT);
		setFocusable(true);
		setFocusableInTouchMode(true);
		setKeepScreenOn(true);
	}

	/**
	 * 确定当前View在屏幕中显示的大小
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Forces a square whose side is min(width, height); mRadius is that side less left and
		// right padding, and mCenter is half the side.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 获取当前控件的宽与高，取最小值
		int width = Math.min(getMeasuredWidth(), getMeasuredHeight());
		mRadius = width - getPaddingLeft() - getPaddingRight();
		mPadding = getPaddingLeft();
		// 控件的中心位置
		mCenter = width / 2;
		setMeasuredDimension(width, width);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// 初始化绘制圆弧的画笔
		mArcPaint = new Paint();
		mArcPaint.setAntiAlias(true);// 抗锯齿
		mArcPaint.setDither(true);// 防抖动

		// 初始化绘制文字的画笔
		mTextPaint = new Paint();
		mTextPaint.setColor(0xffffffff);
		mTextPaint.setTextSize(mTextSize);

		int w = mBgBitmap.getWidth();
		int h = mBgBitmap.getHeight();

		// Centers the background at its natural size. Example: a 600 px view and a 500 px bitmap
		// give left 50 and right 550; a bitmap larger than the view gives a negative left.
		int lefta = (getMeasuredWidth() - w) / 2;
		int topa = (getMeasuredHeight() - h) / 2;
		int righta = getMeasuredWidth() - lefta;
		int bottoma = getMeasuredHeight() - topa;

		bigPanRect = new Rect(lefta, topa, righta, bottoma);

		// 初始化绘制盘块的位置
		int left = getPaddingLeft() + 16;
		int top = getPaddingLeft() + 16;
		int right = mRadius + getPaddingLeft() - 16;
		int bottom = mRadius + getPaddingLeft() - 16;
		mRange = new RectF(left, top, right, bottom);

		// 初始化中心图片位置
		mImgCenter = BitmapFactory.decodeResource(getResources(),
				R.drawable.start);
		mImgCenterWait = BitmapFactory.decodeResource(getResources(),
				R.drawable.zhuanpan_wait);
		int wCenter = mImgCenter.getWidth();
		int hCenter = mImgCenter.getHeight();

		int leftb = getMeasuredWidth() / 2 - wCenter / 2;
		int topb = getMeasuredHeight() / 2 - hCenter / 2;
		int rightb = getMeasuredWidth() / 2 + wCenter / 2;
		int bottomb = getMeasuredHeight() / 2 + hCenter / 2;

		centerPanRect = new Rect(leftb, topb, rightb, bottomb);

		// 初始化图片
		mImgsBitmap = new Bitmap[mItemCount];
		for (int i = 0; i < mItemCount; i++) {
			mImgsBitmap[i] = BitmapFactory.decodeResource(getResources(),
					mImgs[i]);
		}

		// Draws the still wheel once so that it shows before any spin; with no spin running, this
		// frame makes no stop check.
		draw();
	}

	private void startTh() {
		mThread = new Thread(this);
		mThread.start();
	}

	/**
	 * run() only exits when isRunning is false. An interrupt just cuts a sleep short, and the loop
	 * continues; this waits for the thread to end.
	 */
	private void stopTh() {
		if (null != mThread && mThread.isAlive()) {
			mThread.interrupt();
			try {
				mThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Ends the draw loop after its current frame; the thread is not joined here.
		isRunning = false;
	}

	@Override
	public void run() {
		// 不断的进行draw，每帧至少50ms
		while (isRunning) {
			long start = System.currentTimeMillis();

			draw();

			long end = System.currentTimeMillis();
			// Frames that took under 50 ms sleep for the rest, so the angle advances at most one
			// speed step per 50 ms.
			if (end - start < 50) {
				try {
					Thread.sleep(50 - (end - start));
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void drawCenter() {
		if (isRunning) {
			mCanvas.drawBitmap(mImgCenterWait, null, centerPanRect, null);
		} else {
			mCanvas.drawBitmap(mImgCenter, null, centerPanRect, null);
		}
	}

	public boolean isRunning() {
		return isRunning;
	}

	/**
	 * 绘制一帧
	 */
	private void draw() {
		try {
			// 获得canvas
			mCanvas = mHolder.lockCanvas();
			if (null != mCanvas) {
				// 绘制背景
				drawBg();

				// sweepAngle is 60 for six slices; slice i covers mStartAngle + 60i through 60
				// more degrees, counted clockwise from 3 o'clock as canvas angles are.
				float tmpAngle = mStartAngle;
				float sweepAngle = 360 / mItemCount;
				for (int i = 0; i < mItemCount; i++) {
					mArcPaint.setColor(mColors[i]);
					// 绘制盘快

					mCanvas.drawArc(mRange, tmpAngle, sweepAngle, true,
							mArcPaint);
					// 绘制文本
					drawText(tmpAngle, sweepAngle, mStrs[i]);
					// 绘制Icon
					drawIcon(tmpAngle, i);

					tmpAngle += sweepAngle;
				}
				drawCenter();

				// The stop check uses this frame's angle, before the speed is added, and only runs
				// during a spin, so a redraw of a stopped wheel reports no result again.
				if (isRunning) {
					calInExactArea(mStartAngle);
				}
				// 按当前速度转动
				mStartAngle += mSpeed;

				// 是否应该结束，结束时速度不断减低
				if (isShouldEnd) {
					// When speed runs out without a stop at the target, this ends the loop; after
					// calInExactArea sets speed 0, it drops to -1 and the clamp below restores 0
					// and clears isShouldEnd.
					mSpeed -= 1;
					if (mSpeed <= 0) {
						isRunning = false;
					}
				}

				if (mSpeed <= 0) {
					mSpeed = 0;
					isShouldEnd = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The canvas is posted even when drawing throws, so the surface is not left locked.
			if (mCanvas != null) {
				mHolder.unlockCanvasAndPost(mCanvas);
			}

		}

	}

	private void drawBg() {
		mCanvas.drawBitmap(mBgBitmap, null, bigPanRect, null);
	}

	/**
	 * 计算当前幸运转盘停止的区域，并触发回调
	 * 
	 * @param startAngle
	 * @return 当前角度是否落在某个盘块内
	 */
	public boolean calInExactArea(float startAngle) {
		// 让指针从水平向右开始计算
		float rotate = startAngle + 90;
		// Adding 90 measures from the top of the wheel, 270 canvas degrees, so the matched i is
		// the slice under the top. Checked in order, rotate in (300, 360) gives 0, (240, 300]
		// gives 1, and so on down to (0, 60) for 5; exactly 0 or 60 matches none and returns
		// false. Example: startAngle 150 gives rotate 240 and slice 2.
		rotate %= 360.0;
		for (int i = 0; i < mItemCount; i++) {
			// 每个的中奖范围
			float from = 360 - (i + 1) * (360 / mItemCount);
			float to = 360 + from - 360 / mItemCount * i;

			if ((rotate > from) && (rotate < to)) {
				Ylog.e("TAG", mStrs[i] + ";targetLevel=" + targetLevel + ";mspeed:" + mSpeed);
				// The wheel stops only below speed 25 while inside the target slice. onStop then
				// fires on the calling thread, which is the drawing thread during a spin.
				if (mSpeed < 25 && i == targetLevel) {
					mSpeed = 0;
					isShouldEnd = true;
					isRunning = false;
					drawCenter();
					if (null != callback) {
						callback.onStop(i, mStrs[i]);
					}
				}
				return true;
			}
		}

		return false;
	}

	/**
	 * 绘制icon
	 * 
	 * @param startAngle
	 * @param i
	 */
	private void drawIcon(float startAngle, int i) {
		// The icon side is an eighth of mRadius, and it is centered a quarter of mRadius from the
		// middle, 30 degrees into the slice. Example: mRadius 480 gives a 60 px icon 120 px out.
		int imgWidth = mRadius / 8;

		float angle = (float) ((30 + startAngle) * (Math.PI / 180));
		int x = (int) (mCenter + mRadius / 2 / 2 * Math.cos(angle));
		int y = (int) (mCenter + mRadius / 2 / 2 * Math.sin(angle));
		Rect rect = new Rect(x - imgWidth / 2, y - imgWidth / 2, x + imgWidth
				/ 2, y + imgWidth / 2);
		mCanvas.drawBitmap(mImgsBitmap[i], null, rect, null);
	}

	/**
	 * 将文本沿着圆弧绘制
	 * 
	 * @param startAngle
	 * @param sweepAngle
	 * @param string
	 */
	private void drawText(float startAngle, float sweepAngle, String string) {
		// 绘制的是文本 文本的路径
		Path path = new Path();
		path.addArc(mRange, startAngle, sweepAngle);

		// 利用水平偏移量使文字居中
		float textWidth = mTextPaint.measureText(string);
		// hOffset centers the text within half the slice's arc length for a diameter of mRadius;
		// vOffset, mRadius / 12 in integer steps, moves it off the arc toward the center. Example:
		// mRadius 480 and text 40 px wide give about 105.7 and 40.
		float hOffset = (float) (mRadius * Math.PI / mItemCount / 2 - textWidth / 2);// 水平偏移
		float vOffset = mRadius / 2 / 6;// 垂直偏移
		mCanvas.drawTextOnPath(string, path, hOffset, vOffset, mTextPaint);
	}

	/**
	 * 开始转动
	 * 
	 * @param luckyIndex
	 */
	public void luckyStart(int luckyIndex) {
		// 计算每一项的角度
		float angle = 360 / mItemCount;

		// from..to is the range of start angles that puts slice luckyIndex under the top; v1 and
		// v2 solve S = v(v + 1) / 2 for four turns plus from and four turns plus to.
		float from = 270 - (luckyIndex + 1) * angle;
		float to = from + angle;
		// 速度至少达到 转4圈+from的角度
		// 每帧减速1，总路程 S = v * (v + 1) / 2
		float targetFrom = 4 * 360 + from;

		float v1 = (-1 + (float) Math.sqrt(1 + 8 * targetFrom)) / 2;

		float targetTo = 4 * 360 + to;

		float v2 = (-1 + (float) Math.sqrt(1 + 8 * targetTo)) / 2;

		// Example: luckyIndex 1 gives targetFrom 1590 and targetTo 1650, so v1 is about 55.9, v2
		// about 56.9, and the speed falls between them.
		mSpeed = v1 + (float) Math.random() * (v2 - v1);

		Ylog.e("askdfjlksafj", "start mSpeed:" + mSpeed);

		isShouldEnd = false;

		// Any thread still alive ends its loop before the new one starts, so only one draws.
		isRunning = false;
		stopTh();
		isRunning = true;
		startTh();
	}

	/**
	 * Slice that must be under the top for the wheel to stop; only luckyEnd(int) sets it, and it
	 * is 0 until then.
	 */
	private int targetLevel = 0;

	/**
	 * 点击停止时，设置参数
	 */
	public void luckyEnd(int targetLevel) {
		this.targetLevel = targetLevel;
		// The angle restarts from 0 as deceleration begins, and isShouldEnd makes each later frame
		// cut the speed by 1.
		mStartAngle = 0;
		isShouldEnd = true;
	}

	/**
	 * 点击停止时，设置参数
	 */
	public void luckyEnd() {
		// Keeps the previously set targetLevel.
		mStartAngle = 0;
		isShouldEnd = true;
	}

	/**
	 * 判断是否正在执行
	 * 
	 * @return
	 */
	public boolean isStart() {
		// True from luckyStart until the speed reaches 0.
		return mSpeed != 0;
	}

	/**
	 * 判断是否应该结束
	 * 
	 * @return
	 */
	public boolean isShouldEnd() {
		return isShouldEnd;
	}

}
