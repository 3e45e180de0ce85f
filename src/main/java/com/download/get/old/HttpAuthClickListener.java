/*
 * Completes an HTTP auth prompt: closes the dialog, reads the trimmed user name and password,
 * stores them for the host through HostRules, then lets the WebView's pending request proceed with
 * the same values.
 */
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
	
	HttpAuthClickListener(EditText userInput, EditText passwordInput, String hostName, HttpAuthHandler handler)
	{
		userField = userInput;
		passField = passwordInput;
		host = hostName;
        authHandler = handler;
	}
	
	public final void onClick(View v)
	{
        LinkActions.dismissDialog();
		
        String user = userField.getText().toString().trim();
        String password = passField.getText().toString().trim();
		
        // Stored before proceed is called, so the saved values match what is sent.
        HostRules.setCredentials(host, user, password);
		
        authHandler.proceed(user, password);
	}
}
