package com.dv.get.old.pref;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.PreferenceScreen;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.download.get.old.AppUtils;
import com.download.get.old.EnterKeyListener;
import com.download.get.old.R;

/**
 * 带对话框且可编辑的配置
 */
public final class DialogTextPreference extends EditTextPreference {
	/**
	 * Set when the dialog view is bound; showDialog reads it to set the positive button state.
	 */
	private EditText editText;
	/**
	 * Kept so ButtonEnabler can update it while the user types.
	 */
	Button button;

	public DialogTextPreference(Context context) {
		super(context);
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		final LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return inflater.inflate(R.layout.setting_list_item, parent, false);
	}

	protected void onBindDialogView(final View view) {
		super.onBindDialogView(view);
		// The edit field is kept across binds, so its watcher is added on the first bind only.
		final boolean firstBind = editText == null;
		editText = getEditText();
		editText.setMaxLines(6);
		editText.setSelection(editText.length()); // 将光标移至文字末尾
		editText.setOnKeyListener(new EnterKeyListener());
		// 自动控制按钮状态
		if (firstBind)
			editText.addTextChangedListener(new ButtonEnabler(this));

		// White text is forced only below API 11, for the old dark dialog theme.
		if (android.os.Build.VERSION.SDK_INT < 11) {// 支持 Android 3.0 以下版本
			editText.setTextColor(0xFFFFFFFF);
		}
	}

	/**
	 * The positive button exists only after the dialog is shown, so it is taken here after super.
	 */
	protected void showDialog(final Bundle state) {
		super.showDialog(state);
		Dialog dialog = getDialog();
		if (dialog instanceof AlertDialog) {
			// 根据文本输入框的文字多少，调整确认键的状态
			button = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
			if (editText != null) {
				final Editable editable = editText.getText();
				// Blank or whitespace-only text disables OK, so an empty value cannot be saved.
				final boolean notBlank = editable.toString().trim().length() != 0;
				button.setEnabled(notBlank);
			}
		}
	}

	/**
	 * 根据传入参数, 为此DialogTextPreference对象进行设置
	 * 
	 * @param screen
	 *            , 父PreferenceScreen对象
	 * @param resId
	 *            , 资源id
	 * @param key
	 *            , SharedPreferences的key
	 * @param value
	 *            , 默认值
	 * 
	 * @return this;
	 */
	public DialogTextPreference setupFromResource(
			final PreferenceScreen screen, final int resId,
			final String key, final String value) {
		// Resolves the title string first, then does the same work as setup.
		final String label = AppUtils.getResString(resId);
		return setup(screen, label, key, value);
	}

	/**
	 * 根据传入参数, 为此DialogTextPreference对象进行设置
	 * 
	 * @param screen
	 *            , 父PreferenceScreen对象
	 * @param title
	 *            , 对话框显示字符串
	 * @param key
	 *            , SharedPreferences的key
	 * @param selectedValue
	 *            , 默认值
	 * 
	 * @return this;
	 */
	public DialogTextPreference setup(final PreferenceScreen screen,
			final String title, final String key, final String selectedValue) {
		setTitle(title);
		setDialogTitle(title);
		// Callers pass the value already stored, so the summary shows the current setting.
		setSummary(selectedValue);
		setKey(key);
		setDefaultValue(selectedValue);
		screen.addPreference(this);
		return this;
	}

}
