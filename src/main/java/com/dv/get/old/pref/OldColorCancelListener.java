package com.dv.get.old.pref;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Closes the old color dialog, hiding the keyboard of its text field through ColorPreference.hideKeyboard.
 */
final class OldColorCancelListener implements DialogInterface.OnClickListener {

	// *****************************************************************************************
	// Fields
	private final EditText text;
	// Outer class
	final HexOpenClickListener owner;
	
	// *****************************************************************************************
	// Constructors

	OldColorCancelListener(final HexOpenClickListener owner, final EditText text) {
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
