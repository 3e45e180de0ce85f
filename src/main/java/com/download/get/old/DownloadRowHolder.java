/*
 * Per-row view holder stored as a list row's tag. It keeps the row's text and image views, both
 * click areas, and three paints plus a one-pixel-high bitmap and canvas for the progress bar.
 * Static fields hold values shared by all rows, such as barWidth and the placeholder emptyView.
 */
package com.download.get.old;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class DownloadRowHolder
{

	/**
	 * Returned by ListAdapter.getView for out-of-range positions and for rows that fail to bind.
	 */
	public static View emptyView;

	//VIEW ENTRY ELEMENTS
	public TextView nameText;

	public TextView sizeText;

	public TextView statusText;

	public TextView progressText;

	public ImageView thumbIcon;

	public ImageView typeIcon;

	public ImageView actionIcon;

	public RelativeLayout leftLayout;

	public RelativeLayout rightLayout;

	//ENTRY PROGRESS BAR ELEMENTS
	public Paint backgroundPaint;

	public Paint barPaint;

	public Paint progressPaint;

	public Canvas canvas;

	public Bitmap bitmap;

	//TEXT COLORS
	public static int textColor = 0;

	public static int accentColor = 0;

	public static boolean saveOnClick = true;

	public static int screenHeight;

	//PROGRESS BAR WIDTH
	public static int barWidth;

	public static float density;

	public DownloadRowHolder()
	{

		backgroundPaint = new Paint();
		barPaint = new Paint();
		progressPaint = new Paint();

	}

}
