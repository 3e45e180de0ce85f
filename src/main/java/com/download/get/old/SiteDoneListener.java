/*
 * Click handler that finishes the site screen 50 ms after the click through ASiteCloseFinisher.
 */
package com.download.get.old;

import android.view.View;

final class SiteDoneListener implements View.OnClickListener {


    final ASite site;

    SiteDoneListener(final ASite site) {
        super();
        this.site = site;
    }

    @Override
    public final void onClick(final View clicked) {
        clicked.postDelayed(new ASiteCloseFinisher(this), 50);
    }
}
