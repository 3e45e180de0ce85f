/*
 * Click handler that dismisses the held dialog and then removes every BookRegistry entry of type
 * 2.
 */
package com.download.get.old;

import android.view.View;

import com.dv.get.old.download.BookRegistry;

final class PathClearListener implements View.OnClickListener {


    final APath path;

    PathClearListener(final APath path) {
        super();
        this.path = path;
    }

    @Override
    public final void onClick(final View clicked) {
        DialogHolder.dismiss();
        BookRegistry.removeByType(2);
    }
}
