/*
 * An expandable list that survives a failing child draw and paints optional shadow bitmaps along
 * its four edges, configured from the ListShadow layout attributes. Once drawing the children
 * throws, only the shadows are drawn on later frames.
 */
package com.dv.get.old.pref;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

import com.download.get.old.R;

/* 复写ExpandableListView类的dispatchDraw方法, 绘图时异常处理
 * 且实现阴影效果
 */
public class ListShadow extends ExpandableListView {

	/**
	 * Set once this list's child drawing has failed; from then on only its shadows are drawn.
	 */
	private boolean drawFailed = false;
	private int rightResId;
	private int leftResId;
	private int topResId;
	private int bottomResId;
	private boolean showRight;
	private boolean showLeft;
	private boolean showTop;
	private boolean showBottom;

	public ListShadow(Context context, AttributeSet attrs) {
		super(context, attrs);

		final TypedArray a = getContext().obtainStyledAttributes(attrs,
				R.styleable.ListShadow);
		// Attributes are read by raw index, so the styleable's order must match: 0/1 left flag and
		// image, 2/3 right, 4/5 top, 6/7 bottom. Missing images default to -1.
		rightResId = a.getResourceId(3, -1);
		leftResId = a.getResourceId(1, -1);
		topResId = a.getResourceId(5, -1);
		bottomResId = a.getResourceId(7, -1);
		showRight = a.getBoolean(2, false);
		showLeft = a.getBoolean(0, false);
		showTop = a.getBoolean(4, false);
		showBottom = a.getBoolean(6, false);
		a.recycle();

		drawFailed = false;
	}

	private Bitmap loadBitmap(final int resId) {
		return BitmapFactory.decodeResource(getContext().getResources(), resId);
	}

	private static Rect computeRect(final int pos, final Canvas canvas,
			final Bitmap bitmap) {
		Rect rect = null;
		// Positions 0 to 3 are the left, top, right and bottom strips, each one bitmap thick. Any
		// other position gives null. A 480x800 canvas with a 10-pixel-wide right bitmap gives the
		// rect (470, 0, 480, 800).
		switch (pos) {
		case 0: {// 左
			rect = new Rect(0, 0, bitmap.getWidth(), canvas.getHeight());
			break;
		}
		case 1: {// 顶
			rect = new Rect(0, 0, canvas.getWidth(), bitmap.getHeight());
			break;
		}
		case 2: {// 右
			rect = new Rect(canvas.getWidth() - bitmap.getWidth(), 0,
					canvas.getWidth(), canvas.getHeight());
			break;
		}
		case 3: {// 底
			rect = new Rect(0, canvas.getHeight() - bitmap.getHeight(),
					canvas.getWidth(), canvas.getHeight());
			break;
		}
		}
		return rect;
	}

	@Override
	protected void dispatchDraw(final Canvas canvas) {
		if (!drawFailed) {
			try {
				super.dispatchDraw(canvas);
			} catch (final Throwable t) {
				drawFailed = true;
			}
		}

		// 绘制四边的阴影
		if (showRight) {
			// Shadows are drawn after the children so they lie on top, in the order right, left,
			// top, bottom. Each bitmap is decoded again on every draw.
			final Bitmap bitmap = loadBitmap(rightResId);
			canvas.drawBitmap(bitmap, null, computeRect(2, canvas, bitmap),
					null);
		}
		if (showLeft) {
			final Bitmap bitmap = loadBitmap(leftResId);
			canvas.drawBitmap(bitmap, null, computeRect(0, canvas, bitmap),
					null);
		}
		if (showTop) {
			final Bitmap bitmap = loadBitmap(topResId);
			canvas.drawBitmap(bitmap, null, computeRect(1, canvas, bitmap),
					null);
		}
		if (showBottom) {
			final Bitmap bitmap = loadBitmap(bottomResId);
			canvas.drawBitmap(bitmap, null, computeRect(3, canvas, bitmap),
					null);
		}
	}
}
