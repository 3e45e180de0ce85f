package com.download.get.old;

import android.preference.Preference;

import java.util.HashSet;

/**
 * Stores four icon color flags, then refreshes the speed limit summary.
 */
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
        final Preference sender,
        final Object arg
    ) {
        String summary = "";
        final HashSet selection = (HashSet) arg;
        final boolean[] item = new boolean[4];
        for (final String flag : (HashSet<String>) selection) {
            try {
                // Non-numeric or out-of-range entries are skipped.
                item[Integer.valueOf(flag)] = true;
            } catch (Throwable typeCastFailure) {
            }
        }
        for (int i = 0; i < 4; i++) {
            if (item[i]) {
                summary += (
                    (summary.length() == 0 ? "" : "; ") + labels[i]
                );
            }
        }
        pref.winiPref.setSummary(
            summary
        );
        Pref.colorWini1 = item[0];
        Pref.colorWini2 = item[1];
        Pref.colorWini3 = item[2];
        Pref.colorWini4 = item[3];
        Pref.prefsEditor.putBoolean(
            "COLR_WINI1", Pref.colorWini1
        ).putBoolean(
            "COLR_WINI2", Pref.colorWini2
        ).putBoolean(
            "COLR_WINI3", Pref.colorWini3
        ).putBoolean(
            "COLR_WINI4", Pref.colorWini4
        ).commit();
        // With profiles on, the active profile's limit (0 means first) replaces the default.
        int k = Pref.speed3gwf;
        if (Pref.downProfLag) {
            k = (
                (Pref.downProfile == 0) ? Pref.speed3g : Pref.speedWf
            );
        }
        // 961 stands for no limit
        pref.speedSeeks.setSummary(
            (
                k == 961 ? "MAX" : DownloadUtils.formatSizeAt(k)
            )
        );
        return true;
    }
    
}
