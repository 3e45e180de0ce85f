/*
 * Click handler that closes the folder picker without storing anything, finishing it 50 ms later
 * through APathCloseFinisher.
 */
package com.download.get.old;

import android.view.View;

final class PathCloseListener implements View.OnClickListener {


    final APath path;

    PathCloseListener(final APath path) {
        super();
        this.path = path;
    }

    @Override
    public final void onClick(final View clicked) {
        clicked.postDelayed(new APathCloseFinisher(this), 50);
    }
}
