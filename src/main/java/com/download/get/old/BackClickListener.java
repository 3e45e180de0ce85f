package com.download.get.old;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final AEditor editor;

    BackClickListener(final AEditor paramAEditor) {
        editor = paramAEditor;
    }

    @Override
    public final void onClick(final View paramView) {
        AEditor.currentUrl = AEditor.getUrlText();
        AEditor.currentFileName = AEditor.getFileNameText();
        AEditor.hideKeyboard();
        // Closes the editor only when the save succeeds, 50 ms later, once the keyboard is hidden.
        if (AEditor.saveItem(editor, false)) {
            paramView.postDelayed(new FinishRunnable2(this), 50L);
        }
    }
}
