package com.download.get.old;

import android.view.View;

/**
 * Opens the user agent choice dialog for the AFine screen.
 */
final class ShowDialogClickListener implements View.OnClickListener {
    final AFine fine;

    ShowDialogClickListener(AFine fine) {
        this.fine = fine;
    }

    @Override
    public final void onClick(View view) {
        DialogManager.showDialog();
    }
}
