/*
 * Backs one page of the download list. It holds a filtered, sorted list of download items and
 * turns each into a row with a name, sizes, status text, icons and a one-pixel-high progress
 * bitmap, and it toggles an item's selection when either click area of its row is tapped.
 * notifyDataSetChanged rebuilds that list from LinkList, and getView reads from it.
 * periodicRefresh and refreshVisibleRows are meant to be called over and over. They share
 * refreshTicks and do real work only when Main.listIdle is set or the counter has passed 60.
 */
package com.download.get.old;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dv.get.old.download.DownloadItem;
import com.dv.get.old.download.LinkList;

import java.util.ArrayList;
import java.util.Collections;

final class ListAdapter extends BaseAdapter implements View.OnClickListener
{

	/**
	 * Indexed by DownloadItem.category in getView. A category outside 0..6 throws, the outer catch
	 * in getView takes it, and the row becomes DownloadRowHolder.emptyView.
	 */
	private int[] statusIcons = new int[]
	{
			R.drawable.status_unknown, R.drawable.status_complete, R.drawable.status_incomplete, R.drawable.status_network, R.drawable.status_limit, R.drawable.status_error, R.drawable.status_speed
	};

	/**
	 * Item of the row currently being bound; overwritten on every getView call.
	 */
	private DownloadItem currentItem;

	/**
	 * Filled only by notifyDataSetChanged, so getCount is 0 until the first notify.
	 */
	private ArrayList items;

	private LayoutInflater inflater;

	/**
	 * 0 until the network type is first sampled; afterwards 1 when
	 * AppUtils.isOnMobileNetwork() was true and 2 otherwise.
	 */
	private int networkState;

	private int newNetworkState;

	private int networkTicks;

	private int sideListTicks;

	private DownloadItem pendingItem;

	private DownloadItem visibleItem;

	/**
	 * Shared by periodicRefresh and refreshVisibleRows, so calling both advances one counter.
	 */
	public int refreshTicks;

	public int itemCount;

	/**
	 * Index of the pending scroll item in items, or -1 when that item is not in the current
	 * filter.
	 */
	public int selectedPosition;

	ListAdapter()
	{

		items = new ArrayList();
		networkState = 0;
		newNetworkState = 0;
		networkTicks = 0;
		sideListTicks = 0;
		refreshTicks = 0;
		itemCount = 0;
		selectedPosition = 0;

	}

	/**
	 * Rebinds only the visible rows of page 0 whose item has state 1 or phase 11 or 15. It passes
	 * each existing child view to getView so the row is updated in place without rebuilding the
	 * whole list.
	 */
	public final void refreshVisibleRows()
	{

		// Without the flag, refreshTicks climbs from 0 to 61 over 62 calls, and the next call does
		// the work and resets it.
		if (Main.listIdle || refreshTicks > 60)
		{
			Main.listIdle = true;
			refreshTicks = 0;

			int firstPos = Main.pages[0].listView.getFirstVisiblePosition();
			int lastPos = Main.pages[0].listView.getLastVisiblePosition();

			for (int posIndex = firstPos; posIndex <= lastPos; posIndex++)
			{
				visibleItem = (DownloadItem) Main.pages[0].listView.getItemAtPosition(posIndex);
				if (visibleItem != null && (visibleItem.state == 1 || visibleItem.phase == 11 || visibleItem.phase == 15))
				{
					// Children are indexed from the first visible row, so with firstPos 10 the row
					// at position 12 is child 2.
					Main.pages[0].adapter.getView(posIndex, Main.pages[0].listView.getChildAt(posIndex - firstPos), Main.pages[0].listView);
				}
			}
		} else
		{
			refreshTicks++;
		}

	}

