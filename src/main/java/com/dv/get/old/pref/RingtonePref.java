/*
 * A ringtone preference drawn with the shared setting_list_item row. Its click swallows any
 * failure raised while opening the picker.
 */
package com.dv.get.old.pref;

import android.content.Context;
import android.media.RingtoneManager;
import android.preference.PreferenceScreen;
import android.preference.RingtonePreference;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.download.get.old.R;

/**
 * 铃声配置
 */
public final class RingtonePref extends RingtonePreference {

	public RingtonePref(Context context) {
		super(context);
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		final LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return inflater.inflate(R.layout.setting_list_item, parent, false);
	}

	@Override
	protected void onClick() {
		// super.onClick launches the ringtone picker. Any Throwable is dropped, so a failed launch
		// leaves the setting unchanged.
		try {
			super.onClick();
		} catch (Throwable t) {
			// none
		}
	}

	/**
	 * 根据传入参数, 为此RingtonePref对象进行设置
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
	public RingtonePref setup(final PreferenceScreen screen,
			final int titleId, final String summary, final String key,
			final String selectedValue) {
		// The picker leaves out the Default entry and lists every ringtone type. selectedValue
		// becomes the default stored value.
		setShowDefault(false);
		setTitle(titleId);
		setSummary(summary);
		setKey(key);
		setDefaultValue(selectedValue);
		setRingtoneType(RingtoneManager.TYPE_ALL);
		screen.addPreference(this);
		return this;
	}

}
