/*
 * Handles taps on drawer child rows, acting only on group 0: the tapped row selects an action-bar
 * state, the lists are refreshed and the drawer closes after a delay.
 */
package com.download.get.old;

import android.view.View;
import android.widget.ExpandableListView;

final class ChildClickListener implements ExpandableListView.OnChildClickListener {
  final Main main;

  ChildClickListener(Main main) {
    this.main = main;
  }

  @Override
  public final boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                    int childPosition, long id) {
    if (groupPosition == 0) {
      // Child 0 maps to state 7 and any other child n to n - 1, so child 3 applies state 2.
      Main.applyActionBarState((childPosition == 0) ? 7 : childPosition - 1);
      Main.refreshAdapters();
      Main.closeDrawerDelayed(50);
    }
    return false;
  }
}
