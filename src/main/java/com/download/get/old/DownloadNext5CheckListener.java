/*
 * Saves each toggle of one downloads-dialog checkbox immediately: the value goes to Pref.downNext5
 * and is committed under DOWN_NEXT5 without waiting for the dialog to close.
 */
package com.download.get.old;

import android.widget.CompoundButton;

final class DownloadNext5CheckListener implements CompoundButton.OnCheckedChangeListener {
    
    final DownloadNextDialogClickListener owner;
    
    
    DownloadNext5CheckListener(
        final DownloadNextDialogClickListener owner
    ) {
        this.owner = owner;
    }
    
    
    @Override
    public final void onCheckedChanged(
        final CompoundButton buttonView,
        final boolean isChecked
    ) {
        Pref.downNext5 = isChecked;
        Pref.prefsEditor.putBoolean(
            "DOWN_NEXT5", isChecked
        ).commit();
    }
    
}
