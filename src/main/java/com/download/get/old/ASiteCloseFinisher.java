/*
 * Runnable posted by SiteSaveListener that finishes the site screen held by that listener.
 */
package com.download.get.old;

final class ASiteCloseFinisher implements Runnable {


    final SiteSaveListener owner;

    ASiteCloseFinisher(final SiteSaveListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.site.finish();
    }
}
