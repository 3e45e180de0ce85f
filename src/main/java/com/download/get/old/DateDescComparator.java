/*
 * Orders download items by their order field, largest first, for sort mode 5. Using < and > rather
 * than subtraction means large values cannot overflow the result.
 */
package com.download.get.old;

import java.util.Comparator;

import com.dv.get.old.download.DownloadItem;

final class DateDescComparator implements Comparator
{

	final ListAdapter owner;

	DateDescComparator(ListAdapter adapter)
	{

		owner = adapter;

	}

	@Override
	public final int compare(Object object1, Object object2)
	{

		DownloadItem item1 = (DownloadItem) object1;
		DownloadItem item2 = (DownloadItem) object2;

		return item1.order < item2.order ? 1 : item1.order > item2.order ? -1 : 0;

	}

}
