/*
 * Works through the selected download items in the background, deleting each one's local file and
 * then either restarting its download from zero or removing it from the list. Only idle items
 * (phase -1) are handled, and each handled item is collected in removed. When not restarting, the
 * rows of the collected items are deleted from the database at the end.
 */
package com.dv.get.old.download;

import com.download.get.old.AppUtils;

import java.io.File;
import java.util.ArrayList;

final class FileDeleteThread extends Thread {

	private final ArrayList items;
	private final ArrayList removed;
	private final boolean restart;

	FileDeleteThread(final ArrayList items, final ArrayList removed, final boolean restart) {
		this.items = items;
		this.removed = removed;
		this.restart = restart;
	}

	@Override
	public final void run() {
		for (DownloadItem item : (ArrayList<DownloadItem>) items) {
			// Only items that are not busy with another operation
			if (item.phase == -1) {
				removed.add(item);
				item.cancelNotification();
				if (restart) item.phase = 14;
				else item.phase = 12;
				// A running or waiting item is set back to 0 and given two seconds before its file
				// is deleted.
				if (item.state == 1 || item.state == 3) {
					item.state = 0;
					AppUtils.sleep(2000L);
				}
				if (new File(item.localPath).delete()) AppUtils.updateItem(item, false);
				item.phase = -1;
				if (restart) {
					item.downloadedBytes = 0L;
					item.totalBytes = 0L;
					item.speedBytes = 0L;
					item.elapsedTime = 0L;
					item.remainingTime = 0L;
					item.segments.clearSegments();
					item.startDownload();
				} else {
					LinkList.removeItem(item);
				}
			}
		}
		if (!restart) LinkDatabase.deleteAsync(removed);
	}
}
