/*
 * Applies a change to the six-option multi-select preference for the topWino flags. Each selected
 * index string sets one boolean, and the chosen labels, joined by "; ", become the summary of
 * topwWinoPref. The six flags are then stored in Pref and committed under TOPW_WINO keys.
 */
package com.download.get.old;

import android.preference.Preference;

import java.util.HashSet;

final class TopWinoChangeListener implements Preference.OnPreferenceChangeListener {
    
    final Pref pref;
    private final CharSequence[] labels;
    
    
    TopWinoChangeListener(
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
        String summary = "";
        final HashSet selection = (HashSet) newValue;
        final boolean[] chosen = new boolean[6];
        for (final String value : (HashSet<String>) selection) {
            try {
                // Unparsable strings and indices outside 0 to 5 are caught and ignored, so they
                // add neither a label nor a flag.
                chosen[Integer.valueOf(value)] = true;
            } catch (Throwable e) {
            }
        }
        for (int i = 0; i < 6; i++) {
            if (chosen[i]) {
                summary += (
                    (summary.length() == 0 ? "" : "; ") + labels[i]
                );
            }
        }
        pref.topwWinoPref.setSummary(
            summary
        );
        Pref.topWino1 = chosen[0];
        // Index 3 sets topWino2, while indices 1 and 2 set topWino3 and topWino4, the same order
        // NoteWinoChangeListener uses.
        Pref.topWino2 = chosen[3];
        Pref.topWino3 = chosen[1];
        Pref.topWino4 = chosen[2];
        Pref.topWino5 = chosen[4];
        Pref.topWino6 = chosen[5];
        Pref.prefsEditor.putBoolean(
            "TOPW_WINO1", Pref.topWino1
        ).putBoolean(
            "TOPW_WINO2", Pref.topWino2
        ).putBoolean(
            "TOPW_WINO3", Pref.topWino3
        ).putBoolean(
            "TOPW_WINO4", Pref.topWino4
        ).putBoolean(
            "TOPW_WINO5", Pref.topWino5
        ).putBoolean(
            "TOPW_WINO6", Pref.topWino6
        ).commit();
        return true;
    }
    
}
