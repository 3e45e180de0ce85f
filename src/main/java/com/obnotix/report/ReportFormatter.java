/*
 * Builds the crash report as JSON-like text with unquoted keys: one entry per throwable in the
 * cause chain, wrapped with device and package fields. Stack frame class names and messages add
 * prefixes to the exception name, and they can clear both the force-close flag and
 * CrashHandler.delegateToDefault.
 */
package com.obnotix.report;

import android.content.SharedPreferences.Editor;
import android.os.Build;

import com.download.get.old.AppUtils;

public final class ReportFormatter {

	public static String format(Throwable exception, boolean forceClose) {

		final StringBuilder exceptionsBuffer = new StringBuilder(300);

		StackTraceElement[] stackTrace = exception.getStackTrace();

		Throwable current = exception;
		// Walks getCause from the thrown exception, adding a comma between entries and stopping at
		// a null cause.
		while (true) {
			stackTrace = current.getStackTrace();
			String name = current.getClass().getName();
			if (name == null)
				name = "";
			// Only the first frame that matches either package counts; a "com.dv." frame before a
			// gms frame gives "dv." and leaves delegateToDefault set.
			for (int i = 0; i < stackTrace.length; i++) {
				String className = stackTrace[i].getClassName();
				if (className.contains("com.dv.")) {
					name = "dv." + name;
					forceClose = false;
					break;
				} else if (className.contains("com.google.android.gms")) {
					CrashHandler.delegateToDefault = false;
					forceClose = false;
					name = "ads." + name;
					break;
				}
			}

			String message = current.getMessage();

			if (message == null)
				message = "";

			// This message check runs after the frame scan, so a name can get two prefixes, such
			// as "ads.ads.".
			if (message.contains("com.google.android.gms")) {
				name = "ads." + name;
				CrashHandler.delegateToDefault = false;
				forceClose = false;
			}
			
			// Besides the tag, this writes flags into shared preferences and commits them while
			// the report is being built.
			if(message.contains("Couldn't create icon:")) {
				name = "inter." + name;
				forceClose = false;
				Editor editor = AppUtils.getPrefsEditor();
				editor.putBoolean("ICON_NONE", true);
				editor.putBoolean("NOTE_FLAG", true);
				editor.putBoolean("SERV_FLAG", false);
				editor.putInt("SERV_STOP_2", 11).commit();
			}

			exceptionsBuffer.append("{name:\"").append(name).append("\",message:\"");
			// Only the message is escaped; names and frame fields are added as they are.
			appendEscaped(message, exceptionsBuffer);
			exceptionsBuffer.append("\",stacktrace:[");

			for (int ii = 0; ii < stackTrace.length; ii++) {
				StackTraceElement stackTraceElement = stackTrace[ii];

				exceptionsBuffer.append("{method_name:\"").append(stackTraceElement.getMethodName())
						.append("\",file_name:\"").append(stackTraceElement.getFileName())
						.append("\",class_name:\"").append(stackTraceElement.getClassName())
						.append("\",line_number:\"").append(stackTraceElement.getLineNumber()).append("\"}");

				if (ii != stackTrace.length - 1) {
					exceptionsBuffer.append(',');
				}
			}

			exceptionsBuffer.append("]}");

			current = current.getCause();

			if (current != null) {
				exceptionsBuffer.append(',');
			} else {
				break;
			}
		}

		// build JSON
		StringBuilder content = new StringBuilder(300);
		// force_close is 1 only if no throwable in the chain matched a rule; date is in epoch
		// milliseconds.
		content.append("{package_name:\"").append(ReportConfig.packageName).append("\",package_version:\"")
				.append(ReportConfig.versionName).append("\",model:\"").append(Build.MODEL).append("\",")
				.append("version:\"").append(Build.VERSION.RELEASE).append("\",").append("protocol_version:1,")
				.append("force_close:").append(forceClose ? "1" : "0").append(',').append("date:")
				.append(System.currentTimeMillis()).append(',').append("exceptions:").append("[")
				.append(exceptionsBuffer).append("]").append("}");

		return content.toString();
	}

	/**
	 * Backslash-escapes quote, backslash, backspace, tab, newline and carriage return; null or
	 * empty text adds nothing.
	 */
	private static void appendEscaped(String text, StringBuilder outputBuffer) {
		if (text == null || text.length() == 0) {
			return;
		}

		int length = text.length();
		for (int i = 0; i < length; i++) {
			char c = text.charAt(i);

			switch (c) {
			case '\b':
				outputBuffer.append("\\b");
				break;
			case '\t':
				outputBuffer.append("\\t");
				break;
			case '\n':
				outputBuffer.append("\\n");
				break;
			case '\r':
				outputBuffer.append("\\r");
				break;
			case '"':
			case '\\':
				outputBuffer.append('\\').append(c);
				break;
			default:
				outputBuffer.append(c);
				break;
			}
		}
	}
}
