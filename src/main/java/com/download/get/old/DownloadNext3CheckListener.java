/*
 * Saves each toggle of one downloads-dialog checkbox immediately: the value goes to Pref.downNext3
 * and is committed under DOWN_NEXT3 without waiting for the dialog to close.
 */
package com.download.get.old;

import android.widget.CompoundButton;

final class DownloadNext3CheckListener implements CompoundButton.OnCheckedChangeListener {
    
    final DownloadNextDialogClickListener owner;
    
    
    DownloadNext3CheckListener(
        final DownloadNextDialogClickListener owner
    ) {
        this.owner = owner;
    }
    
    
    @Override
    public final void onCheckedChanged(
        final CompoundButton buttonView,
        final boolean isChecked
    ) {
        Pref.downNext3 = isChecked;
        Pref.prefsEditor.putBoolean(
            "DOWN_NEXT3", isChecked
        ).commit();
    }
    
}
