/*
 * Keeps the OK button of the hex color dialog enabled only while its text field holds non-blank
 * text. Only afterTextChanged does anything.
 */
package com.dv.get.old.pref;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

final class HexInputWatcher implements TextWatcher {

	// *****************************************************************************************
	// Fields
	private final EditText text;
	private final AlertDialog dialog;
	// Outer class
	final ColorEditClickListener owner;

	// *****************************************************************************************
	// Constructors

	HexInputWatcher(final ColorEditClickListener owner, final AlertDialog dialog,
			final EditText text) {
		this.owner = owner;
		this.dialog = dialog;
		this.text = text;
	}

	// *****************************************************************************************
	// Event Handlers
	
	public final void afterTextChanged(final Editable editable) {
		// Reads the field itself rather than the editable argument. For example, "  " trims to
		// empty and disables OK, so a blanked field cannot be confirmed.
		final boolean enable = !text.getText().toString().trim().isEmpty();
		// getButton needs a shown dialog. This code runs only on user edits, which can happen only
		// after show.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(enable);
	}

	public final void beforeTextChanged(final CharSequence s,
			final int start, final int count, final int after) {
	}

	public final void onTextChanged(final CharSequence s,
			final int start, final int before, final int count) {
	}

}
