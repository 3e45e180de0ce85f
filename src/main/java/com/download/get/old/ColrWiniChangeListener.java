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
        pref.colorIconsPref.setSummary(
            summary
        );
        Pref.colorIcon1 = item[0];
        Pref.colorIcon2 = item[1];
        Pref.colorIcon3 = item[2];
        Pref.colorIcon4 = item[3];
        Pref.prefsEditor.putBoolean(
            "COLR_WINI1", Pref.colorIcon1
        ).putBoolean(
            "COLR_WINI2", Pref.colorIcon2
        ).putBoolean(
            "COLR_WINI3", Pref.colorIcon3
        ).putBoolean(
            "COLR_WINI4", Pref.colorIcon4
        ).commit();
        // With profiles on, the active profile's limit (0 means first) replaces the default.
        int k = Pref.limitDefault;
        if (Pref.downProfLag) {
            k = (
                (Pref.downProfile == 0) ? Pref.limitFirstProfile : Pref.limitSecondProfile
            );
        }
        // 961 stands for no limit
        pref.limitPref.setSummary(
            (
                k == 961 ? "MAX" : DownloadUtils.formatSizeAt(k)
            )
        );
        return true;
    }
    
}
