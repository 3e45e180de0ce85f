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
	
	ButtonStateWatcherCopy(final Button paramButton, final EditText paramEditText) {
		button = paramButton;
		textField = paramEditText;
	}

    @Override
	public final void afterTextChanged(final Editable paramEditable) {
		// Both fields must be non-blank after trimming; a field holding only spaces leaves the
		// button disabled, whichever of the two was edited.
		final boolean bool = (paramEditable.toString().trim().length() != 0) && (textField.getText().toString().trim().length() != 0);
		Main.setButtonEnabledStyle(button, bool);
	}
	
    @Override
	public final void beforeTextChanged(final CharSequence paramCharSequence, final int paramInt1, final int paramInt2, final int paramInt3) {}
    
    @Override
	public final void onTextChanged(final CharSequence paramCharSequence, final int paramInt1, final int paramInt2, final int paramInt3) {}
}
