/*
 * Initializes ReportConfig with this application, installs CrashHandler as the default
 * uncaught-exception handler for every thread and starts ReportSender, all before super.onCreate.
 */
package com.download.get.old;

import android.app.Application;
import android.util.Log;

import com.obnotix.report.CrashHandler;
import com.obnotix.report.ReportConfig;
import com.obnotix.report.ReportSender;

public class AApp extends Application {
	@Override
	public void onCreate() {  
	    Log.i("ErrorAgent", "Registering custom exceptions handler");  
	    ReportConfig.init(this);
	    Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
	    ReportSender.startSending();
	    super.onCreate();
	}	  
}
