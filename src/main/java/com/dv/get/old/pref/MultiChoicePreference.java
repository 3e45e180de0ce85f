/*
 * A multi-select list preference drawn with the shared row layout, whose summary lists the chosen
 * entries. With exactly four entries it runs its own selection. onPrepareDialogBuilder loads
 * pendingValues from selectedValues. MultiChoiceListener keeps items 0/1 and 2/3 exclusive while
 * the dialog is open. onDialogClosed commits pendingValues only on a confirmed close that the
 * change listener accepts. Other entry counts use the base class behaviour.
 */
package com.dv.get.old.pref;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.MultiSelectListPreference;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.download.get.old.R;

import java.util.HashSet;
import java.util.Set;

/**
 * 多项选择配置
 */
public final class MultiChoicePreference extends MultiSelectListPreference {
	/**
	 * Reloaded every time the four-entry dialog opens, so edits made in a cancelled dialog are
	 * discarded.
	 */
	Set pendingValues; // 用户选择的 checkbox value 实时记录
	CharSequence[] entryValues; // checkbox value
	private boolean fourEntries; // 是否为四个选项 (0/1 与 2/3 两两互斥)
	private CharSequence[] entries; // checkbox item
	private Set selectedValues; // checkbox 选定项的 value

	public MultiChoicePreference(final Context context) {
		super(context);
		selectedValues = new HashSet();
		pendingValues = new HashSet();
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		final LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return inflater.inflate(R.layout.setting_list_item, parent, false);
	}

	@Override
	protected void onPrepareDialogBuilder(final AlertDialog.Builder builder) {
		super.onPrepareDialogBuilder(builder);

		if (fourEntries) {
			// 以已选定的值作为本次对话框的初始值
			pendingValues.clear();
			pendingValues.addAll(selectedValues);
			// 构建同步的勾选标识
			final boolean[] checkedItems = new boolean[entryValues.length];
			int i = 0;
			for (int count = entryValues.length; i < count; i++) {
				// Values are compared as strings, the same form in which they are added to the
				// set.
				checkedItems[i] = pendingValues.contains(entryValues[i]
						.toString());
			}
			builder.setMultiChoiceItems(entries, checkedItems,
					new MultiChoiceListener(this, checkedItems));
		}
	}

	/**
	 * 当下列事件发生时, 有机会执行: 用户点击对话框按钮; dismissed
	 */
	protected void onDialogClosed(final boolean positiveResult) {
		if (fourEntries && positiveResult
				&& callChangeListener(pendingValues)) { // persist the selected
			// values
			selectedValues.clear();
			selectedValues.addAll(pendingValues);
			setValues(pendingValues);
		} else {
			super.onDialogClosed(positiveResult);
		}
	}

	/**
	 * 根据传入参数, 为此MultiChoicePreference对象进行设置
	 * 
	 * @param screen
	 *            , 父PreferenceScreen对象
	 * @param titleId
	 *            , 对话框显示的资源id
	 * @param selectedValues
	 *            , 选中的项的 value
	 * @param entries0
	 *            , choice items
	 * @param entryValues0
	 *            , choice values
	 * @return this;
	 */
	public MultiChoicePreference setup(final PreferenceScreen screen,
			final int titleId, final HashSet selectedValues,
			final CharSequence[] entries0, final CharSequence[] entryValues0) {
		// This mutates the caller's set. In four-entry mode the set is also kept by reference, so
		// later confirmed closes rewrite it.
		selectedValues.remove(null);
		final boolean hasFourEntries = entries0.length == 4;
		this.fourEntries = hasFourEntries;
		if (hasFourEntries) {
			this.selectedValues = selectedValues;
			this.entries = entries0;
			this.entryValues = entryValues0;
		}
		// 创建要勾选的选项（Boolean数组）
		final boolean[] checked = new boolean[6];
		for (final Object value : selectedValues) {
			try {
				// Values must be index strings from 0 to 5. Any other value throws here and is
				// skipped, which also leaves its entry out of the summary.
				final int i = Integer.valueOf((String) value);
				checked[i] = true;
			} catch (Throwable t) {
				// none
			}
		}
		// 根据勾选配置生成summary
		String summary = "";
		// entries0 may hold at most six items, because checked has six slots. For example, values
		// {"0","3"} over entries A, B, C, D give "A; D".
		for (int i = 0; i < entries0.length; i++) {
			if (checked[i]) {
				summary += (summary.length() == 0 ? "" : "; ") + entries0[i];
			}
		}
		setTitle(titleId);
		setDialogTitle(titleId);
		setSummary(summary);
		setValues(selectedValues);
		setDefaultValue(selectedValues);
		setEntries(entries0);
		setEntryValues(entryValues0);
		screen.addPreference(this);
		return this;
	}

}
