/*
 * Keeps a button's enabled style in step with a text field, so after every edit the button looks
 * enabled only when the text holds something besides whitespace.
 */
package com.download.get.old;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

final class PathTextWatcher implements TextWatcher {


    final APath path;
    private final Button button;

    PathTextWatcher(final APath path, final Button button) {
        super();
        this.path = path;
        this.button = button;
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        /** do nothing */
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        /** do nothing */
    }

    @Override
    public final void afterTextChanged(final Editable s) {
        // Trimming first means input such as three spaces counts as empty and gives the disabled
        // style.
        Main.setButtonEnabledStyle(button, s.toString().trim().length() != 0);
    }
}
