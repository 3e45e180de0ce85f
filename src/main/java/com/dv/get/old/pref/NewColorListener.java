package com.dv.get.old.pref;

/**
 * Copies each color the picker reports into Tones.newColor, the pending choice.
 */
final class NewColorListener implements ColorCallback {

	// *****************************************************************************************
	// Fields
	// Outer class
	final Tones tones;

	// *****************************************************************************************
	// Constructors

	NewColorListener(Tones tones) {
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
