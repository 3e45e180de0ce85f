/*
 * Keeps a preference's summary in step with its new String value. An empty value shows the
 * statSettNone string and anything else shows its display name. The change is accepted by
 * returning true.
 */
package com.download.get.old;

import android.preference.Preference;

final class SummaryChangeListener implements Preference.OnPreferenceChangeListener {
    
    final Pref pref;
    
    
    SummaryChangeListener(
        final Pref pref
    ) {
        this.pref = pref;
    }
    
    
    @Override
    public final boolean onPreferenceChange(
        final Preference preference,
        final Object newValue
    ) {
        preference.setSummary(
            (
                ((String) newValue).length() == 0
                ? pref.getString(R.string.statSettNone)
                : AppUtils.queryDisplayName((String) newValue)
            )
        );
        return true;
    }
    
}
