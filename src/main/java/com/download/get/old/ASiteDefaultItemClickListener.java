/*
 * Handles a pick in the browser list: position 0 fills the alias field with the custom user agent,
 * position 6 with the agent name from preferences, and any other position with the userAgents
 * entry at that index.
 */
package com.download.get.old;

import android.view.View;
import android.widget.AdapterView;

final class ASiteDefaultItemClickListener implements AdapterView.OnItemClickListener {


    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // The list dialog is closed before the field changes.
        SiteDialogs.dismiss();
        if (position == 0) {
            ASite.aliasField.setText(AppUtils.customUserAgent);
        } else if (position == 6) {
            ASite.aliasField.setText(Pref.downCustom);
        } else {
            ASite.aliasField.setText(AppUtils.userAgents[position]);
        }
    }
}
