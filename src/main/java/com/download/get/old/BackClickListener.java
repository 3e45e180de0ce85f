package com.download.get.old;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final AEditor editor;

    BackClickListener(final AEditor paramAEditor) {
        editor = paramAEditor;
    }

    @Override
    public final void onClick(final View paramView) {
        AEditor.url = AEditor.getUrlText();
        AEditor.fileName = AEditor.getNameText();
        AEditor.hideKeyboard();
        // Closes the editor only when the save succeeds, 50 ms later, once the keyboard is hidden.
        if (AEditor.saveItem(editor, false)) {
            paramView.postDelayed(new FinishRunnable2(this), 50L);
        }
    }
}
