package com.download.get.old;

import android.view.View;
import android.webkit.HttpAuthHandler;
import android.widget.EditText;

import com.dv.get.old.download.HostRules;

final class HttpAuthClickListener implements View.OnClickListener {
	private final EditText userField;
	private final EditText passField;
	private final String host;
	private final HttpAuthHandler authHandler;
	
	HttpAuthClickListener(EditText uField, EditText pField, String h, HttpAuthHandler handler)
	{
		userField = uField;
		passField = pField;
		host = h;
        authHandler = handler;
	}
	
	/**
	 * Stores the trimmed credentials for this host before answering the auth request, so later
	 * requests to the host can reuse them.
	 */
	public final void onClick(View paramView)
	{
        LinkActions.dismissDialog();
		
        String u = userField.getText().toString().trim();
        String p = passField.getText().toString().trim();
		
        HostRules.setCredentials(host, u, p);
		
        // The handler receives the same trimmed values that were stored.
        authHandler.proceed(u, p);
	}
}
