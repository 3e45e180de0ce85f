/*
 * Uploads pending report files in the background: startSending starts a SendThread, which calls
 * sendReports. Each ".report" file is read whole, decoded with ReportConfig.encoding and posted as
 * the form fields "data" and "project_id" to ReportConfig.reportUrl.
 */
package com.obnotix.report;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public final class ReportSender {
	private static Object lock = new Object();
	private static FilenameFilter reportFilter = new ReportFilter();

	public static void	startSending() {
		new SendThread().start();
	}
	
	public static void sendReports() {
		// The lock makes send passes run one at a time, so a later pass lists the files again only
		// after the earlier pass has deleted the ones it sent.
		synchronized(lock) {
			try {
				ReportConfig.reportDir.mkdirs();

				File[] reports = ReportConfig.reportDir.listFiles(reportFilter);
				if (reports == null || reports.length == 0) {
					return;
				}

				for (File report : reports) {
					InputStream is = new FileInputStream(report);

					long size = report.length();
					byte[] bytes = new byte[(int) size];

					int offset = 0;
					int read = 0;
					// A read can return fewer bytes than asked for, so this loops until the buffer
					// is full or the stream ends.
					while (offset < bytes.length && (read = is.read(bytes, offset, bytes.length - offset)) >= 0) {
						offset += read;
					}

					is.close();

					String reportContent = new String(bytes, ReportConfig.encoding);
					Log.d("Sender", "Sending report " + report.getName());
					HttpClient httpClient = new DefaultHttpClient();

					HttpPost httpPost = new HttpPost(ReportConfig.reportUrl);

					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
					nameValuePairs.add(new BasicNameValuePair("data", reportContent));
					nameValuePairs.add(new BasicNameValuePair("project_id", Long.toString(ReportConfig.projectId)));
					httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
					HttpResponse response = httpClient.execute(httpPost);
					httpClient.getConnectionManager().shutdown();
					// A file is deleted only after a 200 reply; otherwise it stays for the next
					// pass.
					if (response.getStatusLine().getStatusCode() != 200)
						continue;
					report.delete();
					Log.d("Sender", "Report sent "+report.getName());
				}
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}
}
