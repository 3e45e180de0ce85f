/*
 * Holds the views of one row of the browser's expandable panel for BrowserListAdapter. type tells
 * the row kinds apart: 0 is a tab row, 1 the row of six setting toggles; group rows leave it at 0.
 */
package com.download.get.old;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {

	final Web web;
	
	public int type;
	
	public TextView titleView;
	public ImageView iconView;
	public ImageView closeButton;
	
	public TextView findToggle;
	public TextView imageToggle;
	public TextView javaToggle;
	public TextView historyToggle;
	public TextView desktopToggle;
	public TextView tabsToggle;
	
	ViewHolder(Web web) {
		super();
		this.web = web;
	}
	
}
