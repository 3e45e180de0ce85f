/*
 * Closes the link dialog and stops the current WebView's loading, if one exists.
 */
package com.download.get.old;

import android.view.View;

final class StopLoadingClickListener implements View.OnClickListener {
	StopLoadingClickListener() {}
	
	public final void onClick(final View v) {
        LinkActions.dismissDialog();
		
        if (Web.currentWebView != null)
            Web.currentWebView.stopLoading();
	}
}
