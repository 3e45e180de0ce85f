/*
 * Runs HostDb.deleteEntry for one entry on a separate thread.
 */
package com.dv.get.old.download;

final class HostDeleteThread extends Thread {
    private final HostEntry entry;
    
    HostDeleteThread(HostEntry entry) {
        super();
        this.entry = entry;
    }
    
    @Override
    public final void run() {
        HostDb.deleteEntry(entry);
    }
}
