/*
 * Handles a tap on a tab row of the browser's expandable panel. The WebView on screen is paused
 * and detached, and the tapped Book becomes current. Its own WebView is then reattached, or its
 * URL is loaded if it has none. All state lives in static Web fields.
 */
package com.download.get.old;

import android.view.View;
import android.webkit.WebHistoryItem;
import android.widget.ExpandableListView;

import com.dv.get.old.download.Book;

final class BrowserChildClickListener implements ExpandableListView.OnChildClickListener {

	final Web web;
	
	BrowserChildClickListener(Web web) {
		super();
		this.web = web;
	}
	
	@Override
	public final boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
		// Only group 0 lists tabs. Taps in other groups, or taps when there are no tabs, change
		// nothing and return false.
		if (groupPosition == 0 && Web.tabs.size() != 0) {
			Web.webFrame.removeAllViews();
			if (Web.currentWebView != null) {
				Web.currentWebView.stopLoading();
				Web.currentWebView.onPause();
			}
			Book tab = (Book) Web.tabs.get(childPosition);
			Web.currentUrl = tab.url.substring(0);
			Web.currentWebView = tab.webView;
			Web.updateLogo(tab);
			if (Web.currentWebView != null) {
				Web.previousUrl = Web.currentUrl.substring(0);
				Web.webFrame.addView(Web.currentWebView);
				Web.currentWebView.requestFocus();
				Web.currentWebView.onResume();
				Web.refreshState();
				WebHistoryItem historyItem = Web.currentWebView.copyBackForwardList()
						.getCurrentItem();
				if (historyItem != null) {
					Web.urlField.setText("");
					Web.urlField.setHint(Web.titleOf(historyItem));
				}
			} else if (Web.currentUrl.length() != 0) {
				Web.loadUrl(Web.currentUrl);
			} else {
				Web.refreshState();
			}
			Web.refreshDrawer();
			Web.closeDrawerSoon();
		}
		return false;
	}
	
}
