/*
 * Click handler that only dismisses the dialog held in DialogHolder, leaving the picker screen
 * open.
 */
package com.download.get.old;

import android.view.View;

final class PathCancelListener implements View.OnClickListener {


    final APath path;

    PathCancelListener(final APath path) {
        super();
        this.path = path;
    }

    @Override
    public final void onClick(final View clicked) {
        DialogHolder.dismiss();
    }
}
