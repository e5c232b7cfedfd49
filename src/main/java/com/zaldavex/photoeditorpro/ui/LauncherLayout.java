/*
 * Frame layout that paints six white filled rectangles on its own canvas; they are defined on a
 * fixed 1080 by 1776 grid and rescaled to the view's size after every layout.
 */
package com.zaldavex.photoeditorpro.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class LauncherLayout extends FrameLayout {

	private int width;
	private int viewHeight;
	private Paint paint;
	private List<Rect> rects;

	public LauncherLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LauncherLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public void init(Context context) {
		rects = new ArrayList<Rect>();
		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.FILL);
	}

	@Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		updateRects();
	}

	private void updateRects() {
		width = getWidth();
		viewHeight = getHeight();

		// Cleared first so repeated layouts do not add up rectangles.
		rects.clear();

		// Width and height ratios are separate, so the grid stretches to the view's shape. For
		// example, a 540 by 888 view gives 0.5 for both, which turns (648, 0, 708, 360) into (324,
		// 0, 354, 180).
		float widthRatio = (float) (width * 1.0 / 1080);
		float heightRatio = (float) (viewHeight * 1.0 / 1776);

		rects.add(new Rect(648, 0, 708, 360));
		rects.add(new Rect(0, 360, 1080, 420));
		rects.add(new Rect(78, 420, 138, 1356));
		rects.add(new Rect(942, 420, 1002, 1356));
		rects.add(new Rect(0, 1356, 1080, 1416));
		rects.add(new Rect(372, 1416, 432, 1776));

		for (Rect rect : rects) {
			// Each scaled coordinate is truncated toward zero by the int cast.
			rect.set((int) (rect.left * widthRatio), (int) (rect.top * heightRatio),
					(int) (rect.right * widthRatio), (int) (rect.bottom * heightRatio));
		}
	}

	@Override protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The list is filled in onLayout, so before the first layout it is empty and nothing is
		// drawn.
		for (Rect rect : rects) {
			canvas.drawRect(rect, paint);
		}
	}
}
