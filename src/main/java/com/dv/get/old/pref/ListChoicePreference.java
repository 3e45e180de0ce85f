/*
 * A single-choice list preference drawn with the shared setting_list_item row, configured and
 * added to a screen in one call.
 */
package com.dv.get.old.pref;

import android.content.Context;
import android.preference.ListPreference;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.download.get.old.R;

/**
 * 单项选择配置
 */
public final class ListChoicePreference extends ListPreference {

	public ListChoicePreference(final Context context) {
		super(context);
	}

	@Override
	protected View onCreateView(final ViewGroup parent) {
		final LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return inflater.inflate(R.layout.setting_list_item, parent, false);
	}

	/**
	 * 根据传入参数, 为此ListChoicePreference对象进行设置
	 * 
	 * @param screen
	 *            , 父PreferenceScreen对象
	 * @param titleId
	 *            , 对话框显示的资源id
	 * @param key
	 *            , SharedPreferences的key
	 * @param index
	 *            , 默认索引
	 * @param entries0
	 *            , choice items
	 * @param entryValues0
	 *            , choice values
	 * @return this;
	 */
	public ListChoicePreference setup(final PreferenceScreen screen,
			final int titleId, final String key, final int index,
			final CharSequence[] entries0, final CharSequence[] entryValues0) {
		setTitle(titleId);
		setDialogTitle(titleId);
		// index must be a valid position in entries0; the summary shows that entry's label.
		setSummary(entries0[index]);
		setKey(key);
		// The default is the index as a string, so index 2 gives "2". It matches an entry only
		// when some entry value is that same string.
		setDefaultValue(index + "");
		setEntries(entries0);
		setEntryValues(entryValues0);
		screen.addPreference(this);
		return this;
	}

}
