/*
 * Opens a checkbox dialog as a second way to edit the downNext flags. It inflates the shared mulb
 * layout, then labels five of its six boxes and sets their checked state from Pref. Each box gets
 * a listener that saves its own flag on every toggle, and the view is shown through
 * Dialogs.showViewDialog. The click is reported as handled.
 */
package com.download.get.old;

import android.os.Build;
import android.preference.Preference;
import android.view.View;
import android.widget.CheckBox;

final class DownloadNextDialogClickListener implements Preference.OnPreferenceClickListener {
    
    final Pref pref;
    
    
    DownloadNextDialogClickListener(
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
        final CheckBox next1Box = (CheckBox) container.findViewById(
            R.id.mulc00
        );
        final CheckBox next2Box = (CheckBox) container.findViewById(
            R.id.mulc01
        );
        // mulc02 drives downNext4, mulc03 drives downNext5 and mulc04 drives downNext3, the same
        // mapping DownloadNextChangeListener uses for indices 2, 3 and 4.
        final CheckBox next4Box = (CheckBox) container.findViewById(
            R.id.mulc02
        );
        final CheckBox next5Box = (CheckBox) container.findViewById(
            R.id.mulc03
        );
        final CheckBox next3Box = (CheckBox) container.findViewById(
            R.id.mulc04
        );
        final CheckBox sixthBox = (CheckBox) container.findViewById(
            R.id.mulc05
        );
        // The layout has six boxes but only five flags are edited here, so the last box is hidden.
        sixthBox.setVisibility(
            View.GONE
        );
        // mulc02 stays visible only on API levels 9 to 19; elsewhere it is hidden, though its
        // checked state is still set from downNext4.
        if (!(Build.VERSION.SDK_INT >= 9 && Build.VERSION.SDK_INT <= 19)) {
            next4Box.setVisibility(
                View.GONE
            );
        }
        next1Box.setText(
            R.string.downOnnlDll
        );
        next2Box.setText(
            R.string.downOnnlSdc
        );
        next4Box.setText(
            R.string.downOnnlExt1
        );
        next5Box.setText(
            R.string.downOnnlExt2
        );
        next3Box.setText(
            R.string.downOnnCls
        );
        // Checked states are set before any listener is attached, so filling the dialog does not
        // fire any saves.
        next1Box.setChecked(
            Pref.downNext1
        );
        next2Box.setChecked(
            Pref.downNext2
        );
        next4Box.setChecked(
            Pref.downNext4
        );
        next5Box.setChecked(
            Pref.downNext5
        );
        next3Box.setChecked(
            Pref.downNext3
        );
        next1Box.setOnCheckedChangeListener(
            new DownloadNext1CheckListener(this)
        );
        next2Box.setOnCheckedChangeListener(
            new DownloadNext2CheckListener(this)
        );
        next4Box.setOnCheckedChangeListener(
            new DownloadNext4CheckListener(this)
        );
        next5Box.setOnCheckedChangeListener(
            new DownloadNext5CheckListener(this)
        );
        next3Box.setOnCheckedChangeListener(
            new DownloadNext3CheckListener(this)
        );
        Dialogs.showViewDialog(
            R.string.stngsDownOne,
            container
        );
        return true;
    }

}
