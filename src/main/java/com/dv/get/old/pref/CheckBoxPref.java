package com.dv.get.old.pref;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.download.get.old.R;

/**
 * 勾选配置
 */
public final class CheckBoxPref extends CheckBoxPreference {

	/**
	 * Built only in code; uses the shared row layout.
	 */
	public CheckBoxPref(Context context) {
		super(context);
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		final LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.setting_list_item, parent, false);
		((CheckBox) view.findViewById(android.R.id.checkbox))
				.setVisibility(View.VISIBLE);
		return view;
	}

	/**
	 * 根据传入参数, 为此CheckBoxPref对象进行设置
	 * 
	 * @param screen
	 *            , 父PreferenceScreen对象
	 * @param titleId
	 *            , 资源id
	 * @param summaryId
	 *            , summary对应资源id(为0时不设置)
	 * @param key
	 *            , SharedPreferences的key
	 * @param defaultValue
	 *            , 默认值
	 * @return this;
	 */
	public CheckBoxPref setup(final PreferenceScreen screen,
			final int titleId, final int summaryId, final String key,
			final Boolean defaultValue) {
		setTitle(titleId);
		// A summaryId of 0 means no summary, because 0 is never a valid resource id.
		if (summaryId != 0) {
			setSummary(summaryId);
		}
		setKey(key);
		setDefaultValue(defaultValue);
		screen.addPreference(this);
		return this;
	}

}
