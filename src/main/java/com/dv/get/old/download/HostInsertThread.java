/*
 * Runs HostDb.insertAll for a list of entries on a separate thread, which also sets their row ids.
 */
package com.dv.get.old.download;

import java.util.ArrayList;

final class HostInsertThread extends Thread {
    private final ArrayList entries;
    
    HostInsertThread(ArrayList list) {
        super();
        entries = list;
    }
    
    @Override
    public final void run() {
        HostDb.insertAll(entries);
    }
}
