/*
 * Runs LinkDatabase.deleteLinks on a background thread for the list given at construction.
 */
package com.dv.get.old.download;

import java.util.ArrayList;

final class DeleteThread extends Thread {

    private final ArrayList list;

    DeleteThread(final ArrayList list) {
        this.list = list;
    }

    @Override
    public final void run() {
        LinkDatabase.deleteLinks(list);
    }
}
