package com.download.get.old;

import android.preference.Preference;

import java.util.HashSet;

/**
 * Same scheme as the download-next list, with six indexes.
 */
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
        final Preference sender,
        final Object arg
    ) {
        String summary = "";
        final HashSet selection = (HashSet) arg;
        final boolean[] item = new boolean[6];
        for (final String flag : (HashSet<String>) selection) {
            try {
                // Non-numeric or out-of-range entries are skipped.
                item[Integer.valueOf(flag)] = true;
            } catch (Throwable typeCastFailure) {
            }
        }
        for (int i = 0; i < 6; i++) {
            if (item[i]) {
                summary += (
                    (summary.length() == 0 ? "" : "; ") + labels[i]
                );
            }
        }
        pref.noteWinoPref.setSummary(
            summary
        );
        // Index 3 feeds NOTE_WINO_2 and indexes 1 and 2 feed 3 and 4; these must match the
        // dialog's checkbox wiring.
        Pref.noteWino1 = item[0];
        Pref.noteWino2 = item[3];
        Pref.noteWino3 = item[1];
        Pref.noteWino4 = item[2];
        Pref.noteWino5 = item[4];
        Pref.noteWino6 = item[5];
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
