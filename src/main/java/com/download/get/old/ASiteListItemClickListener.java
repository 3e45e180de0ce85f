/*
 * Handles a pick in the saved-sites list by closing the list dialog and putting the chosen pattern
 * into the site name field.
 */
package com.download.get.old;

import android.view.View;
import android.widget.AdapterView;

final class ASiteListItemClickListener implements AdapterView.OnItemClickListener {


    private final String[] items;

    /**
     * items is the array the dialog shows, so list positions index it directly.
     */
    ASiteListItemClickListener(final String[] items) {
        super();
        this.items = items;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        SiteDialogs.dismiss();
        if (position >= 0 || position < items.length) {
            ASite.siteNameField.setText(items[position]);
        }
    }
}
