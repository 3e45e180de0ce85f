package com.download.get.old;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps AFine.customName in step with the field on every edit.
 */
final class NameTextWatcher implements TextWatcher {
    final AFine fine;

    NameTextWatcher(AFine fine) {
        this.fine = fine;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // The value is stored trimmed, so "  ab " becomes "ab", and whitespace only becomes an
        // empty string.
        AFine.customName = s.toString().trim();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
