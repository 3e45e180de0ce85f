package com.download.get.old;

import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;

final class EditorLaunchClickListener implements View.OnClickListener {
	EditorLaunchClickListener() {}
	
	public final void onClick(final View paramView)
	{
		LinkActions.dismissDialog();
		// Opens the editor with the link, the current page as the back target, and that page's
		// cookies, which may be null.
		final Intent i = new Intent(DownloadUtils.appContext, AEditor.class);
		i.putExtra("android.intent.extra.TEXT", LinkActions.pendingMessage);
		i.putExtra("ModeE", 0);
        i.putExtra("BackUP", Web.currentUrl);
		final String s = CookieManager.getInstance().getCookie(Web.currentUrl);
		i.putExtra("Cookies", s);
		DownloadUtils.startIntentThread(i);
	}
}
