package com.dv.get.old.pref;

/**
 * Copies each color the picker reports into ColorPreference.newColor, the pending choice.
 */
final class NewColorListener implements ColorCallback {

	// *****************************************************************************************
	// Fields
	// Outer class
	final ColorPreference tones;

	// *****************************************************************************************
	// Constructors

	NewColorListener(ColorPreference tones) {
		this.tones = tones;
	}

	// *****************************************************************************************
	// Event Handlers
	
	@Override
	public final void onColorChanged(final int color) {
		// Only stores the color; nothing is applied or saved here.
		tones.newColor = color;
	}
}
