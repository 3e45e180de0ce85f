/*
 * Resets the drawer's group tracking when any group collapses.
 */
package com.download.get.old;

import android.widget.ExpandableListView;

final class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {
  final Main main;

  GroupCollapseListener(Main main) {
    this.main = main;
  }

  @Override
  public final void onGroupCollapse(int groupPosition) {
    Main.countsShown = false;
    // -1 is the value GroupExpandListener reads as no group being expanded.
    Main.actionCategories = -1;
  }
}
