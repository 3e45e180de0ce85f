/*
 * Keeps at most one drawer group expanded and tracks which one is open.
 */
package com.download.get.old;

import android.widget.ExpandableListView;

final class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
  final Main main;

  GroupExpandListener(Main main) {
    this.main = main;
  }

  @Override
  public final void onGroupExpand(int groupPosition) {
    // The previously expanded group is collapsed only if it differs from the new one.
    if (Main.actionCategories != -1 && Main.actionCategories !=
        groupPosition) main.expandableList.collapseGroup(Main.actionCategories);
    // Only groups 0 and 2 show counts.
    Main.countsShown = groupPosition == 0 || groupPosition == 2;
    // These assignments come after the collapse, so they hold the new group even if collapsing
    // runs GroupCollapseListener's reset.
    Main.actionCategories = groupPosition;
  }
}
