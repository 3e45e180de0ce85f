/*
 * Opens the app's market page through AppUtils.openMarketPage when its preference is clicked, and
 * reports the click as handled.
 */
package com.download.get.old;

import android.preference.Preference;

final class RateClickListener implements Preference.OnPreferenceClickListener {
    
    final Pref pref;
    
    
    RateClickListener(
        final Pref pref
    ) {
        this.pref = pref;
    }
    
    
    @Override
    public final boolean onPreferenceClick(
        final Preference preference
    ) {
        AppUtils.openMarketPage();
        return true;
    }

}
