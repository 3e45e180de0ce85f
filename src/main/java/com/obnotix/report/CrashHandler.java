/*
 * Handles uncaught exceptions by formatting each into a report with ReportFormatter, saving it to
 * a timestamped ".report" file in ReportConfig.reportDir and starting an upload through
 * ReportSender. ReportConfig.init must run first so reportDir is set.
 */
package com.obnotix.report;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
	private Thread.UncaughtExceptionHandler defaultHandler;
	public static boolean delegateToDefault;

	public CrashHandler() {
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

	}

	@Override
	public final void uncaughtException(Thread thread, Throwable ex) {
		// Reset to true before formatting because ReportFormatter clears it for Google Play
		// services crashes; its value afterwards decides whether the earlier handler runs.
		delegateToDefault = true;
		try {
			String report = ReportFormatter.format(ex, delegateToDefault);
			ReportConfig.reportDir.mkdirs();
			String filename = String.valueOf(System.currentTimeMillis()) + ".report";
			File reportFile = new File(ReportConfig.reportDir,filename);
			BufferedWriter writer = new BufferedWriter(
					new OutputStreamWriter(new FileOutputStream(reportFile), ReportConfig.encoding));
			writer.write(report);
			writer.flush();
			writer.close();
			ReportSender.startSending();
		} catch (Throwable e) {
			e.printStackTrace();
		} 
		if(delegateToDefault)
			defaultHandler.uncaughtException(thread, ex);
	}
}
