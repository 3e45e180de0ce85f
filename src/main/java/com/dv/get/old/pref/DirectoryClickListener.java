/*
 * On click, points a Paths at the app's external download directory and creates that directory if
 * needed. It then refreshes the Paths and clears LinkList's denied paths.
 */
package com.dv.get.old.pref;

import android.view.View;

import com.download.get.old.AppUtils;
import com.dv.get.old.download.LinkList;

import java.io.File;

/**
 * 点击事件监听器
 */
final class DirectoryClickListener implements View.OnClickListener {

	// *****************************************************************************************
	// Fields
	// Others
	final Paths paths;

	// *****************************************************************************************
	// Constructors

	DirectoryClickListener(Paths paths) {
		this.paths = paths;
	}

	// *****************************************************************************************
	// Event Handlers
	
	public final void onClick(final View view) {
		paths.path = AppUtils.externalDownloadDir.substring(0);
		// The result of mkdirs is ignored, so an existing directory is fine.
		new File(paths.path).mkdirs();
		paths.refresh();
		LinkList.clearDeniedPaths();
	}

}
