/*
 * Holds a static list of download items, answers queries on it, reorders it and starts or requeues
 * downloads by their state codes. Writers change the list under its own lock and then renumber
 * each item's order to match its index. Readers iterate a clone taken under that lock, so they see
 * a fixed snapshot. Screen views are built from the category, the type and the filter settings in
 * Pref and Main, and deletions are handed to LinkDatabase or FileDeleteThread on background
 * threads.
 */
package com.dv.get.old.download;

import com.download.get.old.AppUtils;
import com.download.get.old.Main;
import com.download.get.old.Pref;
import com.download.get.old.R;

import java.util.ArrayList;
import java.util.Collections;

public final class LinkList {

	private static ArrayList items = new ArrayList();
	/**
	 * Last parallel-download count seen by refreshLimit; -1 until its first call.
	 */
	private static int limit = -1;

	/**
	 * Returns the first item in list order whose name equals filename ignoring case, or null;
	 * filename must not be null.
	 */
	public static DownloadItem findByName(final String filename) {
		for (DownloadItem item : (ArrayList<DownloadItem>) copyItems()) {
			if (filename.compareToIgnoreCase(item.fileName) == 0) return item;
		}
		return null;
	}

	public static ArrayList copyItems() {
		synchronized (items) {
			return (ArrayList) items.clone();
		}
	}

	/**
	 * Type 0 keeps items whose state is neither 2 nor 4, type 1 keeps those in state 2 or 4, and
	 * any other type yields an empty list.
	 */
	public static ArrayList listByType(final int type) {
		final ArrayList list = new ArrayList();
		for (DownloadItem item : (ArrayList<DownloadItem>) copyItems()) {
			if ((type == 0 && item.state != 2 && item.state != 4) || (type == 1 && (item.state == 2 || item.state == 4))) {
				list.add(item);
			}
		}
		return list;
	}

	public static ArrayList listByCategory(final int type, final int category) {
		return filterItems(type, category, null);
	}

	// Items of the category (7 = all) that pass the current state filters and, if given, contain the query in their name.
	public static ArrayList filterItems(final int type, final int category, final String query) {
		final ArrayList list = new ArrayList();
		for (DownloadItem item : (ArrayList<DownloadItem>) copyItems()) {
			// With Pref.listFlag set, only actionFilterOne decides and type is ignored: 0 keeps
			// all, 1 state 0, 2 states 1 or 3, 3 state 4, 4 state 2. Without it, type 0 uses
			// actionFilterOne (0 keeps states other than 2 and 4) and type 1 uses actionFilterTwo
			// (0 keeps states 2 and 4, 3 state 4, 4 state 2). Example: listFlag off, type 0,
			// filter 2 keeps a state-3 item and drops a state-0 one.
			if ((category == 7 || item.category == category) && !((!Pref.listFlag || !(
					(Main.actionFilterOne == 0) ||
					(Main.actionFilterOne == 1 && item.state == 0) ||
					(Main.actionFilterOne == 2 && (item.state == 1 || item.state == 3)) ||
					(Main.actionFilterOne == 3 && item.state == 4) ||
					(Main.actionFilterOne == 4 && item.state == 2)))
					&& (Pref.listFlag || (

					!(type == 0 && (
						(Main.actionFilterOne == 1 && item.state == 0) ||
						(Main.actionFilterOne == 2 && (item.state == 1 || item.state == 3)) ||
						(Main.actionFilterOne == 0 && item.state != 2 && item.state != 4)))
					&& !(type == 1 && (
						(Main.actionFilterTwo == 3 && item.state == 4) ||
						(Main.actionFilterTwo == 4 && item.state == 2) ||
						(Main.actionFilterTwo == 0 && (item.state == 2 || item.state == 4)))))))) {

				// Only the name is lowercased, so the query must be lower case to match.
				if (query != null && ((query == null || !item.fileName.toLowerCase().contains(query)))) continue;
				list.add(item);
			}
		}
		return list;
	}

