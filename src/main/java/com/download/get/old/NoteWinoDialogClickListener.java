package com.download.get.old;

import android.preference.Preference;
import android.view.View;
import android.widget.CheckBox;

/**
 * Builds the notification dialog from the shared mulb layout, all six boxes shown.
 */
final class NoteWinoDialogClickListener implements Preference.OnPreferenceClickListener {
    
    final Pref pref;
    
    
    NoteWinoDialogClickListener(
        final Pref pref
    ) {
        this.pref = pref;
    }
    
    
    @Override
    public final boolean onPreferenceClick(
        final Preference p
    ) {
        final View container = pref.getLayoutInflater().inflate(
            R.layout.mulb, null
        );
        final CheckBox playAdded = (CheckBox) container.findViewById(
            R.id.mulc00
        );
        final CheckBox showGrant = (CheckBox) container.findViewById(
            R.id.mulc01
        );
        final CheckBox showFlashing = (CheckBox) container.findViewById(
            R.id.mulc02
        );
        final CheckBox playFinished = (CheckBox) container.findViewById(
            R.id.mulc03
        );
        final CheckBox showError = (CheckBox) container.findViewById(
            R.id.mulc04
        );
        final CheckBox showAttached = (CheckBox) container.findViewById(
            R.id.mulc05
        );
        playAdded.setText(
            R.string.notAddPa
        );
        showGrant.setText(
            R.string.notAddAg
        );
        showFlashing.setText(
            R.string.notAddLi
        );
        playFinished.setText(
            R.string.notAddPf
        );
        showError.setText(
            R.string.notAddSe
        );
        showAttached.setText(
            R.string.notAddSa
        );
        // Box-to-flag pairing: box 2 shows noteWino3, box 3 noteWino4, box 4 noteWino2, matching
        // the multi-select remap.
        playAdded.setChecked(
            Pref.noteWino1
        );
        showGrant.setChecked(
            Pref.noteWino3
        );
        showFlashing.setChecked(
            Pref.noteWino4
        );
        playFinished.setChecked(
            Pref.noteWino2
        );
        showError.setChecked(
            Pref.noteWino5
        );
        showAttached.setChecked(
            Pref.noteWino6
        );
        // Listeners go on after the checked states so setup does not rewrite preferences.
        playAdded.setOnCheckedChangeListener(
            new NoteWino1CheckListener(this)
        );
        showGrant.setOnCheckedChangeListener(
            new NoteWino3CheckListener(this)
        );
        showFlashing.setOnCheckedChangeListener(
            new NoteWino4CheckListener(this)
        );
        playFinished.setOnCheckedChangeListener(
            new NoteWino2CheckListener(this)
        );
        showError.setOnCheckedChangeListener(
            new NoteWino5Listener(this)
        );
        showAttached.setOnCheckedChangeListener(
            new NoteWino6Listener(this)
        );
        Dialogs.showViewDialog(
            R.string.stngsDownNpW,
            container
        );
        return true;
    }
    
}
