/*
 * On cancel, hides the keyboard and finishes the editor 50 ms later through DelayedFinishRunnable,
 * so the keyboard is hidden before the activity closes.
 */
package com.download.get.old;

import android.view.View;

final class EditorCancelClickListener implements View.OnClickListener {
    final AEditor editor;

    EditorCancelClickListener(final AEditor activity) {
        editor = activity;
    }

    @Override
    public final void onClick(final View view) {
        AEditor.hideKeyboard();
        view.postDelayed(new DelayedFinishRunnable(this), 50L);
    }
}
