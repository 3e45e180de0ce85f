/*
 * Handles a change to a multi-select preference of up to six color buttons. It turns the selected
 * index strings into flags and shows the chosen labels as the summary. It then stores the flags in
 * Pref's static fields and commits them under COLR_BUTT keys. Which key set is written depends on
 * whether Pref.layoutView contains R.id.butt0, so that view must be set before a change arrives.
 */
package com.download.get.old;

import android.preference.Preference;

import java.util.HashSet;

final class ColrButtChangeListener implements Preference.OnPreferenceChangeListener {
    
    final Pref pref;
    private final CharSequence[] labels;
    
    
    ColrButtChangeListener(
        final Pref pref,
        final CharSequence[] labels
    ) {
        this.pref = pref;
        this.labels = labels;
    }
    
    
    @Override
    public final boolean onPreferenceChange(
        final Preference preference,
        final Object newValue
    ) {
        // With no layout view the method returns false, which makes the preference framework
        // reject the new value, and nothing is stored.
        if (Pref.layoutView != null) {
            String summary = "";
            final HashSet selection = (HashSet) newValue;
            final boolean[] chosen = new boolean[6];
            for (final String value : (HashSet<String>) selection) {
                try {
                    // A value that is not an integer, or falls outside 0 to 5, throws and is
                    // skipped, so {"1","x","9"} sets only chosen[1].
                    chosen[Integer.valueOf(value)] = true;
                } catch (Throwable e) {
                }
            }
            // the full button row has six buttons, the short one three
            final int labelCount = (Pref.layoutView.findViewById(R.id.butt0) != null) ? 6 : 3;
            for (int i = 0; i < labelCount; i++) {
                if (chosen[i]) {
                    // Labels join in index order with "; ", so indices 0 and 2 with labels A, B, C
                    // give "A; C".
                    summary += (
                        (summary.length() == 0 ? "" : "; ") + labels[i]
                    );
                }
            }
            pref.buttonsPref.setSummary(
                summary
            );
            if (Pref.layoutView.findViewById(R.id.butt0) != null) {
                Pref.colorButton1 = chosen[0];
                Pref.colorButton2 = chosen[1];
                Pref.colorButton3 = chosen[2];
                Pref.colorButton4 = chosen[3];
                Pref.colorButton5 = chosen[4];
                Pref.colorButton6 = chosen[5];
                Pref.prefsEditor.putBoolean(
                    "COLR_BUTT1", Pref.colorButton1
                ).putBoolean(
                    "COLR_BUTT2", Pref.colorButton2
                ).putBoolean(
                    "COLR_BUTT3", Pref.colorButton3
                ).putBoolean(
                    "COLR_BUTT4", Pref.colorButton4
                ).putBoolean(
                    "COLR_BUTT5", Pref.colorButton5
                ).putBoolean(
                    "COLR_BUTT6", Pref.colorButton6
                ).commit();
            } else {
                // The short row keeps only indices 0 to 2 and writes its own three keys; chosen[3]
                // to chosen[5] are dropped.
                Pref.colorButton11 = chosen[0];
                Pref.colorButton12 = chosen[1];
                Pref.colorButton13 = chosen[2];
                Pref.prefsEditor.putBoolean(
                    "COLR_BUTT11", Pref.colorButton11
                ).putBoolean(
                    "COLR_BUTT12", Pref.colorButton12
                ).putBoolean(
                    "COLR_BUTT13", Pref.colorButton13
                ).commit();
            }
            return true;
        }
        return false;
    }
    
}
