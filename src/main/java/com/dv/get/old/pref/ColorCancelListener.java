package com.dv.get.old.pref;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Closes without applying; only hides the keyboard of the text field through ColorPreference.hideKeyboard.
 */
final class ColorCancelListener implements DialogInterface.OnClickListener {

	// *****************************************************************************************
	// Fields
	private final EditText text;
	// Outer class
	final ColorEditClickListener owner;

	// *****************************************************************************************
	// Constructors

	ColorCancelListener(final ColorEditClickListener owner,
			final EditText text) {
		this.owner = owner;
		this.text = text;
	}

	// *****************************************************************************************
	// Event Handlers 

	public final void onClick(final DialogInterface dialog,
			final int which) {
		ColorPreference.hideKeyboard(text);
	}
}
