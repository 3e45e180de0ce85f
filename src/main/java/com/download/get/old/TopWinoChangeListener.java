package com.download.get.old;

import android.preference.Preference;

import java.util.HashSet;

/**
 * Six-index multi-select for TOPW_WINO flags, summary joined with "; ".
 */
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
        pref.topwWinoPref.setSummary(
            summary
        );
        // Same remap as the notification list: index 3 goes to slot 2, indexes 1 and 2 to slots 3
        // and 4.
        Pref.topWino1 = item[0];
        Pref.topWino2 = item[3];
        Pref.topWino3 = item[1];
        Pref.topWino4 = item[2];
        Pref.topWino5 = item[4];
        Pref.topWino6 = item[5];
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
