package com.download.get.old;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

/**
 * Same rule as ButtonStateWatcher: the button is enabled only while the watched field and the
 * paired field both have text.
 */
final class ButtonStateWatcherCopy implements TextWatcher {
	private final Button button;
	private final EditText textField;
	
	ButtonStateWatcherCopy(final Button targetButton, final EditText otherField) {
		button = targetButton;
		textField = otherField;
	}

    @Override
	public final void afterTextChanged(final Editable s) {
		// Both fields must be non-blank after trimming; a field holding only spaces leaves the
		// button disabled, whichever of the two was edited.
		final boolean enabled = (s.toString().trim().length() != 0) && (textField.getText().toString().trim().length() != 0);
		Main.setButtonEnabledStyle(button, enabled);
	}
	
    @Override
	public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {}
    
    @Override
	public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {}
}
