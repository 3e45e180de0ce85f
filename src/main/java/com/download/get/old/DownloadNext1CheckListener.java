/*
 * Writes the state of one checkbox in the downloads dialog straight to Pref.downNext1 and commits
 * it under DOWN_NEXT1, so each toggle is saved at once.
 */
package com.download.get.old;

import android.widget.CompoundButton;

final class DownloadNext1CheckListener implements CompoundButton.OnCheckedChangeListener {

    final DownloadNextDialogClickListener owner;


    DownloadNext1CheckListener(
        final DownloadNextDialogClickListener owner
    ) {
        this.owner = owner;
    }


    @Override
    public final void onCheckedChanged(
        final CompoundButton buttonView,
        final boolean isChecked
    ) {
        Pref.downNext1 = isChecked;
        Pref.prefsEditor.putBoolean(
            "DOWN_NEXT1", isChecked
        ).commit();
    }

}
