/*
 * Handles the add button: copies the URL and file name fields into AEditor's shared state, hides
 * the keyboard and saves without opening. It posts AddFinishRunnable 50 ms later only when
 * saveItem returns true.
 */
package com.download.get.old;

import android.view.View;

final class AddClickListener implements View.OnClickListener {
    final AEditor editor;

    AddClickListener(final AEditor activity) {
        editor = activity;
    }

    @Override
    public final void onClick(final View view) {
        AEditor.currentUrl = AEditor.getUrlText();
        AEditor.currentFileName = AEditor.getFileNameText();
        AEditor.hideKeyboard();
        if (AEditor.saveItem(editor, false)) {
            view.postDelayed(new AddFinishRunnable(this), 50L);
        }
    }
}