	/**
	 * Full refresh pass. It reloads both page adapters and the aux adapter (each notify re-filters
	 * and re-sorts), refreshes the side list or network mode, updates the options menu, then
	 * scrolls to a pending item.
	 */
	public final void periodicRefresh()
	{

		if (Main.listIdle || refreshTicks > 60)
		{
			Main.listIdle = true;
			refreshTicks = 0;

			//Refresh both list pages
			if (Main.pages[0] != null)
			{
				Main.pages[0].adapter.notifyDataSetChanged();
			}

			if (Main.pages[1] != null)
			{
				Main.pages[1].adapter.notifyDataSetChanged();
			}

			if (Main.pagerAdapter != null)
			{
				Main.pagerAdapter.notifyDataSetChanged();
			}

			if (Main.countsShown)
			{
				// sideListTicks goes 0, 1, 2, 3 and only at 3 is the side list notified, so that
				// happens on every fourth full pass.
				if (sideListTicks > 2)
				{
					Main.drawerAdapter.notifyDataSetChanged();
					sideListTicks = 0;
				} else
				{
					sideListTicks++;
				}
			} else if (Main.actionCategories == 3 && Pref.downProfLag)
			{
				//Recheck the network type every few refreshes
				if (networkState != 0)
				{
					// The first pass only samples the network. Later passes resample when
					// networkTicks reaches 6, and the side adapter is notified only if the result
					// differs.
					networkTicks++;
					if (networkTicks > 5)
					{
						networkTicks = 0;
						newNetworkState = AppUtils.isOnMobileNetwork() ? 1 : 2;
						if (newNetworkState != networkState)
						{
							networkState = newNetworkState;
							Main.drawerAdapter.notifyDataSetChanged();
						}
					}
				} else
				{
					networkState = AppUtils.isOnMobileNetwork() ? 1 : 2;
				}
			}

			//Rebuild options menu when the item count changes
			itemCount = LinkList.copyItems().size();
			// Main.lastItemCount caches the last item count, so the menu is rebuilt only when the
			// count changes.
			if (Main.lastItemCount != itemCount)
			{
				// Catching Throwable also covers platforms where invalidateOptionsMenu is not
				// available.
				try
				{
					Main.lastItemCount = itemCount;
					Main.activityInstance.invalidateOptionsMenu();
				} catch (Throwable e)
				{
				}
			}

			//Scroll to selected position
			if ((Main.actionFullMode == 0 && Main.pendingScrollFirst != null) || (Main.actionFullMode == 1 && Main.pendingScrollSecond != null))
			{
				// Each page has its own pending item; only the one for the shown page is handled.
				pendingItem = Main.actionFullMode == 0 ? Main.pendingScrollFirst : Main.pendingScrollSecond;
				selectedPosition = items.indexOf(pendingItem);
				if (selectedPosition != -1)
				{
					int firstPos = Main.pages[Main.actionFullMode].listView.getFirstVisiblePosition();
					int lastPos = Main.pages[Main.actionFullMode].listView.getLastVisiblePosition();
					boolean visible = false;

					// Scans the visible range and stops at the first row holding the pending item.
					for (int posIndex = firstPos; posIndex <= lastPos; posIndex++)
					{
						if (Main.pages[Main.actionFullMode].listView.getItemAtPosition(posIndex) == pendingItem)
						{
							visible = true;
						} else
						{
							visible = false;
						}

						if (visible)
						{
							break;
						}
					}

					// Jumps only when the item is off screen, so a visible item does not make the
					// list move.
					if (!visible)
					{
						Main.pages[Main.actionFullMode].listView.setSelection(selectedPosition);
					}
				}

				// Cleared whether or not the item was found, so a filtered-out item is not retried
				// on every pass.
				if (Main.actionFullMode == 0)
				{
					Main.pendingScrollFirst = null;
				} else
				{
					Main.pendingScrollSecond = null;
				}
			}
		} else
		{
			refreshTicks++;
		}

	}

	@Override
	public final int getCount()
	{

		return items.size();

	}

	@Override
	public final Object getItem(int position)
	{

		// Positions past the end return null rather than throwing.
		return items.size() > position ? items.get(position) : null;

	}

