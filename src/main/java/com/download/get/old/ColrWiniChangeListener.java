/*
 * Handles a change to the four-option multi-select preference for the COLR_WINI flags. The
 * selected index strings become booleans, the chosen labels become the summary of winiPref, and
 * the flags go into Pref's static fields and are committed together. It then also rewrites the
 * speed seek summary from the current speed fields.
 */
package com.download.get.old;

import android.preference.Preference;

import java.util.HashSet;

final class ColrWiniChangeListener implements Preference.OnPreferenceChangeListener {
    
    final Pref pref;
    private final CharSequence[] labels;
    
    
    ColrWiniChangeListener(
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
        final boolean[] chosen = new boolean[4];
        for (final String value : (HashSet<String>) selection) {
            try {
                // Non-numeric values, or values outside 0 to 3, are caught and ignored.
                chosen[Integer.valueOf(value)] = true;
            } catch (Throwable e) {
            }
        }
        for (int i = 0; i < 4; i++) {
            if (chosen[i]) {
                summary += (
                    (summary.length() == 0 ? "" : "; ") + labels[i]
                );
            }
        }
        pref.winiPref.setSummary(
            summary
        );
        Pref.colorWini1 = chosen[0];
        Pref.colorWini2 = chosen[1];
        Pref.colorWini3 = chosen[2];
        Pref.colorWini4 = chosen[3];
        Pref.prefsEditor.putBoolean(
            "COLR_WINI1", Pref.colorWini1
        ).putBoolean(
            "COLR_WINI2", Pref.colorWini2
        ).putBoolean(
            "COLR_WINI3", Pref.colorWini3
        ).putBoolean(
            "COLR_WINI4", Pref.colorWini4
        ).commit();
        // The combined speed3gwf is shown unless downProfLag is set; then profile 0 picks speed3g
        // and any other profile picks speedWf.
        int speed = Pref.speed3gwf;
        if (Pref.downProfLag) {
            speed = (
                (Pref.downProfile == 0) ? Pref.speed3g : Pref.speedWf
            );
        }
        // 961 stands for no limit
        pref.speedSeeks.setSummary(
            (
                speed == 961 ? "MAX" : AppUtils.formatSpeedAt(speed)
            )
        );
        return true;
    }
    
}
