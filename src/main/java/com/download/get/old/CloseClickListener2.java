package com.download.get.old;

import android.view.View;

final class CloseClickListener2 implements View.OnClickListener {
    final AEditor editor;

    CloseClickListener2(final AEditor paramAEditor) {
        editor = paramAEditor;
    }

    @Override
    public final void onClick(final View paramView) {
        AEditor.hideKeyboard();
        // Waits 50 ms so the keyboard can hide before the editor closes.
        paramView.postDelayed(new DelayedFinishRunnable(this), 50L);
    }
}
