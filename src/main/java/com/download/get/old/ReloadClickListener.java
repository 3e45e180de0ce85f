package com.download.get.old;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
	ReloadClickListener() {}
	
	public final void onClick(View paramView)
	{
        LinkActions.dismissDialog();
		
        // Swaps in a fresh web view, pausing the old one, then reloads the current link.
        Web.webContainer.removeAllViews();
		
        if (Web.webView != null) {
            Web.webView.onPause();
        }
		
        // The new view is assigned to Web.webView before it is added, so openUrl works on it.
        Web.webContainer.addView(Web.webView = Web.createWebView());
		
        Web.openUrl(LinkActions.url);
	}
}
