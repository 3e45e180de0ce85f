package com.download.get.old;

import android.view.View;
import android.widget.AdapterView;

/**
 * Fills the AFine text field from the chosen list row.
 */
final class DialogItemClickListener implements AdapterView.OnItemClickListener {
    DialogItemClickListener() {
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        DialogManager.dismissDialog();
        // Row 0 takes the custom user agent and row 6 takes Pref.downCustom; other rows index
        // userAgents directly.
        if (position == 0) {
            AFine.nameEdit.setText(AppUtils.customUserAgent);
        } else if (position == 6) {
            AFine.nameEdit.setText(Pref.downCustom);
        } else {
            // userAgents must have more entries than the highest row shown, or this throws.
            AFine.nameEdit.setText(AppUtils.userAgents[position]);
        }
    }
}
