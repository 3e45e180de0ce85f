/*
 * Builds and shows one shared dialog layout in three modes chosen by type. Mode 1 asks for
 * credentials for an HttpAuthHandler. Mode 2 edits the title and URL of pendingItem or
 * pendingUrl. Mode 3 shows pendingUrl with three action buttons. showItemDialog and
 * showMessageDialog set the matching pending field before showing. The open dialog is kept in one
 * static field so dismissDialog can close it from elsewhere.
 */
package com.download.get.old;

import android.app.AlertDialog;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dv.get.old.download.Book;

final class LinkActions {

	/**
	 * Set by showItemDialog and cleared by prepareBookmark; in mode 2 it takes precedence over
	 * pendingUrl.
	 */
	static Book pendingItem;
	static String pendingUrl;
	
	private static AlertDialog dialog;
	
	public static void dismissDialog() {
		// A failure to dismiss is ignored, and the field is cleared either way.
		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (Throwable ignored) {}
		}
		dialog = null;
	}
	
	public static void showAuthDialog(int type, HttpAuthHandler handler, String host) {
		// No dialog is built for a missing or finishing activity.
		if (Web.activity == null || Web.activity.isFinishing()) {
			return;
		}
		View view = Web.activity.getLayoutInflater().inflate(
				R.layout.activity_dialog, null);
		TextView textView = (TextView) view.findViewById(R.id.message_text);
		// The two view ids swap between button1 and button2 depending on whether the SDK level is
		// below 11.
		Button button1 = (Button) view.findViewById(Build.VERSION.SDK_INT < 11
						? R.id.negative_button : R.id.positive_button);
		Button button2 = (Button) view.findViewById(Build.VERSION.SDK_INT < 11
						? R.id.positive_button : R.id.negative_button);
		Main.setButtonLabel(button1, R.string.cancel);
		Main.setButtonLabel(button2, R.string.ok);
		Main.setButtonEnabledStyle(button1, true);
		textView.setTextColor(HistoryViewHolder.textColorPrimary);
		EditText editText1 = (EditText) view.findViewById(R.id.dialog_url_input);
		EditText editText2 = (EditText) view.findViewById(R.id.edit_text2);
		Main.styleEditText(editText1);
		Main.styleEditText(editText2);
		// Modes other than 3 show both fields. button2 starts in the disabled style, and each
		// field's watcher receives button2 and the other field.
		if (type != 3) {
			editText1.setOnKeyListener(new EnterKeyListener());
			editText2.setOnKeyListener(new EnterKeyListener());
			editText1.setVisibility(View.VISIBLE);
			editText2.setVisibility(View.VISIBLE);
			editText1.addTextChangedListener(new ButtonStateWatcher(button2, editText2));
			editText2.addTextChangedListener(new ButtonStateWatcher(button2, editText1));
			Main.setButtonEnabledStyle(button2, false);
		} else {
			Main.setButtonEnabledStyle(button2, true);
		}
		// A type outside 1 to 3 matches no case, so the dialog is still shown with only the common
		// setup above.
		switch (type) {
		case 1:
			textView.setText(R.string.s3220);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			editText1.setHint(R.string.s3221);
			editText2.setHint(R.string.s3222);
			button1.setOnClickListener(new StopLoadingClickListener());
			button2.setOnClickListener(new HttpAuthClickListener(editText1, editText2, host, handler));
			break;
		case 2:
			// Mode 2 needs a pending item or message; without either, the method returns and
			// nothing is shown.
			if (pendingItem == null && pendingUrl == null) {
				return;
			}
			textView.setText(R.string.edt_name);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			Main.setButtonLabel(button2, pendingItem != null ? R.string.edtedit : R.string.save_base);
			// For a plain message, the title field is filled with AppUtils.extractFileName of that
			// message.
			editText1.setText(pendingItem != null ? pendingItem.title : AppUtils.extractFileName(pendingUrl));
			editText2.setText(pendingItem != null ? pendingItem.url : pendingUrl);
			editText1.setSelection(editText1.length());
			editText2.setSelection(editText2.length());
			button1.setOnClickListener(new CancelClickListener());
			button2.setOnClickListener(new SaveClickListener(editText1, editText2));
			break;
		case 3:
			if (pendingUrl == null || pendingUrl.length() == 0) {
				return;
			}
			textView.setText(pendingUrl);
			textView.setGravity(Gravity.LEFT);
			button1.setOnClickListener(new ReloadClickListener());
			button2.setOnClickListener(new BookmarkClickListener());
			Main.setButtonLabel(button1, R.string.s3641);
			Main.setButtonLabel(button2, R.string.s3073);
			// button1 is reassigned to a third view, so the first two buttons keep the listeners
			// and labels set above.
			button1 = (Button) view.findViewById(R.id.neutral_button);
			button1.setVisibility(View.VISIBLE);
			Main.setButtonLabel(button1, R.string.delete);
			Main.setButtonEnabledStyle(button1, true);
			button1.setOnClickListener(new EditorLaunchClickListener());
			break;
		}
		// If showing fails, dialog is reset to null, so dismissDialog has no stale dialog to
		// close.
		try {
			dialog = Main.showViewDialog(Web.activity, view);
			dialog.getWindow().setBackgroundDrawableResource(AppUtils.getIconRes());
			Main.fixDialogInput(dialog);
		} catch (Throwable ignored) {
			dialog = null;
		}
	}

	public static void showItemDialog(Book item) {
		pendingItem = item;
		showAuthDialog(2, null, null);
	}
	
	public static void prepareBookmark() {
		// Mode 2 then builds a new bookmark from pendingUrl instead of editing an older item.
		pendingItem = null;
	}
	
	public static void showMessageDialog(String message) {
		pendingUrl = message;
		showAuthDialog(3, null, null);
	}

}
