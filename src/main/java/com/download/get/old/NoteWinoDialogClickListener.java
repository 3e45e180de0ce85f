/*
 * Shows the noteWino flags as a six-checkbox dialog. It inflates the mulb layout, then sets each
 * box's text and checked state from Pref. Each box gets a listener that saves its own flag on
 * every toggle, and the view is shown with Dialogs.showViewDialog. Returning true marks the click
 * handled.
 */
package com.download.get.old;

import android.preference.Preference;
import android.view.View;
import android.widget.CheckBox;

final class NoteWinoDialogClickListener implements Preference.OnPreferenceClickListener {
    
    final Pref pref;
    
    
    NoteWinoDialogClickListener(
        final Pref pref
    ) {
        this.pref = pref;
    }
    
    
    @Override
    public final boolean onPreferenceClick(
        final Preference preference
    ) {
        final View container = pref.getLayoutInflater().inflate(
            R.layout.mulb, null
        );
        // Box ids do not follow flag numbers: mulc01 holds noteWino3, mulc02 holds noteWino4 and
        // mulc03 holds noteWino2, matching the index mapping in NoteWinoChangeListener. mulc04 and
        // mulc05 hold noteWino5 and noteWino6.
        final CheckBox percentBox = (CheckBox) container.findViewById(
            R.id.mulc00
        );
        final CheckBox sizeBox = (CheckBox) container.findViewById(
            R.id.mulc01
        );
        final CheckBox speedBox = (CheckBox) container.findViewById(
            R.id.mulc02
        );
        final CheckBox downloadedBox = (CheckBox) container.findViewById(
            R.id.mulc03
        );
        final CheckBox elapsedBox = (CheckBox) container.findViewById(
            R.id.mulc04
        );
        final CheckBox remainingBox = (CheckBox) container.findViewById(
            R.id.mulc05
        );
        percentBox.setText(
            R.string.notAddPa
        );
        sizeBox.setText(
            R.string.notAddAg
        );
        speedBox.setText(
            R.string.notAddLi
        );
        downloadedBox.setText(
            R.string.notAddPf
        );
        elapsedBox.setText(
            R.string.notAddSe
        );
        remainingBox.setText(
            R.string.notAddSa
        );
        // States are set before the listeners are attached, so loading the dialog writes nothing
        // back to Pref.
        percentBox.setChecked(
            Pref.noteWino1
        );
        sizeBox.setChecked(
            Pref.noteWino3
        );
        speedBox.setChecked(
            Pref.noteWino4
        );
        downloadedBox.setChecked(
            Pref.noteWino2
        );
        elapsedBox.setChecked(
            Pref.noteWino5
        );
        remainingBox.setChecked(
            Pref.noteWino6
        );
        // For the first four boxes, the listener class number matches the flag used for setChecked
        // on the same box; for example, downloadedBox gets noteWino2 and NoteWino2CheckListener.
        percentBox.setOnCheckedChangeListener(
            new NoteWino1CheckListener(this)
        );
        sizeBox.setOnCheckedChangeListener(
            new NoteWino3CheckListener(this)
        );
        speedBox.setOnCheckedChangeListener(
            new NoteWino4CheckListener(this)
        );
        downloadedBox.setOnCheckedChangeListener(
            new NoteWino2CheckListener(this)
        );
        elapsedBox.setOnCheckedChangeListener(
            new NoteWino5Listener(this)
        );
        remainingBox.setOnCheckedChangeListener(
            new NoteWino6Listener(this)
        );
        Dialogs.showViewDialog(
            R.string.stngsDownNpW,
            container
        );
        return true;
    }
    
}
