package com.download.get.old;

import android.view.View;
import android.widget.AdapterView;

/**
 * Maps a tapped list row to its string and hands it to AEditor.
 */
final class ArrayItemClickListener implements AdapterView.OnItemClickListener {
    private final String[] items;

    ArrayItemClickListener(String[] items) {
        this.items = items;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The dialog is closed before the selection is applied.
        DialogHelper.dismissDialog();
        // position must be below items.length, or this throws ArrayIndexOutOfBoundsException.
        AEditor.setFileNameText(this.items[position]);
    }
}
