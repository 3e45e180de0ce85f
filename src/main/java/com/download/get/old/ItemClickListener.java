/*
 * Handles a tap in the pasted-links list: closes the dialog and puts the tapped line, trimmed,
 * into the editor's URL field.
 */
package com.download.get.old;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    private final String[] lines;

    ItemClickListener(final String[] pastedLines) {
        lines = pastedLines;
    }

    @Override
    public final void onItemClick(final AdapterView parent, final View view,
            final int position, final long id) {
        DialogHelper.dismissDialog();
        // position indexes the same array that the list shows.
        AEditor.setUrlText(lines[position].trim());
    }
}
