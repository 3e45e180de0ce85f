/*
 * When run, closes the side menu drawer if the drawer layout exists.
 */
package com.download.get.old;

final class DrawerCloseRunnable implements Runnable {
    
    @Override
    public final void run() {
        if (Web.drawerLayout != null) Web.drawerLayout.closeDrawer(Web.drawerMenuLayout);
    }
    
}
