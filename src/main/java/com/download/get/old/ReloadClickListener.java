package com.download.get.old;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
	ReloadClickListener() {}
	
	public final void onClick(View v)
	{
        LinkActions.dismissDialog();
		
        // Swaps in a fresh web view, pausing the old one, then reloads the current link.
        Web.webFrame.removeAllViews();
		
        if (Web.currentWebView != null) {
            Web.currentWebView.onPause();
        }
		
        // The new view is assigned to Web.currentWebView before it is added, so loadUrl works on it.
        Web.webFrame.addView(Web.currentWebView = Web.createWebView());
		
        Web.loadUrl(LinkActions.pendingUrl);
	}
}
