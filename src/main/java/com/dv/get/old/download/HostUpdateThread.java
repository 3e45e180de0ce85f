/*
 * Runs HostDb.updateAll on a separate thread to save every rule.
 */
package com.dv.get.old.download;

final class HostUpdateThread extends Thread {
    @Override
    public final void run() {
        HostDb.updateAll();
    }
}
