/*
 * Turns touches on the picker's vertical hue bar into a hue. It then updates the palette, the hue
 * marker, the new-color swatch and the picker callback.
 */
package com.dv.get.old.pref;

import android.view.MotionEvent;
import android.view.View;

final class HueTouchListener implements View.OnTouchListener {

	// *****************************************************************************************
	// Fields
	// Outer class
	final ColorPickerView picker;

	// *****************************************************************************************
	// Constructors

	HueTouchListener(final ColorPickerView picker) {
		this.picker = picker;
	}

	// *****************************************************************************************
	// Event Handlers

	public final boolean onTouch(final View view, final MotionEvent motionEvent) {
		boolean handled = false;
		// Returning true on down keeps later moves arriving. Other actions, such as cancel, are
		// left unhandled.
		if (motionEvent.getAction() == MotionEvent.ACTION_MOVE
				|| motionEvent.getAction() == MotionEvent.ACTION_DOWN
				|| motionEvent.getAction() == MotionEvent.ACTION_UP) {
			float y = motionEvent.getY();
			if (y < 0.f) {
				y = 0.f;
			}
			if (y > picker.hueBar.getMeasuredHeight()) {
				y = picker.hueBar.getMeasuredHeight() - 0.001f;
			}
			// The top maps to 360, which wraps to 0, and the bottom tends toward 0. With a bar
			// height of 360, y 90 gives hue 270. Touches outside the bar were clamped just inside
			// it.
			float h = 360.f - (360.f / picker.hueBar.getMeasuredHeight() * y);
			if (h == 360.f) {
				h = 0.f;
			}
			picker.hsv[0] = h;

			picker.palette.setHue(picker.hsv[0]);
			picker.layoutHueMarker();

			picker.newColorView.setBackgroundColor(picker.getColor());

			if (picker.callback != null) {
				picker.callback.onColorChanged(picker.getColor());
			}
			handled = true;
		}
		return handled;
	}
	
}// end class HueTouchListener
