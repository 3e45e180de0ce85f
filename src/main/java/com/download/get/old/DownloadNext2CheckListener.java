/*
 * Saves each toggle of one downloads-dialog checkbox immediately: the value goes to Pref.downNext2
 * and is committed under DOWN_NEXT2 without waiting for the dialog to close.
 */
package com.download.get.old;

import android.widget.CompoundButton;

final class DownloadNext2CheckListener implements CompoundButton.OnCheckedChangeListener {
    
    final DownloadNextDialogClickListener owner;
    
    
    DownloadNext2CheckListener(
        final DownloadNextDialogClickListener owner
    ) {
        this.owner = owner;
    }
    
    
    @Override
    public final void onCheckedChanged(
        final CompoundButton buttonView,
        final boolean isChecked
    ) {
        Pref.downNext2 = isChecked;
        Pref.prefsEditor.putBoolean(
            "DOWN_NEXT2", isChecked
        ).commit();
    }
    
}
