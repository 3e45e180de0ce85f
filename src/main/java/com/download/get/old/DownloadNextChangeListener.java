/*
 * Applies a change to the five-option multi-select preference that sets the downNext flags. It
 * parses the selected index strings and shows the chosen labels as the summary of servNotesPref.
 * It then writes each flag to Pref and to its DOWN_NEXT key in one commit.
 */
package com.download.get.old;

import android.preference.Preference;

import java.util.HashSet;

final class DownloadNextChangeListener implements Preference.OnPreferenceChangeListener {
    
    final Pref pref;
    private final CharSequence[] labels;
    
    
    DownloadNextChangeListener(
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
        final boolean[] chosen = new boolean[5];
        for (final String value : (HashSet<String>) selection) {
            try {
                // Strings that are not numbers, or not in 0 to 4, are caught and dropped.
                chosen[Integer.valueOf(value)] = true;
            } catch (Throwable e) {
            }
        }
        for (int i = 0; i < 5; i++) {
            if (chosen[i]) {
                summary += (
                    (summary.length() == 0 ? "" : "; ") + labels[i]
                );
            }
        }
        pref.servNotesPref.setSummary(
            summary
        );
        Pref.downNext1 = chosen[0];
        Pref.downNext2 = chosen[1];
        // Indices map out of numeric order: 2 sets downNext4, 3 sets downNext5 and 4 sets
        // downNext3, matching the box order the downloads dialog uses.
        Pref.downNext3 = chosen[4];
        Pref.downNext4 = chosen[2];
        Pref.downNext5 = chosen[3];
        Pref.prefsEditor.putBoolean(
            "DOWN_NEXT1", Pref.downNext1
        ).putBoolean(
            "DOWN_NEXT2", Pref.downNext2
        ).putBoolean(
            "DOWN_NEXT3", Pref.downNext3
        ).putBoolean(
            "DOWN_NEXT4", Pref.downNext4
        ).putBoolean(
            "DOWN_NEXT5", Pref.downNext5
        ).commit();
        return true;
    }

}
