/*
 * Runnable posted by PathConfirmListener that finishes the folder picker held by that listener.
 */
package com.download.get.old;

final class APathConfirmFinisher implements Runnable {


    final PathConfirmListener owner;

    APathConfirmFinisher(final PathConfirmListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.path.finish();
    }
}
