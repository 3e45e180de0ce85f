/*
 * Keeps the positive button of a DialogTextPreference dialog enabled only while its edit field
 * holds non-blank text. Only afterTextChanged does anything.
 */
package com.dv.get.old.pref;

import android.text.Editable;
import android.text.TextWatcher;

final class ButtonEnabler implements TextWatcher {

	final DialogTextPreference dialogTextPreference;

	ButtonEnabler(DialogTextPreference dialogTextPreference) {
		this.dialogTextPreference = dialogTextPreference;
	}

	public final void afterTextChanged(final Editable editable) {
		// The button stays null until DialogTextPreference.showDialog fetches it, so edits made
		// before then are ignored.
		if (dialogTextPreference.button != null && editable != null) {
			dialogTextPreference.button.setEnabled(editable.toString().trim()
					.length() != 0);
		}
	}

	public final void beforeTextChanged(final CharSequence s, final int start,
			final int count, final int after) {
	}

	public final void onTextChanged(final CharSequence s, final int start,
			final int before, final int count) {
	}
}
