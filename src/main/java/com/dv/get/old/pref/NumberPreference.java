/*
 * A text preference for whole numbers, drawn with the shared setting_list_item row. Its dialog
 * field accepts only digits, up to nine characters, and the value is stored as a string.
 */
package com.dv.get.old.pref;

import android.content.Context;
import android.preference.EditTextPreference;
import android.preference.PreferenceScreen;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.download.get.old.R;

/**
 * 数值配置
 */
public final class NumberPreference extends EditTextPreference {

	public NumberPreference(final Context context) {
		super(context);
	}

	@Override
	protected View onCreateView(final ViewGroup parent) {
		final LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return inflater.inflate(R.layout.setting_list_item, parent, false);
	}

	@Override
	protected void onBindDialogView(final View view) {
		super.onBindDialogView(view);
		final EditText editText = getEditText();
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Nine digits top out at 999,999,999, which is below Integer.MAX_VALUE, so the text always
		// fits an int. setFilters replaces any filters already on the field.
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(9) });
		editText.setSelection(editText.length());
		if (android.os.Build.VERSION.SDK_INT < 11) {// 支持 Android 3.0 以下版本
			editText.setTextColor(0xFFFFFFFF);
		}
	}

	/**
	 * 根据传入参数, 为此NumberPreference对象进行设置
	 * 
	 * @param screen
	 *            , 父PreferenceScreen对象
	 * @param titleId
	 *            , 对话框显示的资源id
	 * @param summary
	 *            , summary字符串
	 * @param key
	 *            , SharedPreferences的key
	 * @param selectedValue
	 *            , 默认值
	 * 
	 * @return this;
	 */
	public NumberPreference setup(final PreferenceScreen screen,
			final int titleId, final String summary, final String key,
			final int selectedValue) {
		setTitle(titleId);
		setDialogTitle(titleId);
		setSummary(summary);
		setKey(key);
		// EditTextPreference keeps its value as text, so the default is the number as a string; 30
		// becomes "30".
		setDefaultValue(selectedValue + "");
		screen.addPreference(this);
		return this;
	}

}
