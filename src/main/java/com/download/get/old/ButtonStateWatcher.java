package com.download.get.old;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

/**
 * Watches one text field and enables the button only while that field and the paired field both
 * hold non-blank text.
 */
final class ButtonStateWatcher implements TextWatcher {
    private final Button button;
    private final EditText textField;

    ButtonStateWatcher(Button paramButton, EditText paramEditText) {
        button = paramButton;
        textField = paramEditText;
    }

    // Enables the button only while both fields contain text.
    public final void afterTextChanged(Editable paramEditable) {
        // The edited field and the paired field must both be non-blank after trimming;
        // whitespace-only input counts as empty and keeps the button disabled.
        boolean bool = (paramEditable.toString().trim().length() != 0) && (textField.getText().toString().trim().length() != 0);
        Main.setButtonEnabledStyle(button, bool);
    }

    public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
    {
    }

    public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
    {
    }
}
