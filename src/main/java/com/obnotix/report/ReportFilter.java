/*
 * Accepts only names ending in ".report", the suffix CrashHandler writes.
 */
package com.obnotix.report;

import java.io.File;
import java.io.FilenameFilter;

final class ReportFilter implements FilenameFilter {
	public final boolean accept(final File dir, final String name) {
		return name.endsWith(".report");
	}
}
