/*
 * Runnable posted by SiteDoneListener that finishes the site screen held by that listener.
 */
package com.download.get.old;

final class ASiteCloseFinisher implements Runnable {


    final SiteDoneListener owner;

    ASiteCloseFinisher(final SiteDoneListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.site.finish();
    }
}
