/*
 * Click handler for the four-item MultiChoicePreference dialog. Items 0 and 1 form one exclusive
 * pair, and items 2 and 3 form another. A click sets the partner item to the opposite state in the
 * list view, in the shared checkedItems array and in the preference's pendingValues.
 */
package com.dv.get.old.pref;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

final class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

	final MultiChoicePreference multiChoicePreference;
	private final boolean[] checkedItems;

	MultiChoiceListener(MultiChoicePreference multiChoicePreference,
			boolean[] checkedItems) {
		this.multiChoicePreference = multiChoicePreference;
		this.checkedItems = checkedItems;
	}

	/**
	 * 判断是否属于其他选项的选中状态，如果是，需要强行变化其他互斥选项。
	 */
	public final void onClick(final DialogInterface dialog, final int which,
			final boolean isChecked) {
		final ListView listView = ((AlertDialog) multiChoicePreference
				.getDialog()).getListView();
		// Clicks with no list view, or on items beyond 3, change nothing.
		if (listView != null) {
			if (which == 0) {
				// Checking item 0 adds its value and drops item 1's value; unchecking does the
				// reverse. After any click, pendingValues holds exactly one value of the pair.
				multiChoicePreference.pendingValues
						.add(multiChoicePreference.entryValues[isChecked ? 0 : 1]
								.toString());
				multiChoicePreference.pendingValues
						.remove(multiChoicePreference.entryValues[isChecked ? 1
								: 0].toString());
				listView.setItemChecked(0, isChecked);
				listView.setItemChecked(1, !isChecked);
				// checkedItems is the array handed to the dialog builder, so it is kept in step
				// with the list view.
				checkedItems[0] = isChecked;
				checkedItems[1] = !isChecked;
			} else if (which == 1) {
				multiChoicePreference.pendingValues
						.add(multiChoicePreference.entryValues[isChecked ? 1
								: 0].toString());
				multiChoicePreference.pendingValues
						.remove(multiChoicePreference.entryValues[isChecked ? 0
								: 1].toString());
				listView.setItemChecked(0, !isChecked);
				listView.setItemChecked(1, isChecked);
				checkedItems[0] = !isChecked;
				checkedItems[1] = isChecked;
			} else if (which == 2) {
				// For example, unchecking item 2 adds entryValues[3], removes entryValues[2] and
				// checks item 3.
				multiChoicePreference.pendingValues
						.add(multiChoicePreference.entryValues[isChecked ? 2
								: 3].toString());
				multiChoicePreference.pendingValues
						.remove(multiChoicePreference.entryValues[isChecked ? 3
								: 2].toString());
				listView.setItemChecked(2, isChecked);
				listView.setItemChecked(3, !isChecked);
				checkedItems[2] = isChecked;
				checkedItems[3] = !isChecked;
			} else if (which == 3) {
				multiChoicePreference.pendingValues
						.add(multiChoicePreference.entryValues[isChecked ? 3
								: 2].toString());
				multiChoicePreference.pendingValues
						.remove(multiChoicePreference.entryValues[isChecked ? 2
								: 3].toString());
				listView.setItemChecked(2, !isChecked);
				listView.setItemChecked(3, isChecked);
				checkedItems[2] = !isChecked;
				checkedItems[3] = isChecked;
			}
		}
	}
}
