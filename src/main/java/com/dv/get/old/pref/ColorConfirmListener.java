/*
 * Applies the hex color typed into the picker's edit dialog. It stores the result as the
 * ColorPreference's new color, refreshes the swatches and markers, and hides the keyboard.
 */
package com.dv.get.old.pref;

import android.content.DialogInterface;
import android.widget.EditText;

final class ColorConfirmListener implements DialogInterface.OnClickListener {

	// *****************************************************************************************
	// Fields
	private final EditText text;
	// Outer class
	final ColorEditClickListener owner;
	
	// *****************************************************************************************
	// Constructors

	ColorConfirmListener(final ColorEditClickListener owner,
			final EditText text) {
		this.owner = owner;
		this.text = text;
	}

	// *****************************************************************************************
	// Event Handlers
	
	public final void onClick(final DialogInterface dialog,
			final int which) {
		int color = -1;
		try {
			color = Integer.parseInt(text.getText().toString().trim(), 16);
		} catch (Throwable t) {
			// none
		}
		// A parse failure or the text "-1" leaves -1, which maps to 0. Otherwise subtracting
		// 0x1000000 sets the alpha byte for six-digit input. For example, "ff0000" gives 16711680
		// - 16777216 = 0xFFFF0000, which is opaque red.
		owner.picker.owner.newColor = color == -1 ? 0 : color - 16777216;
		owner.picker.setColors(owner.picker.owner.oldColor,
				owner.picker.owner.newColor);
		owner.picker.layoutHueMarker();
		owner.picker.layoutPointerMarker();
		ColorPreference.hideKeyboard(text);
	}
}
