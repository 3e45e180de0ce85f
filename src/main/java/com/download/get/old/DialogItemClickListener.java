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
        // Row 0 takes the custom user agent and row 6 takes Pref.userAgent; other rows index
        // userAgents directly.
        if (position == 0) {
            AFine.textField.setText(AppUtils.customUserAgent);
        } else if (position == 6) {
            AFine.textField.setText(Pref.userAgent);
        } else {
            // userAgents must have more entries than the highest row shown, or this throws.
            AFine.textField.setText(AppUtils.userAgents[position]);
        }
    }
}
