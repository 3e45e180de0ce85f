package com.dv.get.old.pref;

import android.view.MotionEvent;
import android.view.View;

/**
 * Sets saturation and brightness from the touch point on the palette and updates the pointer and
 * the new color.
 */
final class PaletteTouchListener implements View.OnTouchListener {

	// *****************************************************************************************
	// Fields
	// Outer class
	final ColorPickerView picker;

	// *****************************************************************************************
	// Constructors

	PaletteTouchListener(final ColorPickerView picker) {
		this.picker = picker;
	}

	// *****************************************************************************************
	// Event Handlers

	public final boolean onTouch(final View view, final MotionEvent motionEvent) {
		boolean handled = false;
		if (motionEvent.getAction() == MotionEvent.ACTION_MOVE
				|| motionEvent.getAction() == MotionEvent.ACTION_DOWN
				|| motionEvent.getAction() == MotionEvent.ACTION_UP) {
			// The point is clamped into the palette.
			float x = motionEvent.getX();
			float y = motionEvent.getY();
			if (x < 0.f) {
				x = 0.f;
			}
			if (x > picker.palette.getMeasuredWidth()) {
				x = picker.palette.getMeasuredWidth();
			}
			if (y < 0.f) {
				y = 0.f;
			}
			if (y > picker.palette.getMeasuredHeight()) {
				y = picker.palette.getMeasuredHeight();
			}
			// Saturation runs left to right, brightness top to bottom, e.g. x 150, y 0 on a 300px
			// palette gives s 0.5, v 1.
			ColorPickerView.setSaturation(picker, 1.f / picker.palette.getMeasuredWidth() * x);
			ColorPickerView.setValue(picker, 1.f - (1.f / picker.palette.getMeasuredHeight() * y));

			picker.layoutPointerMarker();

			picker.newColorView.setBackgroundColor(picker.getColor());

			if (picker.callback != null) {
				picker.callback.onColorChanged(picker.getColor());
			}
			handled = true;
		}
		return handled;
	}

}// end class PaletteTouchListener
