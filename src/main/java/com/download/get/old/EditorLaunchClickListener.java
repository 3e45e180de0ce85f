/*
 * Closes the link dialog and opens AEditor on the pending URL in mode 0, passing the current web
 * page URL as "BackUP" and that page's cookies, through AppUtils.startIntentThread.
 */
package com.download.get.old;

import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;

final class EditorLaunchClickListener implements View.OnClickListener {
	EditorLaunchClickListener() {}
	
	public final void onClick(final View v)
	{
		LinkActions.dismissDialog();
		final Intent intent = new Intent(AppUtils.appContext, AEditor.class);
		intent.putExtra("android.intent.extra.TEXT", LinkActions.pendingUrl);
		intent.putExtra("ModeE", 0);
        intent.putExtra("BackUP", Web.currentUrl);
		intent.putExtra("Cookies", CookieManager.getInstance().getCookie(Web.currentUrl));
		AppUtils.startIntentThread(intent);
	}
}
