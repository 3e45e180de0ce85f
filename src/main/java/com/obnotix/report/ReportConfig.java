/*
 * Static settings shared by the report classes; init fills the package name, version and report
 * directory from the Context and lets a system property replace the upload URL.
 */
package com.obnotix.report;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;

public final class ReportConfig {
public static long projectId;
	public  static String versionName = "unknown";
	public  static String packageName = "unknown";
	public static String encoding = "UTF-8";
	
	
	public static File reportDir;
	public static String reportUrl = "http://crash-reports.example/errors/report.ashx";
	public static void init(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// The version is the numeric versionCode plus ".o", so 42 gives "42.o"; if the lookup
			// fails, both names stay "unknown".
			versionName = String.valueOf(packageInfo.versionCode)+".o";
			packageName = packageInfo.packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		reportDir = new File(context.getFilesDir(), "crash_reports");
		projectId = 18;
		reportUrl = System.getProperty("report.url", reportUrl);
	}

}
