package com.dv.get.old.pref;

import android.content.Context;
import android.preference.DialogPreference;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.download.get.old.R;

/**
 * 滑块配置: a number row whose dialog is a seek bar from min to max. The value is stored as an
 * int under the key; the settings screen writes the summary.
 */
public final class Seeks extends DialogPreference implements SeekBar.OnSeekBarChangeListener {

	private final int min;
	private final int max;
	private int value;
	private SeekBar seekBar;
	private TextView valueText;

	public Seeks(final Context context, final int min, final int max) {
		super(context, null);
		this.min = min;
		this.max = max;
		setDialogLayoutResource(R.layout.pref_seek);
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
		value = getPersistedInt(value);
		seekBar = (SeekBar) view.findViewById(R.id.seekBarPrefSeekBar);
		valueText = (TextView) view.findViewById(R.id.seekBarPrefValue);
		// The bar runs from 0, so it holds the offset from min.
		seekBar.setMax(max - min);
		seekBar.setProgress(value - min);
		seekBar.setOnSeekBarChangeListener(this);
		valueText.setText(String.valueOf(value));
	}

	@Override
	protected void onDialogClosed(final boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		if (positiveResult) {
			final int picked = seekBar.getProgress() + min;
			if (callChangeListener(picked)) {
				value = picked;
				persistInt(picked);
			}
		}
	}

	public void onProgressChanged(final SeekBar bar, final int progress, final boolean fromUser) {
		valueText.setText(String.valueOf(progress + min));
	}

	public void onStartTrackingTouch(final SeekBar bar) {
	}

	public void onStopTrackingTouch(final SeekBar bar) {
	}

	/**
	 * 根据传入参数, 为此Seeks对象进行设置
	 * 
	 * @param screen
	 *            , 父PreferenceScreen对象
	 * @param titleId
	 *            , 标题资源id
	 * @param summary
	 *            , summary字符串
	 * @param key
	 *            , SharedPreferences的key
	 * @param selectedValue
	 *            , 当前值
	 * @return this;
	 */
	public Seeks setup(final PreferenceScreen screen, final int titleId,
			final String summary, final String key, final int selectedValue) {
		setTitle(titleId);
		setDialogTitle(titleId);
		setSummary(summary);
		setKey(key);
		setDefaultValue(selectedValue);
		value = selectedValue;
		screen.addPreference(this);
		return this;
	}

}