	public static ArrayList listExcluding(final int type, final int category, final ArrayList excluded) {
		final ArrayList list = filterItems(type, category, null);
		// remove drops the first equal item, so excluded items that are not in the view change
		// nothing.
		for (DownloadItem item : (ArrayList<DownloadItem>) excluded) list.remove(item);
		return list;
	}

	public static void removeByType(final int type, final int category, final int state) {
		final ArrayList list = new ArrayList();
		for (DownloadItem item : (ArrayList<DownloadItem>) listByCategory(type, category)) {
			// A state of -1 takes every item in the view.
			if (state != -1 && item.state != state) continue;
			item.stopAndReset();
			list.add(item);
		}
		// Positions are renumbered once after all resets, then the rows go to a background delete.
		updatePositions();
		LinkDatabase.deleteAsync(list);
	}

	public static void moveDown(final int type, final int category, final ArrayList selected, final boolean toEnd) {
		synchronized (items) {
			final ArrayList visible = new ArrayList();
			// Before sorting, each selected item's order is set to its current index in the full
			// list.
			final ArrayList copy = (ArrayList) selected.clone();
			for (DownloadItem item : (ArrayList<DownloadItem>) copy) item.order = indexOfItem(item);
			Collections.sort(copy);
			if (toEnd) {
				visible.clear();
				visible.addAll(listByCategory(type, category));
				if (visible.size() == 0) return;
				// Selected items are moved, in ascending order, to just after the last visible
				// item. Example: [A,B,C,D] all visible, selected A and B, index 3: removing A and
				// inserting it at 3 gives [B,C,D,A], then B gives [C,D,A,B].
				final int index = items.indexOf(visible.get(visible.size() - 1));
				for (DownloadItem item : (ArrayList<DownloadItem>) copy) {
					items.remove(item);
					items.add(index, item);
				}
			} else {
				// Working from the bottom, each selected item swaps places in the full list with
				// the next visible item, so hidden items in between stay put. The view is rebuilt
				// on each pass because the last swap changed it. An item whose next visible
				// neighbour is also selected does not move, so a selected block at the end stays
				// together.
				Collections.reverse(copy);
				for (DownloadItem item : (ArrayList<DownloadItem>) copy) {
					visible.clear();
					visible.addAll(listByCategory(type, category));
					final int oldIndex = visible.indexOf(item);
					if (oldIndex == -1 || oldIndex == visible.size() - 1) continue;
					final DownloadItem next = (DownloadItem) visible.get(oldIndex + 1);
					if (copy.contains(next)) continue;
					final int index1 = items.indexOf(item);
					final int index2 = items.indexOf(next);
					items.set(index2, item);
					items.set(index1, next);
				}
			}
			updatePositions();
		}
	}

	public static void addItem(final DownloadItem item) {
		synchronized (items) {
			// Pref.downAdd 0 puts new items at the front, any other value at the end.
			if (Pref.downAdd == 0) items.add(0, item);
			else items.add(item);
			updatePositions();
		}
	}

	public static void cancelAndRemove(final ArrayList selected) {
		if (selected.size() != 0) {
			// The copy goes to the delete thread because selected is cleared straight after.
			final ArrayList copy = (ArrayList) selected.clone();
			for (DownloadItem item : (ArrayList<DownloadItem>) copy) {
				item.stopAndReset();
			}
			updatePositions();
			LinkDatabase.deleteAsync(copy);
			selected.clear();
		}
	}

	private static void processEntries(final ArrayList selected, final boolean restart) {
		if (selected.size() != 0) {
			// Sorted, then cloned for FileDeleteThread, because the caller's list is cleared right
			// after the thread starts.
			Collections.sort(selected);
			final ArrayList copy = (ArrayList) (selected.clone());
			final ArrayList removed = new ArrayList();
			new FileDeleteThread(copy, removed, restart).start();
			selected.clear();
		}
	}

	public static int countByState(final int state) {
		int counter = 0;
		for (DownloadItem item : (ArrayList<DownloadItem>) copyItems()) {
			if (state == item.state) ++counter;
		}
		return counter;
	}

