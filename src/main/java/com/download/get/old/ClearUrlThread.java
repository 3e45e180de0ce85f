package com.download.get.old;

final class ClearUrlThread extends Thread {
    
    final PageClient owner;
    ClearUrlThread(PageClient owner) { this.owner = owner; }
    
    // Lets the same media URL be caught again after a pause
    @Override
    public final void run() {
        // Clears the last media URL after three seconds.
        AppUtils.sleep(3000L);
        Web.lastMediaUrl = null;
    }
    
}
