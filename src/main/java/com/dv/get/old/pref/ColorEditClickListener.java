/*
 * Opens a dialog for typing the picker's new color as hex. The field is prefilled from
 * ColorPreference.newColor. ColorConfirmListener applies the text, ColorCancelListener discards
 * it, and HexInputWatcher disables OK while the field is blank.
 */
package com.dv.get.old.pref;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.download.get.old.EnterKeyListener;
import com.download.get.old.R;

final class ColorEditClickListener implements View.OnClickListener {
	
	// *****************************************************************************************
	// Fields
	// Outer class
	final ColorPickerView picker;
	
	// *****************************************************************************************
	// Constructors

	ColorEditClickListener(final ColorPickerView picker) {
		this.picker = picker;
	}

	// *****************************************************************************************
	// Event Handlers
	
	public final void onClick(final View view) {
		final EditText text = (EditText) LayoutInflater.from(
				picker.owner.context).inflate(R.layout.edit_text, null);
		// A color of 0 is shown as "-1", which ColorConfirmListener maps back to 0. Otherwise the
		// alpha byte is dropped, so 0xFFFF0000 shows as "ff0000".
		text.setText(picker.owner.newColor == 0 ? "-1" : Integer
				.toHexString(picker.owner.newColor - 0xFF000000));
		text.setOnKeyListener(new EnterKeyListener());
		text.setSelection(text.length());
		if (android.os.Build.VERSION.SDK_INT < 11) {
			text.setTextColor(0xFFFFFFFF);
		}

		final AlertDialog.Builder builder = new AlertDialog.Builder(
				picker.owner.context);
		builder.setView(text);
		builder.setTitle(picker.owner.context
				.getString(R.string.title_preference_external_service_color));
		builder.setPositiveButton(R.string.ok, new ColorConfirmListener(
				this, text));
		builder.setNegativeButton(R.string.cancel,
				new ColorCancelListener(this, text));

		final AlertDialog dialog = builder.create();
		// The watcher is added after create() because it needs the dialog. setText above ran
		// before it was attached, so the first check happens on the user's first edit.
		text.addTextChangedListener(new HexInputWatcher(this, dialog, text));
		try {
			dialog.show();
		} catch (Throwable t) {
			// none
		}
	}

}
