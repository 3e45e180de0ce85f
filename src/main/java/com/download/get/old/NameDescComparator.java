/*
 * Reverses the case-insensitive file name order by negating compareToIgnoreCase, giving Z-to-A
 * order for sort mode 1.
 */
package com.download.get.old;

import java.util.Comparator;

import com.dv.get.old.download.DownloadItem;

final class NameDescComparator implements Comparator
{

	final ListAdapter owner;

	NameDescComparator(ListAdapter adapter)
	{

		owner = adapter;

	}

	@Override
	public final int compare(Object object1, Object object2)
	{

		DownloadItem item1 = (DownloadItem) object1;
		DownloadItem item2 = (DownloadItem) object2;

		return -item1.fileName.compareToIgnoreCase(item2.fileName);

	}

}
