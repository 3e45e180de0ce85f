/*
 * Runnable posted by PathCloseListener that finishes the folder picker held by that listener.
 */
package com.download.get.old;

final class APathCloseFinisher implements Runnable {


    final PathCloseListener owner;

    APathCloseFinisher(final PathCloseListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.path.finish();
    }
}
