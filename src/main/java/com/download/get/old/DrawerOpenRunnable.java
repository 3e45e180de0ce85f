package com.download.get.old;

final class DrawerOpenRunnable implements Runnable {
    
    @Override
    public final void run() {
        if (Web.drawer != null) Web.drawer.f(Web.drawerGravity);
    }
    
}