	public static DownloadItem findByLink(final String url) {
		for (DownloadItem item : (ArrayList<DownloadItem>) copyItems()) {
			if (url.compareToIgnoreCase(item.url) == 0) return item;
		}
		return null;
	}

	public static ArrayList listDownloading() {
		final ArrayList list = new ArrayList();
		for (DownloadItem item : (ArrayList<DownloadItem>) copyItems()) {
			if (item.state == 1) list.add(item);
		}
		return list;
	}

	public static void moveUp(final int type, final int category, final ArrayList selected, final boolean toTop) {
		synchronized (items) {
			final ArrayList visible = new ArrayList();
			final ArrayList copy = (ArrayList) selected.clone();
			for (DownloadItem item : (ArrayList<DownloadItem>) copy) item.order = indexOfItem(item);
			Collections.sort(copy);
			if (toTop) {
				visible.clear();
				visible.addAll(listByCategory(type, category));
				if (visible.size() == 0) return;
				// Mirrors the move to the end: the selected items are inserted at the first
				// visible item's index in reverse order, so they keep their order. Example:
				// [A,B,C,D], selected C and D, gives [D,A,B,C] and then [C,D,A,B].
				final int index = items.indexOf(visible.get(0));
				Collections.reverse(copy);
				for (DownloadItem item : (ArrayList<DownloadItem>) copy) {
					items.remove(item);
					items.add(index, item);
				}
			} else {
				for (DownloadItem item : (ArrayList<DownloadItem>) copy) {
					visible.clear();
					visible.addAll(listByCategory(type, category));
					final int oldIndex = visible.indexOf(item);
					if (oldIndex == -1 || oldIndex == 0) continue;
					final DownloadItem previous = (DownloadItem) visible.get(oldIndex - 1);
					if (copy.contains(previous)) continue;
					final int index1 = items.indexOf(item);
					final int index2 = items.indexOf(previous);
					items.set(index2, item);
					items.set(index1, previous);
				}
			}
			updatePositions();
		}
	}

	public static void removeItem(final DownloadItem item) {
		synchronized (items) {
			items.remove(item);
			updatePositions();
		}
	}

	public static void deleteEntries(final ArrayList selected) {
		processEntries(selected, false);
	}

	public static int countMatching(final int category, final int state) {
		int counter = 0;
		for (DownloadItem item : (ArrayList<DownloadItem>) copyItems()) {
			if ((category == item.category || category == 7)
					&& (state == item.state || state == -1)) ++counter;
		}
		return counter;
	}

	public static int indexOfItem(final DownloadItem item) {
		synchronized (items) {
			return items.indexOf(item);
		}
	}

	public static int countByHost(final String url) {
		// Counts running items (state 1) whose host resolves to the very same HostEntry object as
		// url; if url has no entry, the count is 0.
		final HostEntry entry = HostRules.findForUrl(url);
		if (entry != null) {
			int counter = 0;
			for (DownloadItem item : (ArrayList<DownloadItem>) copyItems()) {
				if (item.state == 1 && entry == HostRules.findForUrl(AppUtils.getHost(item.url))) ++counter;
			}
			return counter;
		} else return 0;
	}

	public static void resetFlags() {
		for (DownloadItem item : (ArrayList<DownloadItem>) copyItems()) item.rowColorsApplied = false;
	}


	public static void startPending(final int category) {
		// The view follows the current filters, so only the items shown for type 0 in that
		// category are started.
		for (DownloadItem item : (ArrayList<DownloadItem>) listByCategory(0, category)) {
			if (item.state == 0) item.startDownload();
		}
	}

	public static void restartEntries(final ArrayList selected) {
		processEntries(selected, true);
	}

	public static void clearNotifications() {
		try {
			AppUtils.initNotification();
			AppUtils.notificationManager.cancelAll();
		} catch (Throwable e) {
		}
		for (DownloadItem item : (ArrayList<DownloadItem>) copyItems()) {
			// Builders are dropped even when cancelling the notifications failed.
			item.notificationBuilder = null;
		}
	}

	public static void addAllItems(final ArrayList newItems) {
		synchronized (items) {
			// With Pref.downAdd 0 the whole batch goes to the front and keeps its own order.
			if (Pref.downAdd == 0) items.addAll(0, newItems);
			else items.addAll(newItems);
			updatePositions();
		}
	}

