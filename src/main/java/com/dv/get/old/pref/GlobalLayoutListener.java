package com.dv.get.old.pref;

import android.view.ViewTreeObserver;

/**
 * Places the hue marker and the palette pointer once the picker has been measured, then stops
 * listening.
 */
final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	// *****************************************************************************************
	// Fields
	// Outer class
	final ColorPickerView picker;

	// *****************************************************************************************
	// Constructors

	GlobalLayoutListener(final ColorPickerView picker) {
		this.picker = picker;
	}

	// *****************************************************************************************
	// Event Handlers

	@SuppressWarnings("deprecation")
	public final void onGlobalLayout() {
		picker.layoutHueMarker();
		picker.layoutPointerMarker();
		picker.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}

}// end class GlobalLayoutListener
