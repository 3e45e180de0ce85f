/*
 * Orders download items by file name ignoring case, for sort mode 0, so "a.zip" and "B.zip" sort
 * as if both were lower case.
 */
package com.download.get.old;

import java.util.Comparator;

import com.dv.get.old.download.DownloadItem;

final class NameAscComparator implements Comparator
{

	final ListAdapter owner;

	NameAscComparator(ListAdapter adapter)
	{

		owner = adapter;

	}

	@Override
	public final int compare(Object object1, Object object2)
	{

		DownloadItem item1 = (DownloadItem) object1;
		DownloadItem item2 = (DownloadItem) object2;

		return item1.fileName.compareToIgnoreCase(item2.fileName);

	}

}
