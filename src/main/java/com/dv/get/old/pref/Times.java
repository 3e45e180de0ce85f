package com.dv.get.old.pref;

import android.content.Context;
import android.preference.DialogPreference;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TimePicker;

import com.download.get.old.R;

/**
 * 时间配置: a time row whose dialog is a 24-hour time picker. The time is stored as "HH:mm", which
 * the schedule splits at the colon.
 */
public final class Times extends DialogPreference {

	private String value;
	private TimePicker picker;

	public Times(final Context context) {
		super(context, null);
	}

	@Override
	protected View onCreateView(final ViewGroup parent) {
		final LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return inflater.inflate(R.layout.setting_list_item, parent, false);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected View onCreateDialogView() {
		value = getPersistedString(value);
		final String[] time = value.split(":");
		picker = new TimePicker(getContext());
		picker.setIs24HourView(true);
		picker.setCurrentHour(Integer.parseInt(time[0]));
		picker.setCurrentMinute(Integer.parseInt(time[1]));
		return picker;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onDialogClosed(final boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		if (positiveResult) {
			// Ends a pending keyboard entry in the picker's fields.
			picker.clearFocus();
			final int hour = picker.getCurrentHour();
			final int minute = picker.getCurrentMinute();
			final String picked = (hour < 10 ? "0" : "") + hour + ":"
					+ (minute < 10 ? "0" : "") + minute;
			if (callChangeListener(picked)) {
				value = picked;
				persistString(picked);
			}
		}
	}

	/**
	 * 根据传入参数, 为此Times对象进行设置
	 * 
	 * @param screen
	 *            , 父PreferenceScreen对象
	 * @param titleId
	 *            , 标题资源id
	 * @param key
	 *            , SharedPreferences的key
	 * @param selectedValue
	 *            , 当前时间 "HH:mm"
	 * @return this;
	 */
	public Times setup(final PreferenceScreen screen, final int titleId,
			final String key, final String selectedValue) {
		setTitle(titleId);
		setDialogTitle(titleId);
		setSummary(selectedValue);
		setKey(key);
		setDefaultValue(selectedValue);
		value = selectedValue;
		screen.addPreference(this);
		return this;
	}

}
