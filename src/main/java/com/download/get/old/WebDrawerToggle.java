/*
 * Drawer toggle for the browser that records whether the drawer is at rest and clears the list
 * selection when the drawer starts settling while not fully open.
 */
package com.download.get.old;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;

final class WebDrawerToggle extends ActionBarDrawerToggle {
    final Web owner;
    WebDrawerToggle(Web web, Activity activity, DrawerLayout layout, int drawerImageRes) {
        super(activity, layout, drawerImageRes, R.string.app_name, R.string.app_name);
        owner = web;
    }
    @Override
    public final void onDrawerStateChanged(int state) {
        // scrollIdle is true only in STATE_IDLE, so dragging or settling marks the list as busy.
        Web.scrollIdle = state == DrawerLayout.STATE_IDLE;
        if (state == DrawerLayout.STATE_SETTLING) {
            if (!Web.drawerLayout.isDrawerOpen(Web.drawerMenuLayout)) Web.clearSelection();
        }
    }
}
