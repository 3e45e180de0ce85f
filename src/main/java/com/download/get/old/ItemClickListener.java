package com.download.get.old;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    private final String[] lines;

    ItemClickListener(final String[] paramArrayOfString) {
        lines = paramArrayOfString;
    }

    @Override
    public final void onItemClick(final AdapterView paramAdapterView, final View paramView,
            final int paramInt, final long paramLong) {
        DialogHelper.dismissDialog();
        // The chosen line is trimmed before it goes into the URL field.
        AEditor.setUrlText(lines[paramInt].trim());
    }
}
