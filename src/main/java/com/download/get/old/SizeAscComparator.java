/*
 * Orders download items by totalBytes, smallest first, for sort mode 3. Equal sizes return 0, so
 * the stable Collections.sort keeps their existing order.
 */
package com.download.get.old;

import java.util.Comparator;

import com.dv.get.old.download.DownloadItem;

final class SizeAscComparator implements Comparator
{

	final ListAdapter owner;

	SizeAscComparator(ListAdapter adapter)
	{

		owner = adapter;

	}

	@Override
	public final int compare(Object object1, Object object2)
	{

		DownloadItem item1 = (DownloadItem) object1;
		DownloadItem item2 = (DownloadItem) object2;

		return item1.totalBytes < item2.totalBytes ? -1 : item1.totalBytes > item2.totalBytes ? 1 : 0;

	}

}
