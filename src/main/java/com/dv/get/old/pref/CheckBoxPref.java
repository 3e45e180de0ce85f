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
		final LayoutInflater lif = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = lif.inflate(R.layout.setting_list_item, parent, false);
		((CheckBox) view.findViewById(android.R.id.checkbox))
				.setVisibility(View.VISIBLE);
		return view;
	}

	/**
	 * 根据传入参数, 为此CheckBoxPref对象进行设置
	 * 
	 * @param prefScreen0
	 *            , 父PreferenceScreen对象
	 * @param strId0
	 *            , 资源id
	 * @param strId1
	 *            , summary对应资源id(为0时不设置)
	 * @param strId
	 *            , SharedPreferences的key
	 * @param defaultValue
	 *            , 默认值
	 * @return this;
	 */
	public CheckBoxPref setup(final PreferenceScreen prefScreen0,
			final int strId0, final int strId1, final String strId,
			final Boolean defaultValue) {
		setTitle(strId0);
		// A strId1 of 0 means no summary, because 0 is never a valid resource id.
		if (strId1 != 0) {
			setSummary(strId1);
		}
		setKey(strId);
		setDefaultValue(defaultValue);
		prefScreen0.addPreference(this);
		return this;
	}

}
