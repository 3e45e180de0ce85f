/*
 * Applies a change to the six-option multi-select preference for the noteWino flags. Selected
 * index strings become booleans, and the chosen labels become the summary of noteWinoPref. All six
 * flags are then stored in Pref and committed together under NOTE_WINO keys.
 */
package com.download.get.old;

import android.preference.Preference;

import java.util.HashSet;

final class NoteWinoChangeListener implements Preference.OnPreferenceChangeListener {
    
    final Pref pref;
    private final CharSequence[] labels;
    
    
    NoteWinoChangeListener(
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
                // Strings that do not parse, or parse to a number outside 0 to 5, are caught and
                // skipped.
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
        pref.noteWinoPref.setSummary(
            summary
        );
        Pref.noteWino1 = chosen[0];
        // Indices 1, 2 and 3 set noteWino3, noteWino4 and noteWino2, the same order the noteWino
        // dialog gives boxes mulc01 to mulc03.
        Pref.noteWino2 = chosen[3];
        Pref.noteWino3 = chosen[1];
        Pref.noteWino4 = chosen[2];
        Pref.noteWino5 = chosen[4];
        Pref.noteWino6 = chosen[5];
        Pref.prefsEditor.putBoolean(
            "NOTE_WINO_1", Pref.noteWino1
        ).putBoolean(
            "NOTE_WINO_2", Pref.noteWino2
        ).putBoolean(
            "NOTE_WINO_3", Pref.noteWino3
        ).putBoolean(
            "NOTE_WINO_4", Pref.noteWino4
        ).putBoolean(
            "NOTE_WINO_5", Pref.noteWino5
        ).putBoolean(
            "NOTE_WINO_6", Pref.noteWino6
        ).commit();
        return true;
    }
    
}
