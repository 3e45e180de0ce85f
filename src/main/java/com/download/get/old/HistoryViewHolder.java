/*
 * Holds the views of one history row for HistoryListAdapter. It also carries static state shared
 * by the browser UI: the fallback empty view, the primary and accent text colors, and the
 * applyChanges flag that BrowserListAdapter clears while repainting toggles.
 */
package com.download.get.old;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class HistoryViewHolder {

	public static float density;
	public static View emptyView;
	
	public static boolean applyChanges = true;
	public static int textColorPrimary = 0;
	public static int textColorAccent = 0;
	
	public TextView titleView;
	public TextView subtitleView;
	public ImageView iconView;
	public RelativeLayout container;
	
	HistoryViewHolder() {
		super();
	}
	
}
