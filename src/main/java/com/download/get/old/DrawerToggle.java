package com.download.get.old;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import com.dv.get.old.download.LinkList;

final class DrawerToggle extends ActionBarDrawerToggle {
  final Main main;

  DrawerToggle(Main main, Activity activity, DrawerLayout drawerLayout, int drawerImageRes) {
    super(activity, drawerLayout, drawerImageRes, R.string.app_name, R.string.app_name);
    this.main = main;
  }

  @Override
  public final void onDrawerClosed(View view) {
    // Closing the drawer sets drawerClosed; opening it clears it again.
    Main.drawerClosed = true;

    if (Pref.noteFlag) {
      // Pending notifications are dropped on every drawer close while noteFlag is set.
      LinkList.clearNotifications();
    }
  }

  @Override
  public final void onDrawerOpened(View drawerView) {
    Main.drawerClosed = false;
  }

  @Override
  public final void onDrawerStateChanged(int newState) {
    // State 0 is idle, so listIdle is true only while the drawer is not being dragged or settling.
    Main.listIdle = newState == DrawerLayout.STATE_IDLE;

    // 2: drawer is settling
    if (newState == DrawerLayout.STATE_SETTLING) {
      // Clears the selection only when the drawer menu is not already open.
      if (!Main.drawerLayout.isDrawerOpen(Main.drawerMenuLayout)) {
        Main.clearSelection();
      }
    }
  }
}
