/*
 * Builds the picker content: a hue bar, a saturation/value palette, a marker over each, and
 * swatches for the ColorPreference's old and new colors. The current color lives in the shared hsv
 * array. Touch listeners write to that array, and getColor turns it back into an opaque color.
 * After the color changes, callers re-lay out the markers. Tapping the old swatch only displays
 * its hex. Tapping the new swatch opens an editor that writes back through setColors.
 */
package com.dv.get.old.pref;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.download.get.old.R;

/**
 * ColorPickerView is the custom view class that containing the custom view
 * inside the dialog.
 */
final class ColorPickerView extends RelativeLayout {

	// *****************************************************************************************
	// Fields
	// Outer class
	final ColorPreference owner;
	// Others
	final float[] hsv = new float[3];

	/**
	 * May be null; HueTouchListener checks it before reporting a color.
	 */
	final ColorCallback callback;
	private final LinearLayout oldColorView;
	final LinearLayout newColorView;
	final Palette palette;
	final View hueBar;
	private final ViewGroup container;
	private final ImageView hueMarker;
	private final ImageView pointerMarker;

	// *****************************************************************************************
	// Constructors

	ColorPickerView(final ColorPreference owner, final Context context,
			final ColorCallback callback) {
		super(context);
		this.owner = owner;
		this.callback = callback;

		final LayoutInflater layoutInflater = LayoutInflater.from(context);

		layoutInflater.inflate(R.layout.dialog_content, this,
				true);
		hueBar = findViewById(R.id.hue_bar);
		palette = (Palette) findViewById(R.id.palette);
		hueMarker = (ImageView) findViewById(R.id.hue_marker);
		oldColorView = (LinearLayout) findViewById(R.id.color_view_left);
		newColorView = (LinearLayout) findViewById(R.id.color_view_right);
		pointerMarker = (ImageView) findViewById(R.id.palette_pointer);
		container = (ViewGroup) findViewById(R.id.container);

		oldColorView.setOnClickListener(new HexOpenClickListener(this));
		newColorView.setOnClickListener(new ColorEditClickListener(this));
		hueBar.setOnTouchListener(new HueTouchListener(this));
		palette.setOnTouchListener(new PaletteTouchListener(this));

		this.setPadding(0, 0, 0, 0);

		this.getViewTreeObserver().addOnGlobalLayoutListener(
				new GlobalLayoutListener(this));
	}

	// *****************************************************************************************
	// Accessors for hsv

	static void setHue(final ColorPickerView picker, final float hue) {
		picker.hsv[0] = hue;
	}

	static void setSaturation(final ColorPickerView picker, final float saturation) {
		picker.hsv[1] = saturation;
	}

	static float getHue(final ColorPickerView picker) {
		return picker.hsv[0];
	}

	static void setValue(final ColorPickerView picker, final float value) {
		picker.hsv[2] = value;
	}

	// *****************************************************************************************
	// Custom methods
	
	protected final void layoutHueMarker() {
		// The bar's height stands for 360 degrees, with hue decreasing downward. With a height of
		// 360, hue 90 gives offset 270. Hue 0 would land on the bottom edge, so it is moved to the
		// top, matching HueTouchListener, where y 0 means hue 0.
		float offset = hueBar.getMeasuredHeight() - hsv[0]
				* hueBar.getMeasuredHeight() / 360.f;
		if (offset == hueBar.getMeasuredHeight()) {
			offset = 0;
		}
		final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) hueMarker
				.getLayoutParams();
		// Half the marker's size is subtracted so its centre sits on the bar's left edge at that
		// offset. Container padding is subtracted as well.
		layoutParams.leftMargin = (int) (hueBar.getLeft()
				- Math.floor(hueMarker.getMeasuredWidth() / 2) - container
				.getPaddingLeft());
		layoutParams.topMargin = (int) (offset + hueBar.getTop()
				- Math.floor(hueMarker.getMeasuredHeight() / 2) - container
				.getPaddingTop());
		hueMarker.setLayoutParams(layoutParams);
	}

	public final void setColors(final int oldColor, final int newColor) {
		// Overwrites all three hsv components from the new color, so a following layoutHueMarker
		// and layoutPointerMarker place both markers on it. The old color only paints its swatch.
		Color.colorToHSV(newColor, hsv);
		palette.setHue(hsv[0]);
		oldColorView.setBackgroundColor(oldColor);
		newColorView.setBackgroundColor(newColor);
	}


	protected final void layoutPointerMarker() {
		// Saturation grows left to right, and value grows bottom to top. On a 200x100 palette, s
		// 0.5 and v 0.25 put the pointer at (100, 75).
		final float s = hsv[1];
		final float x = s * palette.getMeasuredWidth();
		final float y = (1.f - hsv[2]) * palette.getMeasuredHeight();

		final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pointerMarker
				.getLayoutParams();
		layoutParams.leftMargin = (int) (x + palette.getLeft()
				- Math.floor(pointerMarker.getMeasuredWidth() / 2) - container
				.getPaddingLeft());
		layoutParams.topMargin = (int) (y + palette.getTop()
				- Math.floor(pointerMarker.getMeasuredHeight() / 2) - container
				.getPaddingTop());
		pointerMarker.setLayoutParams(layoutParams);
	}

	public final int getColor() {
		return Color.HSVToColor(hsv);
	}

}// end class ColorPickerView
