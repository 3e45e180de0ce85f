/*
 * Closes the drawer menu when a drawer layout exists.
 */
package com.download.get.old;

final class CloseDrawerRunnable implements Runnable {
  @Override
  public final void run() {
    if (Main.drawerLayout != null) Main.drawerLayout.closeDrawer(Main.drawerMenuLayout);
  }
}
