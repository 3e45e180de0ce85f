/*
 * Lists the stored Book entries of one type from BookRegistry for a history page. Each row shows
 * the entry's URL, title and icon, and marks entries found in Web.selectedBooks. The list is
 * reloaded only in notifyDataSetChanged, which tickRefresh calls for both pages together, held
 * back while Web.scrollIdle is false. On newer platforms, tapping a row's container toggles that
 * Book's selection.
 */
package com.download.get.old;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dv.get.old.download.Book;
import com.dv.get.old.download.BookRegistry;

import java.util.ArrayList;

final class HistoryListAdapter extends BaseAdapter implements
		View.OnClickListener {
	
	private LayoutInflater inflater;
	/**
	 * Scratch field holding the Book of the row currently being bound in getView.
	 */
	private Book currentItem;
	
	/**
	 * Replaced as a whole on each notifyDataSetChanged, and empty until the first refresh.
	 */
	private ArrayList items = new ArrayList();
	public int refreshCounter = 0;
	
	HistoryListAdapter() {
		super();
	}
	
	// Refreshes the lists when scrolling is idle or after more than 40 skipped calls
	public final void tickRefresh() {
		// Example: while scrolling, calls that find the counter at 0 through 40 only count up, and
		// the next call, finding 41, refreshes. Refreshing sets scrollIdle back to true, so later
		// calls refresh at once until a scroll listener clears the flag again.
		if (!Web.scrollIdle && refreshCounter <= 40) {
			refreshCounter++;
		} else {
			Web.scrollIdle = true;
			refreshCounter = 0;
			// Both pages must already be registered in Web.pages, or this call throws.
			Web.pages[0].adapter.notifyDataSetChanged();
			Web.pages[1].adapter.notifyDataSetChanged();
			if (Web.drawerAdapter != null) {
				Web.drawerAdapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public final int getCount() {
		return items.size();
	}
	
	@Override
	public final Object getItem(int position) {
		// Positions past the end give null, which HistoryItemClickListener checks for.
		return items.size() > position ? (Book) items.get(position) : null;
	}
	
	@Override
	public final long getItemId(int position) {
		return position;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (inflater == null) {
			inflater = Web.activity.getLayoutInflater();
		}
		try {
			currentItem = (Book) items.get(position);
			HistoryViewHolder holder = convertView != null ? (HistoryViewHolder) convertView
					.getTag() : null;
			// A recycled view without a holder tag is not reused.
			View view = holder == null ? null : convertView;
			if (view == null) {
				view = inflater.inflate(R.layout.item_book, null);
				holder = new HistoryViewHolder();
				holder.iconView = (ImageView) view.findViewById(R.id.book_icon);
				holder.titleView = (TextView) view.findViewById(R.id.book_link);
				holder.subtitleView = (TextView) view.findViewById(R.id.book_name);
				holder.titleView.setTextColor(Pref.textColorName);
				holder.subtitleView.setTextColor(Pref.textColorName);
				holder.container = (RelativeLayout) view.findViewById(R.id.entry_layout);
				view.setTag(holder);
				// Below SDK 14 the container is hidden, and selection is shown by text color and
				// toggle state. From 14 on, the container carries the Book for onClick, and
				// selection is shown with setActivated.
				if (Build.VERSION.SDK_INT < 14) {
					holder.container.setVisibility(View.GONE);
				} else {
					holder.container.setOnClickListener(this);
				}
			}
			if (Build.VERSION.SDK_INT < 14) {
				Web.applyTextColor(holder.subtitleView,
						Web.selectedBooks.indexOf(currentItem) != -1
							? HistoryViewHolder.textColorAccent 
							: Pref.textColorName);
				Web.applyToggleState(holder.subtitleView,
						Web.selectedBooks.indexOf(currentItem) != -1);
			} else {
				holder.container.setTag(R.id.downloadsBar, currentItem);
				view.setActivated(Web.selectedBooks.contains(currentItem));
			}
			Web.setTextSafe(holder.subtitleView, currentItem.title);
			Web.setTextSafe(holder.titleView, currentItem.url);
			Web.loadIcon(holder.iconView, currentItem);
			return view;
		} catch (Throwable ignored) {}
		// If binding fails, a separate fallback layout is inflated in place of the row.
		return inflater.inflate(R.layout.sli, null);
	}
	
	@Override
	public final void notifyDataSetChanged() {
		// The page-0 adapter lists type 0 and every other instance lists type 1. The comparison
		// needs page 0 to be registered already.
		items = BookRegistry
				.listByType(this != Web.pages[0].adapter ? 1 : 0);
		super.notifyDataSetChanged();
	}
	
	@Override
	public final void onClick(View view) {
		// The Book comes from the container tag set in getView.
		Web.toggleSelection((Book) view.getTag(R.id.downloadsBar));
		Web.refreshList();
	}
	
}
