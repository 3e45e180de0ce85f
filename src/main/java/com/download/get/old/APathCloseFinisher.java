/*
 * Runnable posted by PathSecondListener that finishes the folder picker held by that listener.
 */
package com.download.get.old;

final class APathCloseFinisher implements Runnable {


    final PathSecondListener owner;

    APathCloseFinisher(final PathSecondListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.path.finish();
    }
}
