/*
 * An ImageView that stops drawing after a draw throws, until a new bitmap is set.
 */
package com.dv.get.old.pref;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/* 复写ImageView类的setImageBitmap和onDraw方法, onDraw时, 异常处理
 * (绘图出错后不再绘制, 直到设置新的图片)
 */
public class ListImage extends ImageView {

	/**
	 * This flag is static, so one failure stops drawing in every ListImage. Any setImageBitmap
	 * call resumes all of them.
	 */
	private static boolean drawFailed = false;

	public ListImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		drawFailed = false;
		super.setImageBitmap(bm);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!drawFailed) {
			try {
				super.onDraw(canvas);
			} catch (final Throwable t) {
				drawFailed = true;
			}
		}
	}
}
