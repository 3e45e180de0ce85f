package com.dv.get.old.pref;

import android.content.Context;
import android.preference.DialogPreference;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.download.get.old.AppUtils;
import com.download.get.old.Pref;
import com.download.get.old.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 路径配置: a folder row whose dialog browses the folders. Mode 0 is the download folder, mode 1 a
 * category folder (empty means the category's folder under the download folder), mode 2 the
 * folder of a backup file (empty means the download folder); confirming a mode 2 row also runs
 * its listener, the export or import.
 */
public final class Paths extends DialogPreference implements AdapterView.OnItemClickListener {

	/**
	 * The folder shown in the dialog; outside it, the stored value. DirectoryClickListener sets it.
	 */
	String path;
	private String value;
	private int mode;
	private String name;
	private View.OnClickListener listener;
	private TextView pathText;
	private ListView dirsList;
	private final ArrayList<String> dirs = new ArrayList<String>();

	public Paths(final Context context) {
		super(context, null);
		setDialogLayoutResource(R.layout.pref_path);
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
		value = getPersistedString(value);
		path = value.length() != 0 || mode == 0 ? value
				: mode == 1 ? Pref.downDirs + "/" + name : Pref.downDirs;
		pathText = (TextView) view.findViewById(R.id.pref_path);
		dirsList = (ListView) view.findViewById(R.id.pref_dirs);
		dirsList.setOnItemClickListener(this);
		// The app's own folder on the secondary storage is offered where that storage exists,
		// since from Android 4.4 the rest of it cannot be written.
		final TextView kitkatPath = (TextView) view.findViewById(R.id.kitkat_path);
		final View kitkatButton = view.findViewById(R.id.kitkat_butt);
		if (AppUtils.hasSecondaryStorage()) {
			kitkatPath.setText(AppUtils.externalDownloadDir);
			kitkatButton.setOnClickListener(new DirectoryClickListener(this));
		} else {
			kitkatPath.setVisibility(View.GONE);
			kitkatButton.setVisibility(View.GONE);
		}
		refresh();
	}

	/**
	 * Shows path and lists its subfolders, with ".." first when it has a parent.
	 */
	void refresh() {
		pathText.setText(path);
		dirs.clear();
		final File folder = new File(path);
		if (folder.getParent() != null) {
			dirs.add("..");
		}
		final File[] files = folder.listFiles();
		if (files != null) {
			final ArrayList<String> names = new ArrayList<String>();
			for (final File file : files) {
				if (file.isDirectory()) {
					names.add(file.getName());
				}
			}
			final String[] sorted = names.toArray(new String[names.size()]);
			Arrays.sort(sorted, String.CASE_INSENSITIVE_ORDER);
			dirs.addAll(Arrays.asList(sorted));
		}
		dirsList.setAdapter(new ArrayAdapter<String>(getContext(),
				Pref.theme == 0 ? R.layout.pref_path_item : R.layout.pref_path_item_black, dirs));
	}

	public void onItemClick(final AdapterView<?> parent, final View view, final int position,
			final long id) {
		final String dir = dirs.get(position);
		path = dir.equals("..") ? new File(path).getParent()
				: path.endsWith("/") ? path + dir : path + "/" + dir;
		refresh();
	}

	@Override
	protected void onDialogClosed(final boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		if (positiveResult && callChangeListener(path)) {
			value = path;
			persistString(path);
			// No change handler writes a backup row's summary.
			if (mode == 2) {
				setSummary(summaryFor(name));
			}
			if (listener != null) {
				listener.onClick(dirsList);
			}
		} else {
			path = value;
		}
	}

	/**
	 * The row's summary: the folder, where an empty category folder shows the category's folder
	 * under the download folder, and a backup row the file in its folder. name is the category's
	 * current name or the backup file's name, and is kept for the dialog.
	 */
	public String summaryFor(final String name) {
		this.name = name;
		if (mode == 2) {
			return (path.length() != 0 ? path : Pref.downDirs) + "/" + name;
		}
		return path.length() != 0 || mode == 0 ? path : Pref.downDirs + "/" + name;
	}

	public Paths setListener(final View.OnClickListener listener) {
		this.listener = listener;
		return this;
	}

	/**
	 * The download folder row.
	 */
	public Paths setupDirectory(final PreferenceScreen screen, final String key,
			final String selectedValue) {
		return setup(screen, R.string.set02, key, selectedValue, 0, "");
	}

	/**
	 * 根据传入参数, 为此Paths对象进行设置
	 * 
	 * @param screen
	 *            , 父PreferenceScreen对象
	 * @param titleId
	 *            , 标题资源id
	 * @param key
	 *            , SharedPreferences的key
	 * @param selectedValue
	 *            , 当前路径
	 * @param type
	 *            , 0 下载目录, 1 分类目录, 2 备份文件的目录
	 * @param fileName
	 *            , 分类名或备份文件名
	 * @return this;
	 */
	public Paths setup(final PreferenceScreen screen, final int titleId, final String key,
			final String selectedValue, final int type, final String fileName) {
		mode = type;
		value = selectedValue;
		path = selectedValue;
		setTitle(titleId);
		setDialogTitle(titleId);
		setKey(key);
		setDefaultValue(selectedValue);
		setSummary(summaryFor(fileName));
		screen.addPreference(this);
		return this;
	}

}
