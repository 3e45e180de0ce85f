/*
 * Shows the ColorPreference's old color as hex in a dialog that has only a Cancel button, so
 * nothing typed there is applied. Cancelling hides the keyboard.
 */
package com.dv.get.old.pref;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.download.get.old.EnterKeyListener;
import com.download.get.old.R;

final class HexOpenClickListener implements View.OnClickListener {

	// *****************************************************************************************
	// Fields
	// Outer class
	final ColorPickerView picker;

	// *****************************************************************************************
	// Constructors

	HexOpenClickListener(ColorPickerView picker) {
		this.picker = picker;
	}

	// *****************************************************************************************
	// Event Handlers

	public final void onClick(final View view) {
		final EditText text = (EditText) LayoutInflater.from(
				picker.owner.context).inflate(R.layout.edit_text, null);
		// 0 is shown as "-1", as in the new-color editor. Otherwise the alpha byte is dropped, so
		// 0xFF00FF00 shows as "ff00".
		text.setText(picker.owner.oldColor == 0 ? "-1" : Integer
				.toHexString(picker.owner.oldColor - 0xFF000000));
		text.setOnKeyListener(new EnterKeyListener());
		text.setSelection(text.length());
		if (android.os.Build.VERSION.SDK_INT < 11) {
			text.setTextColor(0xFFFFFFFF);
		}

		final AlertDialog.Builder builder = new AlertDialog.Builder(
				picker.owner.context);
		builder.setView(text);
		builder.setTitle("Old color");
		builder.setNegativeButton(R.string.cancel,
				new OldColorCancelListener(this, text));
		try {
			// Any failure to show the dialog is swallowed, and the click then does nothing.
			builder.create().show();
		} catch (Throwable t) {
			// none
		}
	}

}
