/*
 * Saves each toggle of one downloads-dialog checkbox immediately: the value goes to Pref.downNext4
 * and is committed under DOWN_NEXT4 without waiting for the dialog to close.
 */
package com.download.get.old;

import android.widget.CompoundButton;

final class DownloadNext4CheckListener implements CompoundButton.OnCheckedChangeListener {
    
    final DownloadNextDialogClickListener owner;
    
    
    DownloadNext4CheckListener(
        final DownloadNextDialogClickListener owner
    ) {
        this.owner = owner;
    }
    
    
    @Override
    public final void onCheckedChanged(
        final CompoundButton buttonView,
        final boolean isChecked
    ) {
        Pref.downNext4 = isChecked;
        Pref.prefsEditor.putBoolean(
            "DOWN_NEXT4", isChecked
        ).commit();
    }
    
}
