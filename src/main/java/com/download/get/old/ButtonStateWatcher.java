/*
 * Keeps a button's enabled style in step with two text fields: it watches one field and, after
 * each change, checks its trimmed text together with the other field's trimmed text.
 */
package com.download.get.old;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

final class ButtonStateWatcher implements TextWatcher {
    private final Button button;
    private final EditText textField;

    ButtonStateWatcher(Button targetButton, EditText otherField) {
        button = targetButton;
        textField = otherField;
    }

    // Enables the button only while both fields contain text.
    public final void afterTextChanged(Editable s) {
        // Whitespace-only text counts as empty because of trim, so "  " in either field disables
        // the button.
        boolean enabled = (s.toString().trim().length() != 0) && (textField.getText().toString().trim().length() != 0);
        Main.setButtonEnabledStyle(button, enabled);
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }
}
