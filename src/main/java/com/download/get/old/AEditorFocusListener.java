/*
 * When AEditor's file name field gains focus, the name is selected up to its last dot and the soft
 * keyboard is requested, so typing replaces the base name and keeps the extension.
 */
package com.download.get.old;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class AEditorFocusListener implements View.OnFocusChangeListener {


    final AEditor editor;

    AEditorFocusListener(final AEditor editor) {
        super();
        this.editor = editor;
    }

    @Override
    public final void onFocusChange(final View view, final boolean focused) {
        if (focused) {
            final String text = AEditor.getFileNameText();
            // This runs only when getExtensionIndex gives a nonzero value for the name, and any
            // error from the selection or the keyboard is ignored.
            if (AppUtils.getExtensionIndex(text) != 0) {
                try {
                    // For "song.mp3" the last dot is at index 4, so characters 0 to 3 are selected
                    // and ".mp3" is left out.
                    AEditor.fileNameEdit.setSelection(0, text.lastIndexOf("."));
                    ((InputMethodManager)AppUtils.appContext.getSystemService(
                        Context.INPUT_METHOD_SERVICE)).showSoftInput(AEditor.fileNameEdit, 0);
                } catch (Throwable e) {
                }
            }
        }
    }
}
