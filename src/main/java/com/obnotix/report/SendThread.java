/*
 * A thread that runs one ReportSender.sendReports pass when started.
 */
package com.obnotix.report;

final class SendThread extends Thread {

	public final void run() {
		ReportSender.sendReports();
	}
}