	@Override
	public final long getItemId(int position)
	{

		return position;

	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{

		// The inflater comes from Main.activityInstance on first use, so that activity must exist
		// before the first row is drawn.
		if (inflater == null)
		{
			inflater = Main.activityInstance.getLayoutInflater();
		}

		// Out-of-range positions get the shared placeholder view.
		if (position >= items.size())
		{
			convertView = DownloadRowHolder.emptyView;
		} else
		{
			try
			{
				//GET ITEM
				currentItem = (DownloadItem) items.get(position);
				DownloadRowHolder viewHolder = null;
				//GET VIEW HOLDER FROM CONVERT VIEW
				if (convertView != null)
				{
					// A recycled view is reused only if its tag is a DownloadRowHolder; any other
					// view is discarded and a new row is inflated.
					viewHolder = (DownloadRowHolder) convertView.getTag();
				}
				//CHECK IF VALID CONVERT VIEW
				if (viewHolder == null)
				{
					convertView = null;
				}
				//CREATE NEW CONVERT VIEW IF NEEDED
				if (convertView == null)
				{
					convertView = inflater.inflate(R.layout.list_entry, null);
					//INIT ITEM VIEW HOLDER
					viewHolder = new DownloadRowHolder();
					viewHolder.nameText = (TextView) convertView.findViewById(R.id.entry_text);
					viewHolder.sizeText = (TextView) convertView.findViewById(R.id.entry_size);
					viewHolder.statusText = (TextView) convertView.findViewById(R.id.entry_status);
					viewHolder.progressText = (TextView) convertView.findViewById(R.id.entry_progress);
					viewHolder.thumbIcon = (ImageView) convertView.findViewById(R.id.entry_thumb);
					viewHolder.typeIcon = (ImageView) convertView.findViewById(R.id.entry_icon);
					viewHolder.actionIcon = (ImageView) convertView.findViewById(R.id.action_icon);
					viewHolder.leftLayout = (RelativeLayout) convertView.findViewById(R.id.entry_layout);
					viewHolder.rightLayout = (RelativeLayout) convertView.findViewById(R.id.action_click);
					// The bitmap is barWidth + 1 pixels wide and 1 pixel high. It is drawn into a
					// stretched thumbnail (FIT_XY) to act as the bar.
					viewHolder.bitmap = Bitmap.createBitmap(DownloadRowHolder.barWidth + 1, 1, Bitmap.Config.ARGB_8888);
					viewHolder.canvas = new Canvas(viewHolder.bitmap);
					//SET VIEW SCALE TYPE
					viewHolder.thumbIcon.setScaleType(ImageView.ScaleType.FIT_XY);
					//BIND ITEM VIEW HOLDER TO CONVERT VIEW
					convertView.setTag(viewHolder);
					//NEW VIEW NEEDS ITS COLORS APPLIED
					currentItem.rowColorsApplied = false;
					//CLICKABLE AREAS ONLY FROM API 14
					if (Build.VERSION.SDK_INT < 14)
					{
						// Below API 14 the click areas are hidden, and selection is shown by the
						// name color instead of the activated state.
						viewHolder.leftLayout.setVisibility(View.GONE);
						viewHolder.rightLayout.setVisibility(View.GONE);
					} else
					{
						viewHolder.leftLayout.setOnClickListener(this);
						viewHolder.rightLayout.setOnClickListener(this);
					}
				}
				//APPLY COLORS ONCE
				if (!currentItem.rowColorsApplied)
				{
					// The flag is set before the colors are applied, so this block runs once per
					// item until a freshly inflated row clears it again.
					currentItem.rowColorsApplied = true;
					Main.setTextColorIfChanged(viewHolder.nameText, Pref.textColorName);
					Main.setTextColorIfChanged(viewHolder.sizeText, Pref.textColorInfo);
					Main.setTextColorIfChanged(viewHolder.statusText, Pref.textColorInfo);
					Main.setTextColorIfChanged(viewHolder.progressText, Pref.textColorInfo);
					viewHolder.backgroundPaint.setColor(Pref.barBackColor);
					viewHolder.barPaint.setColor(Pref.barColor);
					viewHolder.progressPaint.setColor(Pref.barLoadColor);
				}
				//SET SELECTION STATE
				if (Build.VERSION.SDK_INT < 14)
				{
					// A checked item's name uses DownloadRowHolder.accentColor; otherwise it uses the
					// normal name color.
					Main.setTextColorIfChanged(viewHolder.nameText, Main.checkedItems.indexOf(currentItem) != -1 ? DownloadRowHolder.accentColor : Pref.textColorName);
					Main.setBoldIfChanged(viewHolder.nameText, Main.checkedItems.indexOf(currentItem) != -1);
				} else
				{
					// The item is stored on both click areas so onClick can find it without a
					// position.
					viewHolder.leftLayout.setTag(R.id.tag_item, currentItem);
					viewHolder.rightLayout.setTag(R.id.tag_item, currentItem);
					convertView.setActivated(Main.checkedItems.contains(currentItem));
				}
				//SET ENTRY NAME
				Main.setTextIfChanged(viewHolder.nameText, currentItem.fileName);
				//SET ENTRY CATEGORY ICON
				Main.setImageIcon(viewHolder.actionIcon, statusIcons[currentItem.category]);
				//SET DEFAULT BACKGROUND
				viewHolder.canvas.drawRect(0.0f, 0.0f, DownloadRowHolder.barWidth, 1.0f, viewHolder.backgroundPaint);
				//CHECK ENTRY PHASE MODE
				if (currentItem.phase == 10)
				{
					// Phase is checked before state: phases 10 to 17 decide the row, and only
					// other phases fall through to the state checks. The bar was just repainted
					// with the background color, so branches that draw nothing show an empty bar.
					Main.setImageIcon(viewHolder.typeIcon, R.drawable.download_queued);
					Main.setTextResIfChanged(viewHolder.statusText, currentItem.offline ? R.string.status_loading : R.string.status_delayed);
					Main.setTextIfChanged(viewHolder.sizeText, "");
					Main.setTextIfChanged(viewHolder.progressText, "");
				} else if (currentItem.phase == 12 || currentItem.phase == 14)
				{
					Main.setImageIcon(viewHolder.typeIcon, R.drawable.download_link);
					Main.setTextResIfChanged(viewHolder.statusText, R.string.stat_wait);
					Main.setTextIfChanged(viewHolder.sizeText, "");
					Main.setTextIfChanged(viewHolder.progressText, "");
				} else if (currentItem.phase == 15 || currentItem.phase == 16 || currentItem.phase == 17)
				{
					Main.setTextIfChanged(viewHolder.sizeText, AppUtils.formatSize(currentItem.allocatedBytes));
					Main.setTextIfChanged(viewHolder.progressText, AppUtils.formatSize(currentItem.existingBytes));
					if (currentItem.phase == 15)
					{
						Main.setImageIcon(viewHolder.typeIcon, R.drawable.download_link);
						Main.setTextResIfChanged(viewHolder.statusText, R.string.stat_file);
						// Bar width scales allocatedBytes against existingBytes; with barWidth 200,
						// allocatedBytes 30 and existingBytes 120 the bar is 200*30/120 = 50 pixels.
						viewHolder.canvas.drawRect(0.0f, 0.0f, DownloadRowHolder.barWidth * currentItem.allocatedBytes / currentItem.existingBytes, 1.0f, viewHolder.progressPaint);
					} else if (currentItem.phase == 16)
					{
						Main.setImageIcon(viewHolder.typeIcon, R.drawable.download_link);
						Main.setTextResIfChanged(viewHolder.statusText, R.string.stat_save);
					} else if (currentItem.phase == 17)
					{
						Main.setImageIcon(viewHolder.typeIcon, R.drawable.download_link);
						Main.setTextResIfChanged(viewHolder.statusText, R.string.stat_scan);
					}
				} else if (currentItem.phase == 11)
				{
					Main.setImageIcon(viewHolder.typeIcon, R.drawable.download_link);
					Main.setTextResIfChanged(viewHolder.statusText, R.string.stat_load);
					Main.setTextIfChanged(viewHolder.sizeText, AppUtils.formatSize(currentItem.allocatedBytes));
					Main.setTextIfChanged(viewHolder.progressText, AppUtils.formatSize(currentItem.totalBytes));
					// Same scaling with totalBytes as the whole: barWidth 200, allocatedBytes 50,
					// totalBytes 200 gives 50 pixels.
					viewHolder.canvas.drawRect(0.0f, 0.0f, DownloadRowHolder.barWidth * currentItem.allocatedBytes / currentItem.totalBytes, 1.0f, viewHolder.progressPaint);
				} else if (currentItem.phase == 13)
				{
					Main.setImageIcon(viewHolder.typeIcon, R.drawable.download_link);
					Main.setTextResIfChanged(viewHolder.statusText, R.string.stat_mem);
					Main.setTextIfChanged(viewHolder.sizeText, "");
					Main.setTextIfChanged(viewHolder.progressText, "");
				} else
					//CHECK ENTRY STATE MODE
					if (currentItem.state == 3)
					{
						Main.setImageIcon(viewHolder.typeIcon, R.drawable.download_complete);
						Main.setTextResIfChanged(viewHolder.statusText, R.string.stat_all);
						Main.setTextIfChanged(viewHolder.sizeText, "");
						Main.setTextIfChanged(viewHolder.progressText, "");
					} else if (currentItem.state == 4)
					{
						Main.setImageIcon(viewHolder.typeIcon, R.drawable.download_incomplete);
						// An empty description falls back to the generic partial-status string.
						if (currentItem.description.length() == 0)
						{
							Main.setTextResIfChanged(viewHolder.statusText, R.string.stat_part);
						} else
						{
							Main.setTextIfChanged(viewHolder.statusText, currentItem.description);
						}
						Main.setTextIfChanged(viewHolder.sizeText, "");
						Main.setTextIfChanged(viewHolder.progressText, "");
					} else if (currentItem.state == 2)
					{
						Main.setImageIcon(viewHolder.typeIcon, R.drawable.download_delayed);
						Main.setTextIfChanged(viewHolder.statusText, AppUtils.formatSpeed(currentItem.speedBytes));
						Main.setTextIfChanged(viewHolder.sizeText, AppUtils.formatSize(currentItem.totalBytes));
						Main.setTextIfChanged(viewHolder.progressText, AppUtils.formatDuration(currentItem.elapsedTime).toString());
						// State 2 always fills the whole bar with the state color.
						viewHolder.canvas.drawRect(0.0f, 0.0f, DownloadRowHolder.barWidth, 1.0f, viewHolder.barPaint);
					} else
					{
						if (currentItem.state == 0)
						{
							Main.setImageIcon(viewHolder.typeIcon, R.drawable.download_fresh);
						} else if (currentItem.state == 1)
						{
							Main.setImageIcon(viewHolder.typeIcon, R.drawable.download_running);
						}
						if (currentItem.offline && currentItem.state == 1)
						{
							Main.setTextResIfChanged(viewHolder.statusText, R.string.status_loading);
							Main.setTextIfChanged(viewHolder.sizeText, "");
							Main.setTextIfChanged(viewHolder.progressText, "");
						} else if (currentItem.phase == 18)
						{
							// Phase 18 here means items with state other than 2, 3 or 4; it shows
							// the item's statusCode between two resource strings.
							Main.setTextIfChanged(viewHolder.statusText, AppUtils.getResString(R.string.warn_code) + " " + currentItem.retryCountdown + " " + AppUtils.getResString(R.string.error_bad));
							Main.setTextIfChanged(viewHolder.sizeText, "");
							Main.setTextIfChanged(viewHolder.progressText, "");
						} else
						{
							Main.setTextIfChanged(viewHolder.statusText, AppUtils.formatSpeed(currentItem.speedBytes));
							// A totalBytes of 0 means the size is unknown: only loaded bytes and
							// one duration are shown, and no bar is drawn, so there is no division
							// by zero.
							if (currentItem.totalBytes == 0L)
							{
								Main.setTextIfChanged(viewHolder.sizeText, AppUtils.formatSize(currentItem.segments.downloadedBytes()));
								Main.setTextIfChanged(viewHolder.progressText, AppUtils.formatDuration(currentItem.elapsedTime).toString());
							} else
							{
								try
								{
									Main.setTextIfChanged(viewHolder.sizeText, AppUtils.formatSize(currentItem.segments.downloadedBytes()) + "/" + AppUtils.formatSize(currentItem.totalBytes));
									Main.setTextIfChanged(viewHolder.progressText, AppUtils.formatDuration(currentItem.elapsedTime) + "/" + AppUtils.formatDuration(currentItem.remainingTime));
									// With no active parts, one bar is drawn for loaded bytes out
									// of totalBytes; otherwise the segments paint their parts onto
									// this holder's canvas.
									if (currentItem.segments.activeParts() == 0)
									{
										viewHolder.canvas.drawRect(0.0f, 0.0f, DownloadRowHolder.barWidth * currentItem.segments.downloadedBytes() / currentItem.totalBytes, 1.0f,
												viewHolder.barPaint);
									} else
									{
										currentItem.segments.drawParts(viewHolder);
									}
								} catch (Throwable e)
								{
								}
							}
						}
					}
				//SET PROGRESS BAR IMAGE
				viewHolder.thumbIcon.setImageBitmap(viewHolder.bitmap);
			} catch (Throwable e)
			{
				// Any failure while binding leaves the shared placeholder instead of crashing the
				// list.
				convertView = DownloadRowHolder.emptyView;
			}
		}

		return convertView;

	}

	@Override
	public final void notifyDataSetChanged()
	{

		// Page 1 is used for every adapter that is not Main.pages[0].adapter, so Main.pages[0]
		// must be set before any adapter is notified.
		items = LinkList.filterItems(this == Main.pages[0].adapter ? 0 : 1, Main.actionType, Main.lastQuery);

		// Modes 0 and 1 sort by name, 3 and 2 by size ascending and descending, and 5 by order
		// descending. Any other mode keeps the order returned by the filter.
		switch (Main.actionSort)
		{
			case 0:
				Collections.sort(items, new NameAscComparator(this));
				break;
			case 1:
				Collections.sort(items, new NameDescComparator(this));
				break;
			case 3:
				Collections.sort(items, new SizeAscComparator(this));
				break;
			case 2:
				Collections.sort(items, new SizeDescComparator(this));
				break;
			case 5:
				Collections.sort(items, new DateDescComparator(this));
				break;
			default:
				break;
		}

		try
		{
			super.notifyDataSetChanged();
		} catch (Throwable e)
		{
		}

	}

	@Override
	public final void onClick(View actionView)
	{

		// Uses the item stored on the tapped area by getView, then redraws every list so all pages
		// show the new selection.
		Main.toggleSelection((DownloadItem) actionView.getTag(R.id.tag_item));

		Main.refreshAdapters();

	}

}