	public static void requeueByCategory(final int category) {
		for (DownloadItem item : (ArrayList<DownloadItem>) listByCategory(0, category)) {
			if (item.state == 1 || item.state == 3) item.state = 0;
		}
	}

	public static DownloadItem getItem(final int position) {
		synchronized (items) {
			return (DownloadItem) items.get(position);
		}
	}

	public static void startQueued() {
		for (DownloadItem item : (ArrayList<DownloadItem>) copyItems()) {
			if (item.state == 0 || item.state == 4) item.startDownload();
		}
	}

	public static void startAllPending() {
		for (DownloadItem item : (ArrayList<DownloadItem>) listByType(0)) {
			if (item.state == 0) item.startDownload();
		}
	}

	public static void requeueAll() {
		for (DownloadItem item : (ArrayList<DownloadItem>) copyItems()) {
			if (item.state == 1 || item.state == 3) item.state = 0;
		}
	}

	public static void requeueVisible() {
		for (DownloadItem item : (ArrayList<DownloadItem>) listByType(0)) {
			if (item.state == 1 || item.state == 3) item.state = 0;
		}
	}

	// When the configured number of parallel downloads changes, start waiting items or put running ones back to waiting.
	public static void refreshLimit() {
		final int configured = Pref.getDownLoads();
		if (limit == -1) {
			// The first call only records the setting.
			limit = configured;
		} else if (limit != configured) {
			limit = configured;
			final int downloading = countByState(1);
			// Waiting items (state 3) are started in list order, recounting the running items
			// after each start, until the limit is reached.
			if (downloading < limit &&
					countByState(3) != 0) {
				for (DownloadItem item : (ArrayList<DownloadItem>) copyItems()) {
					if (item.state == 3) {
						if (countByState(1) < limit) {
							item.startDownload();
						} else break;
					}
				}
			} else if (downloading > limit) {
				// Running items are set to 3 from the end of the list until no more than limit
				// run, so the earliest keep going. Example: the limit falls from 2 to 1 with
				// running items at 0 and 4; item 4 becomes state 3, then the count is 1 and the
				// loop stops.
				final ArrayList list = copyItems();
				for (int i = list.size() - 1; i != -1; --i) {
					final DownloadItem item = (DownloadItem) list.get(i);
					if (item.state == 1) {
						if (countByState(1) > limit) {
							item.state = 3;
						} else break;
					}
				}
			}
		}
	}

	public static void startFirstReady() {
		for (DownloadItem item : (ArrayList<DownloadItem>) copyItems()) {
			if (item.state == 3) {
				// Stops at the first waiting item that startDownload reports as started; those
				// that fail are passed over.
				if (item.startDownload()) break;
			}
		}
	}

	public static void clearItems() {
		synchronized (items) {
			items.clear();
		}
	}

	public static int size() {
		synchronized (items) {
			return items.size();
		}
	}

	public static String[] getNames() {
		try {
			final ArrayList names = new ArrayList();
			for (DownloadItem item : (ArrayList<DownloadItem>) copyItems()) names.add(item.fileName);
			// Names come in list order; any failure yields an empty array.
			return (String[]) names.toArray(new String[names.size()]);
		} catch (Throwable e) {
			return new String[0];
		}
	}

	public static void clearDeniedPaths() {
		for (DownloadItem item : (ArrayList<DownloadItem>) copyItems()) {
			// Items in state 4 whose description equals the urlTostoExt string get an empty local
			// path.
			if (item.state == 4 && item.description.compareTo(AppUtils.getResString(R.string.urlTostoExt)) == 0) {
				item.localPath = "";
			}
		}
	}

	/**
	 * Rewrites each item's order as its current index; the methods that add, move or remove items
	 * call it afterwards.
	 */
	private static void updatePositions() {
		synchronized (items) {
			for (int i = 0; i < items.size(); ++i) {
				((DownloadItem) items.get(i)).order = i;
			}
		}
	}
}
