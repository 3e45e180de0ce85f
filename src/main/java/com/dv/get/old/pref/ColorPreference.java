package com.dv.get.old.pref;

import android.content.Context;
import android.preference.DialogPreference;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.download.get.old.Pref;
import com.download.get.old.R;

/**
 * 颜色配置: a color row whose dialog is the color picker (hue bar, saturation and brightness
 * square, old and new color). The chosen color is stored as an int under the key.
 */
public final class ColorPreference extends DialogPreference {

	final Context context;
	/**
	 * The stored color when the dialog opened, shown on the left of the picker.
	 */
	int oldColor;
	/**
	 * The color being picked; NewColorListener and the hex dialog set it, OK stores it.
	 */
	int newColor;

	public ColorPreference(final Context context) {
		super(context, null);
		this.context = context;
	}

	/**
	 * Hides the soft keyboard that the hex text field opened.
	 */
	static void hideKeyboard(final EditText text) {
		try {
			((InputMethodManager) text.getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
					text.getWindowToken(), 0);
		} catch (Throwable t) {
			// none
		}
	}

	@Override
	protected View onCreateView(final ViewGroup parent) {
		final LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return inflater.inflate(R.layout.setting_list_item, parent, false);
	}

	@Override
	protected View onCreateDialogView() {
		oldColor = getPersistedInt(oldColor);
		newColor = oldColor;
		final ColorPickerView picker = new ColorPickerView(this, context,
				new NewColorListener(this));
		picker.setColors(oldColor, newColor);
		return picker;
	}

	@Override
	protected void onDialogClosed(final boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		// The summary follows from the settings screen's change handler.
		if (positiveResult && callChangeListener(newColor)) {
			persistInt(newColor);
		}
	}

	/**
	 * 根据传入参数, 为此Tones对象进行设置
	 * 
	 * @param screen
	 *            , 父PreferenceScreen对象
	 * @param titleId
	 *            , 标题资源id
	 * @param key
	 *            , SharedPreferences的key
	 * @param color
	 *            , 当前颜色
	 * @return this;
	 */
	public ColorPreference setup(final PreferenceScreen screen, final int titleId,
			final String key, final int color) {
		setTitle(titleId);
		setDialogTitle(titleId);
		setSummary(Pref.colorToString(color));
		setKey(key);
		setDefaultValue(color);
		oldColor = color;
		screen.addPreference(this);
		return this;
	}

}
