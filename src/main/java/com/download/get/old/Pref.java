/*
 * Holds every app setting in public static fields and also shows them as a settings screen.
 * loadPrefs reads each key from SharedPreferences into the statics, supplies defaults and writes
 * some of them back. Other code reads the statics or the profile getters, and applySettings also
 * derives the list colors and arms the schedule alarm. onCreate builds a tree of nested preference
 * screens whose rows are bound to the same keys. While the screen is resumed,
 * onSharedPreferenceChanged reloads all statics on every change and refreshes the matching row or
 * runs its side effect. Download limits live in three sets: a shared one while DOWN_PROFLAG is
 * off, and a 3g or Wf set picked by AppUtils.isOnMobileNetwork while it is on.
 */
package com.download.get.old;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

import com.dv.get.old.download.BookRegistry;
import com.dv.get.old.download.LinkList;
import com.dv.get.old.pref.CheckBoxPref;
import com.dv.get.old.pref.DialogTextPreference;
import com.dv.get.old.pref.ListChoicePreference;
import com.dv.get.old.pref.MultiChoicePreference;
import com.dv.get.old.pref.NumberPreference;
import com.dv.get.old.pref.Paths;
import com.dv.get.old.pref.Seeks;
import com.dv.get.old.pref.RingtonePref;
import com.dv.get.old.pref.Times;
import com.dv.get.old.pref.ColorPreference;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Static fields are shared by the whole app and hold meaningful values only after loadPrefs has
 * run, either through applySettings or onCreate. Instance fields are the rows of the one open
 * screen, kept so the change listener can update their summaries or remove them.
 */
public class Pref extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	
	/**
	 * Rebuilt by every loadPrefs as six String arrays in a fixed order: archive, program, video,
	 * music, image, text. The other category has no list. An empty stored list splits into a
	 * single empty string rather than an empty array.
	 */
	public static ArrayList extensionLists = new ArrayList<>();
	/**
	 * MIME type to file extension, cleared and refilled on each loadPrefs. Several types share one
	 * extension: ogg is reached from three types, and avi, webm and wav from two each.
	 */
	public static final Map mimeExtensions = new HashMap<>();
	
	public static boolean editAuto, servAuto;
	/**
	 * Both come from seek rows with range 0..90. servStop 0 shows its own summary, and the
	 * SERV_FLAG case in the listener swaps it between 0 and 11. powrStop is shown as a percent,
	 * with 0 getting its own summary.
	 */
	public static int servStop, powrStop;
	public static boolean servFlag, powrAuto; 
	/**
	 * noteWino1..6 map to the multi-choice values "0".."5" in the order 1, 3, 4, 2, 5, 6, not in
	 * name order. Keep that mapping in step with whatever listener writes them back.
	 */
	public static boolean noteFlag, noteMess,
	noteWino1, noteWino2, noteWino3, noteWino4, noteWino5, noteWino6;

	/**
	 * Vibration lengths from seek rows with range 0..900. 0 is shown as the "none" text, and a
	 * change calls AppUtils.vibrate with the new value so it can be felt at once.
	 */
	public static int vibrAdd, vibrFul, vibrErr;
	/**
	 * Ringtone choices read from SOND_ADD, SOND_FUL and SOND_ERR, empty by default.
	 */
	public static String soundAdded, soundFinished, soundError;
	public static boolean vibrFlag, soundFlag;
	
	/**
	 * When off, the seven category subscreens are disabled through their dependency on CATS_FLAG.
	 */
	public static boolean catsFlag;
	/**
	 * The name strings are also the titles of the category subscreens and are passed to the path
	 * rows. The exts strings are comma lists that loadPrefs splits into extensionLists.
	 */
	public static String 
	nameArchive, extsArchive,
	nameProgram, extsProgram,
	nameVideo, extsVideo,
	nameMusic, extsMusic,
	nameImage, extsImage,
	extsText, nameText,
	nameOther;
	/**
	 * Per-category folder paths, empty by default.
	 */
	public static String
	pathArchive, pathProgram, pathVideo, pathMusic,
	pathImage, pathText, pathOther;
	
	/**
	 * 0 selects the light style and colors; any other value selects the dark ones. The stored
	 * default is "1".
	 */
	public static int theme;
	/**
	 * Stored paths for the import and export rows. DATA_IMP1 and DATA_IMP2 are each shared by one
	 * export row and one import row.
	 */
	public static String dataImp0, dataImp1, dataImp2;
	
	/**
	 * Flags read from NOTE_* keys and written back all together by saveNoteFlags. In this screen
	 * noteNotIcon, notePlaning, noteNewFile and noteKitkat decide whether Dialogs.showDialog is
	 * called when the matching setting changes.
	 */
	public static boolean 
	noteBigSize, noteBadLink,
	noteSetBrow, noteUrlBrow,
	noteNotIcon, notePlaning,
	noteNewFile, noteKitkat, noteSmartDl;
	
	public static boolean rememberFolder;
	public static String rememberedPath;
	
	public static boolean 
	browFind, browImage, browJava, browHist, browDesk, browLeft, browTabs;
	
	/**
	 * colorButton1..6 back the six-option button list used when the main layout has buttonGra.
	 * colorButton11..13 back the three-option list otherwise. 14..16 are read but not shown on
	 * this screen.
	 */
	public static boolean 
	colorButton1, colorButton2, colorButton3, colorButton4, colorButton5, colorButton6,
	colorButton11, colorButton12, colorButton13, colorButton14, colorButton15, colorButton16;
	
	/**
	 * Set to the open settings activity in onCreate.
	 */
	static Activity activity;
	/**
	 * Both are set by loadPrefs. readIntPref and the forced-off writes in loadPrefs use this
	 * editor, so the two must be set before those calls.
	 */
	public static SharedPreferences prefs;
	static SharedPreferences.Editor prefsEditor;
	/**
	 * The inflated main layout, used only to test whether it contains buttonGra.
	 */
	static View layoutView;
	
	/**
	 * Cleared when the service is created and set again by BackStartupThread 800 ms later, so Deep
	 * does not act on the Wi-Fi state broadcast that registering its receiver delivers at once.
	 * Starts true, so the first service start runs that thread.
	 */
	public static boolean startupTask = true;
	/**
	 * Download behaviour that has no settings row: the shown speed is a mean of the last samples,
	 * large files are preallocated before loading, and speeds read in bytes per second.
	 */
	public static boolean averageSpeed = true, preallocate = true, speedInBytes = true;
	/**
	 * Display width in pixels, which the browser's progress strip spans. Set by applySettings.
	 */
	public static int screenWidth;
	
	/**
	 * Never empty after loadPrefs, which replaces an empty value with a folder under external
	 * storage and stores it.
	 */
	public static String 
	downDirs;
	public static boolean 
	downFileNew, downRestart;
	public static String downCustom;
	/**
	 * Index 0 or 1 into addDownLoadTitles, stored as a String.
	 */
	public static int downAdd;
	/**
	 * Shown in the multi-choice as values "0".."4" in the order downNext1, 2, 4, 5, 3. downNext4
	 * is forced false outside API 9..19.
	 */
	public static boolean
	downNext1, downNext2, downNext3, 
	downNext4, downNext5;
	public static boolean 
	downProfLag;
	/**
	 * Only chooses which set the screen edits while profiles are on: 0 shows the 3g rows, anything
	 * else the Wf rows. The getters choose by the current network, not by this value.
	 */
	public static int downProfile;
	
	public static boolean
	schdFlag;
	/**
	 * Times in the form of the defaults "00:01" and "07:59", shown as-is in the time rows.
	 */
	public static String 
	schdStart, schdStop;
	public static boolean 
	schdMobi, schdWifi, schdRepe, schdExit, schdMode;
	
	public static boolean intrSize, intrFlag, wifiFlag, wifiAuto, browAuto, editFlag;
	/**
	 * Derived by applySettings from the light or dark color set, so they change only after
	 * applySettings runs.
	 */
	public static int listBackColor, textColorName, textColorInfo, barLoadColor, barBackColor, barColor;
	public static boolean colorWini1, colorWini2, colorWini3, colorWini4;
	public static boolean listFlag;
	public static boolean topWindowFlag;
	/**
	 * Floating window layout and colors. overlayWidth is stored under _TOPW_WIDTH. topwHori and
	 * topwVert are indexes 0 or 1 into xyTitles and yxTitles.
	 */
	public static int topwSize, topwHeight, overlayWidth, topwHori,
	topwVert, topwX, topwY, topwTextColor, topwBackColor,
	topwProgColor, topwAlpha;
	/**
	 * Mapped to multi-choice values "0".."5" in the order 1, 3, 4, 2, 5, 6, the same order as
	 * noteWino.
	 */
	public static boolean
	topWino1, topWino2, topWino3, 
	topWino4, topWino5, topWino6;
	/**
	 * Root of the row tree. Every section is a nested PreferenceScreen added to it in display
	 * order.
	 */
	PreferenceScreen screen;
	/**
	 * The download section. buildDownloadSettings appends to it and the profile rebuild removes
	 * from it.
	 */
	private PreferenceScreen downScreen;
	private Paths downDirsPref;
	private ListChoicePreference profilePref;
	private NumberPreference minSizePref;
	private NumberPreference errorsPref;
	private NumberPreference timeoutPref;
	private ListChoicePreference userAgentPref;
	private ListChoicePreference algorithmPref;
	/**
	 * Rows for the active download set. They are replaced on every profile rebuild, so they always
	 * point at the rows currently shown.
	 */
	private Seeks loadsSeeks;
	private Seeks threadsSeeks;
	Seeks speedSeeks;
	private DialogTextPreference customPref;
	private Seeks vibrAddSeeks;
	private Seeks vibrFulSeeks;
	private Seeks vibrErrSeeks;
	private Times schdStartTimes;
	private Times schdStopTimes;
	private Seeks servStopSeeks;
	private Seeks powrStopSeeks;
	/**
	 * Multi-choice rows are set only on API 14 and up. Below that they stay null, and click rows
	 * that open dialogs take their place.
	 */
	MultiChoicePreference servNotesPref;
	private ListChoicePreference downAddPref;
	private DialogTextPreference extsArchivePref;
	private DialogTextPreference extsProgramPref;
	private DialogTextPreference extsVideoPref;
	private DialogTextPreference extsMusicPref;
	private DialogTextPreference extsImagePref;
	private DialogTextPreference extsTextPref;
	private DialogTextPreference nameArchivePref;
	private DialogTextPreference nameProgramPref;
	private DialogTextPreference nameVideoPref;
	private DialogTextPreference nameMusicPref;
	private DialogTextPreference nameImagePref;
	private DialogTextPreference nameTextPref;
	private DialogTextPreference nameOtherPref;
	private Seeks topwSizeSeeks;
	private Seeks topwHeightSeeks;
	private Seeks topwWidthSeeks;
	private Seeks topwAlphaSeeks;
	private Seeks topwXSeeks;
	private Seeks topwYSeeks;
	private ListChoicePreference topwHoriPref;
	private ListChoicePreference topwVertPref;
	MultiChoicePreference topwWinoPref;
	private PreferenceScreen archiveScreen;
	private PreferenceScreen programScreen;
	private PreferenceScreen videoScreen;
	private PreferenceScreen musicScreen;
	private PreferenceScreen imageScreen;
	private PreferenceScreen textScreen;
	private PreferenceScreen otherScreen;
	private Paths archivePathPref;
	private Paths programPathPref;
	private Paths videoPathPref;
	private Paths musicPathPref;
	private Paths imagePathPref;
	private Paths textPathPref;
	private Paths otherPathPref;
	MultiChoicePreference noteWinoPref;	
	MultiChoicePreference buttonsPref; 
	MultiChoicePreference winiPref;
	private ColorPreference topwTextTones;
	private ColorPreference topwBackTones;
	private ColorPreference topwProgTones;
	private ColorPreference mainTones;
	private ColorPreference nameTones;
	private ColorPreference infoTones;
	private ColorPreference backTones;
	private ColorPreference progTones;
	private ColorPreference cretTones;
	
	/**
	 * Three parallel download sets. The 3g and Wf sets are used while profiles are on, the 3gwf
	 * set while they are off. They are private, so other code goes through the getters and
	 * setters, which pick the set the same way.
	 */
	private static int
	loads3g, threads3g;
	static int
	speed3g;
	private static int
	minSize3g,
	errors3g, timeout3g;
	private static int
	loadsWf, threadsWf;
	static int
	speedWf;
	private static int
	minSizeWf;
	private static int
	errorsWf,
	timeoutWf;
	private static int
	downLoads3gwf, threads3gwf;
	static int 
	speed3gwf;
	private static int
	minSize3gwf;
	private static int
	errors3gwf,
	timeout3gwf;
	private static int userAgent3g, algorithm3g;
	
	private static int userAgentWf, algorithmWf;
	private static int userAgent3gwf, algorithm3gwf;
	/**
	 * Two color sets for list and progress bar, one per theme. applySettings copies the active set
	 * into the public color fields.
	 */
	private static int mainLight, nameLight, infoLight, progLight, backLight, cretLight;
	private static int mainBlack, nameBlack, infoBlack, progBlack, backBlack, cretBlack;
	/**
	 * Values as they were when the screen opened. The listener compares against them so that
	 * toggling a setting back to its old value produces no notice or restart.
	 */
	private boolean oldServFlag, oldWifiAuto;
	private int oldTheme;
	/**
	 * Click rows used instead of the multi-choice rows below API 14. They stay null otherwise.
	 */
	private PreferenceScreen noteWinoScreen;
	private PreferenceScreen topwWinoScreen;
	
	/**
	 * Reads an int kept as a String preference. An empty, unparsable or negative stored value
	 * falls back to defaultValue, which is written back so the bad value is not read again. It
	 * must therefore parse as a non-negative int, or the second parseInt throws.
	 */
	private static int readIntPref(String key, String defaultValue) {
		// The -1 sentinel survives when the stored text is empty or fails to parse, so the single
		// value < 0 test covers empty, bad and negative input alike.
		int value = -1;
		String stored = prefs.getString(key, defaultValue);
		// Example: stored "abc" for DOWN_MINSIZE_3G. parseInt throws and the error is caught,
		// value stays -1, so 256 is returned and "256" is stored.
		if (stored.length() != 0) {
			try {
				value = Integer.parseInt(stored);
			} catch (Throwable e) {}
		}
		if (value < 0) {
			value = Integer.parseInt(defaultValue);
			// The write-back commit reaches the change listener if it is registered, which calls
			// loadPrefs again. The value is valid by then, so that nested pass does not write
			// again.
			prefsEditor.putString(key, defaultValue).commit();
		}
		return value;
	}

	/**
	 * Resolves the title from a string resource through AppUtils and delegates to addScreenTitled.
	 */
	private PreferenceScreen addScreen(PreferenceScreen parent, int resId) {
		return addScreenTitled(parent, AppUtils.getResString(resId));
	}

	/**
	 * Takes a ready string so a category subscreen can carry the user's category name as its
	 * title. The new screen gets the shared row layout and is appended to the end of parent.
	 */
	private PreferenceScreen addScreenTitled(PreferenceScreen parent, String title) {
		PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
		screen.setLayoutResource(R.layout.setting_list_item);
		screen.setTitle(title);
		parent.addPreference(screen);
		return screen;
	}

	/**
	 * Builds a ringtone row whose changes are routed to SummaryChangeListener, which keeps its
	 * summary in step with the choice.
	 */
	static RingtonePref soundPrefs(Pref pref) {
		RingtonePref preference = new RingtonePref(pref);
		preference.setOnPreferenceChangeListener(new SummaryChangeListener(pref));
		return preference;
	}

	/**
	 * For an opaque color, subtracting Color.BLACK (0xFF000000) leaves the RGB part. Example:
	 * Color.WHITE becomes 0xFFFFFF and prints "0xFFFFFF". Black is handled apart because the
	 * difference would be 0 and print as "0x0". Transparent gets a word.
	 */
	public static String colorToString(int color) {
		return color == Color.TRANSPARENT
			? "Transparent" 
			: color == Color.BLACK
				? "0x000000"
				: "0x" + Integer.toHexString(color - Color.BLACK).toUpperCase();
	}

	/**
	 * Reloads every setting, then picks the light or dark color set by theme (0 means light).
	 * It arms or cancels the schedule alarm to match schdFlag and resets the per-link flags.
	 */
	public static void applySettings() {
		// Runs first so theme and the color sets are current before the derived colors below are
		// picked.
		loadPrefs(AppUtils.getPrefs());
		screenWidth = AppUtils.appContext.getResources().getDisplayMetrics().widthPixels;
		listBackColor = theme == 0 ? mainLight : mainBlack;
		textColorName = theme == 0 ? nameLight : nameBlack;
		textColorInfo = theme == 0 ? infoLight : infoBlack;
		barLoadColor = theme == 0 ? progLight : progBlack;
		barBackColor = theme == 0 ? backLight : backBlack;
		barColor = theme == 0 ? cretLight : cretBlack;
		// Keeps the alarm in line with the stored flag on each call, so calling this after any
		// change both starts and stops the schedule.
		if (schdFlag) {
			AppUtils.startServiceAlarm();
		} else {
			AppUtils.cancelServiceAlarm();
		}
		LinkList.resetFlags();
	}

	/**
	 * Stored under MAIN_APP1. getRateApp returns 9 once this value is above 3.
	 */
	public static void saveMainApp(float value) {
		AppUtils.getPrefsEditor().putFloat("MAIN_APP1", value).commit();
	}

	/**
	 * Called from a worker thread after the settings were imported: the statics and colors are
	 * read again, and the screen is rebuilt on the UI thread so its rows show the new values.
	 */
	static void reloadPrefs(Pref pref) {
		applySettings();
		pref.runOnUiThread(new PrefRestartRunnable(pref));
	}

	/**
	 * After all settings were cleared the app quits as the main screen's exit does: the service
	 * stops and the main screen closes, then this screen. The defaults are read on the next start.
	 */
	static void exitApp(Activity activity) {
		// closeApp runs only while a main activity instance exists. This screen finishes in every
		// case.
		if (Main.activityInstance != null) Main.closeApp();
		activity.finish();
	}
	
	/**
	 * Restarts with the same intent so the activity is recreated and setTheme in onCreate takes
	 * the new theme. Zero transitions around finish, plus FLAG_ACTIVITY_NO_ANIMATION on the
	 * intent, keep the swap from animating.
	 */
	static void restartActivity(Activity activity) {
		final Intent intent = activity.getIntent();
		activity.overridePendingTransition(0, 0);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		activity.finish();
		activity.overridePendingTransition(0, 0);
		activity.startActivity(intent);
	}

	/**
	 * Reads every setting from the given preferences into the statics. It is called by
	 * applySettings, by onCreate and by the change listener, and each call overwrites all fields,
	 * rebuilds extensionLists and mimeExtensions, and may commit defaults.
	 */
	private static void loadPrefs(SharedPreferences preferences) {
		// Set before any read, because readIntPref and the write-backs below go through these two
		// statics.
		prefs = preferences;
		prefsEditor = prefs.edit();
		downDirs = prefs.getString("DOWN_DIRS", "");
		// An empty folder becomes external storage plus "/" plus the app_main string and is
		// stored, so later code always gets a non-empty downDirs.
		if (downDirs.length() == 0) {
			downDirs = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AppUtils.getResString(R.string.app_main);
			prefsEditor.putString("DOWN_DIRS", downDirs).commit();
		}
		downFileNew = prefs.getBoolean("DOWN_FILENEW", true); 
		downRestart = prefs.getBoolean("DOWN_RESTART", false);
		downProfLag = prefs.getBoolean("DOWN_PROFLAG", false); 
		// List rows store their choice as the strings "0" and "1", so the value is read as a
		// String and parsed.
		downProfile = Integer.parseInt(prefs.getString("DOWN_PROFILE", "1"));
		downCustom = prefs.getString("DOWN_CUSTOM", AppUtils.getResString(R.string.app_main));
		// Loads and threads are stored as ints by the seek rows and the setters. The defaults
		// differ per set: 1 and 4 for 3g, 2 and 6 for Wf, 1 and 5 for 3gwf.
		loads3g = prefs.getInt("DOWN_LOADS_3G", 1); 
		threads3g = prefs.getInt("DOWN_THREADS_3G", 4);
		// Min size, errors and timeout are text fields, so they go through readIntPref. Empty or
		// bad text falls back to the default, which is stored again.
		minSize3g = readIntPref("DOWN_MINSIZE_3G", "256");
		errors3g = readIntPref("DOWN_ERRORS_3G", "8192");
		timeout3g = readIntPref("DOWN_TIMEOUT_3G", "16");  
		loadsWf = prefs.getInt("DOWN_LOADS_WF", 2);
		threadsWf = prefs.getInt("DOWN_THREADS_WF", 6);
		minSizeWf = readIntPref("DOWN_MINSIZE_WF", "1024");
		errorsWf = readIntPref("DOWN_ERRORS_WF", "8192");
		timeoutWf = readIntPref("DOWN_TIMEOUT_WF", "16");  
		downLoads3gwf = prefs.getInt("DOWN_LOADS_3GWF", 1);
		threads3gwf = prefs.getInt("DOWN_THREADS_3GWF", 5);
		minSize3gwf = readIntPref("DOWN_MINSIZE_3GWF", "512");
		errors3gwf = readIntPref("DOWN_ERRORS_3GWF", "8192");
		timeout3gwf = readIntPref("DOWN_TIMEOUT_3GWF", "16");  
		// 961 is the top of the speed seek range (16..961) and is shown as "MAX" in the rows and
		// the listener.
		speedWf = prefs.getInt("_DOWN_SPEED_WF", 961);
		speed3g = prefs.getInt("_DOWN_SPEED_3G", 961);
		speed3gwf = prefs.getInt("_DOWN_SPEED_3GWF", 961);
		// User agent index 0..6 and algorithm index 0..1, stored as Strings by the list rows and
		// by setDownAlgorithm. Index 6 enables the custom user agent row.
		userAgent3g = Integer.parseInt(prefs.getString("DOWN_USERAGENT_3G", "0"));
		algorithm3g = Integer.parseInt(prefs.getString("DOWN_ALGORITM_3G", "0")); 
		userAgentWf = Integer.parseInt(prefs.getString("DOWN_USERAGENT_WF", "0")); 
		algorithmWf = Integer.parseInt(prefs.getString("DOWN_ALGORITM_WF", "0")); 
		userAgent3gwf = Integer.parseInt(prefs.getString("DOWN_USERAGENT_3GWF", "0")); 
		algorithm3gwf = Integer.parseInt(prefs.getString("DOWN_ALGORITM_3GWF", "0")); 
		downAdd = Integer.parseInt(prefs.getString("DOWN_ADD", "1"));
		downNext1 = prefs.getBoolean("DOWN_NEXT1", false); 
		downNext2 = prefs.getBoolean("DOWN_NEXT2", false);
		downNext3 = prefs.getBoolean("DOWN_NEXT3", false);
		downNext4 = prefs.getBoolean("DOWN_NEXT4", false);
		downNext5 = prefs.getBoolean("DOWN_NEXT5", false);
		vibrAdd = prefs.getInt("VIBR_ADD_2", 50);
		vibrFul = prefs.getInt("VIBR_FUL_2", 150);
		vibrErr = prefs.getInt("VIBR_ERR_2", 300);
		// 0 by default. The SERV_FLAG case in the listener can move it to 11 and back.
		servStop = prefs.getInt("SERV_STOP_2", 0);
		soundAdded = prefs.getString("SOND_ADD", "");
		soundFinished = prefs.getString("SOND_FUL", "");
		soundError = prefs.getString("SOND_ERR", "");
		vibrFlag = prefs.getBoolean("VIBR_FLAG", true);
		soundFlag = prefs.getBoolean("SOND_FLAG", false);
		intrSize = prefs.getBoolean("_INTR_SIZE", true);
		intrFlag = prefs.getBoolean("_INTR_FLAG", true);
		wifiFlag = prefs.getBoolean("WIFI_FLAG", false);
		wifiAuto = prefs.getBoolean("WIFI_AUTO", false);
		browAuto = prefs.getBoolean("BRWR_AUTO", true);
		editFlag = prefs.getBoolean("EDIT_FLAG", false);
		editAuto = prefs.getBoolean("EDIT_AUTO", false);
		servAuto = prefs.getBoolean("SERV_AUTO", false);
		servFlag = prefs.getBoolean("SERV_FLAG", true);
		powrAuto = prefs.getBoolean("POWR_AUTO", false);
		powrStop = prefs.getInt("POWR_STOP", 0);
		noteFlag = prefs.getBoolean("NOTE_FLAG", false);
		noteMess = prefs.getBoolean("NOTE_MESS", true);
		noteWino1 = prefs.getBoolean("NOTE_WINO_1", true);
		noteWino2 = prefs.getBoolean("NOTE_WINO_2", true);
		noteWino3 = prefs.getBoolean("NOTE_WINO_3", true);
		noteWino4 = prefs.getBoolean("NOTE_WINO_4", true);
		noteWino5 = prefs.getBoolean("NOTE_WINO_5", false);
		noteWino6 = prefs.getBoolean("NOTE_WINO_6", true);
		schdFlag = prefs.getBoolean("SCHD_FLAG", false);
		// Read as plain strings and shown unchanged as row summaries.
		schdStart = prefs.getString("SCHD_START", "00:01"); 
		schdStop = prefs.getString("SCHD_STOP", "07:59");
		schdMobi = prefs.getBoolean("SCHD_MOBI", false);
		schdWifi = prefs.getBoolean("SCHD_WIFI", false);
		schdRepe = prefs.getBoolean("SCHD_REPE", true);
		schdExit = prefs.getBoolean("SCHD_EXIT", false);
		schdMode = prefs.getBoolean("SCHD_MODE", false);
		catsFlag = prefs.getBoolean("CATS_FLAG", false);
		// Default category names. The user's names override them and become subscreen titles.
		nameArchive = prefs.getString("NAME_ARCHIVE", "Archives");
		nameProgram = prefs.getString("NAME_PROGRAM", "Programs");
		nameVideo = prefs.getString("NAME_VIDEO", "Video");
		nameMusic = prefs.getString("NAME_MUSIC", "Music");
		nameImage = prefs.getString("NAME_IMAGE", "Images");
		nameText = prefs.getString("NAME_TEXT","Documents");
		nameOther = prefs.getString("NAME_OTH", "Others");
		// Default extension lists as comma-separated text. The user can replace each list through
		// its text row.
		extsArchive = prefs.getString("EXTS_ARCHIVE_7", "zip,rar,cab,tar,7z,gz,xz,zz,bz,b1,db,mdf,iso,nrg,ccd,gcd,dmg,img,mds,mdx,wim,win,bwi,bin,bkp,bpp,pbp,gho,uzip,shar,nm3,nm7,map,ozf2,cgmap,dgdat,mdb,vdb,pdb,sql,abs,dat,duc,pak,cav,sav,sqlite,aar,alz,ipk,pit,kgb,gpg,cbr,cbz,fwz,zim,arc,arj,bz2,taz,tgz,txz,tbz,tlz,lzh,lzo,tbz2,lzma,zipx,raes,file,part,jigdo,torrent,tor,md5,001,002,003,004,005,z01,z02,z03,r01,r02,r03,dd,dz,cdb,dbs,adf,bak,bup,dta,flp,hpk,jdb,kdb,lha,obf,pbf,rem,sit,sna,vhd,wna,xva,xsql,zpak,ask,dbc,dsn,esp,gpc,isz,mbd,msa,ov2,rte");
		extsProgram = prefs.getString("EXTS_PROGRAM_7", "apk,exe,sis,ipa,xap,jar,sisx,jd,cs,ko,so,sh,py,adb,bat,lnk,pif,inf,reg,deb,run,box,cap,dlc,dpk,mq5,war,jad,jnlp,dll,msi,msu,msp,air,pbi,rpm,dev,pkg,hta,asi,pyc,lua,pwn,cls,ops,dcp,ova,obb,odex,mcusw,ioioapp,ips,fir,elf,bar,w3g,w3x,cso,swc,chd,rom,mpk,nds,nes,gba,gbc,gci,a26,z64,z8,z80,pup,gme,dsv,aos,cbs,osz,pck,ps2,cdp,mbn,omod,p3t,ftf,hwt,nth,utz,lwt,tsk,wgz,kdz,smt,wmz,xpi,crx,oex,ipsw,upkg,theme,rmskin,gadget,themepack,safariextz,vbox-extpack,sbin,diff,gambas,myapp,unity3d,ws,awk,azl,bas,bif,bio,bs7,bsi,cod,csh,ctf,cvd,dsk,efi,ex4,gem,hex,hqx,inc,lsp,mlc,nbm,paf,pet,qmg,scr,sfs,sim,vdf,vlt,vpx,ymp,zxp,fpsx,fzip,gb,st,gct,gsv,ird,nfi,pk3,ppf,prx,ptf,sgf,smc,szb,wad,wbfs,cmd,cpp,fla,gcs,isu,mpq,nb0,nbh,npk,ocx,pde,pdl,qcn,rdp,smd,suo,tap,vmi,phar");
		extsVideo = prefs.getString("EXTS_VIDEO_7", "avi,mp4,mkv,3gp,wmv,flv,swf,dv,ts,rv,qt,3g2,3gp2,3gpx,3gpp,3gpp2,3p2,a2e,amc,are,asf,asx,axv,f4v,fid,flc,fli,gvp,iva,m15,m2t,m2ts,m4u,m4v,mod,mov,mp2,mpe,mpg,mpl,mts,nsv,ogm,ogv,qtl,rms,rvx,sdp,smi,viv,vob,wmx,wvp,vivo,qtrv,webm,rmvb,divx,mpeg,vdat,moov,mp4v,mpls,bdmv,anim,movie,fmpeg,mpeg4,otrkey,gvi,ifo,kmv,qtz,tvs,wtv,arf,fbz,r3d,vep");
		extsMusic = prefs.getString("EXTS_MUSIC_7", "mp3,aac,ac3,wma,ogg,flac,au,it,ra,rm,sw,wv,xi,xm,3ga,669,aif,aifc,aiff,alp,amr,amz,ape,awb,axa,caf,cda,cue,dts,f4a,f4b,gp2,gp3,gp4,gp5,gpk,gsm,gtp,kar,m3u,m4a,m4b,m4r,med,mid,mka,mmf,mo3,mpc,mtm,nwc,oga,pls,ram,rax,rbs,s3m,sf2,sid,snd,sns,spx,stm,syx,tta,ult,uni,vdj,vlc,voc,wav,wave,wax,wvc,wvx,xmf,mpga,m3u8,midi,xspf,psflib,minipsf,kfn,ksf,mus,ptb,rfl,sib,vpl,opus,mpcpl,sb,aax,adg,df2,dss,sap,sdx,svx");
		extsImage = prefs.getString("EXTS_IMAGE_7", "jpg,gif,png,jpeg,ai,mp,pd,ps,3dm,3ds,abr,bmp,cdr,cfm,cmp,dcr,dzp,emf,eps,ico,irs,kom,mng,mtx,mtz,ncd,nef,odg,pbw,psd,psf,raw,rd5,skp,svf,svg,szn,tga,thm,tif,wdp,wmf,wrl,xcf,webp,svgz,sh3d,jpgh,ma,ani,apm,ase,c4d,cdg,cr2,ddd,dgn,dwf,dxf,fig,fpx,i3d,ica,jps,m3d,max,pat,pcs,pgm,ras,rle,rpf,sai,vsd,xsf,jpgx,hip,pxs,rw2,sto,sva,tiff");
		extsText = prefs.getString("EXTS_TEXT_7", "doc,xls,pdf,txt,djvu,md,rb,vs,zw,acb,akn,anb,atc,axd,azw,bgl,bpm,ccf,cer,crt,clf,clu,cpi,csa,der,dic,dpt,dsc,dtd,dvi,dwg,enw,exp,f4m,fbl,fln,hmt,hsc,hwp,ics,inb,inp,ivs,jam,key,lit,lrc,lst,mcc,mdl,mft,mol,mrc,ns2,nzb,p12,p7b,p7m,p7s,pbk,pbz,pez,pgn,plf,prc,rbz,rdf,ris,rsa,sdt,sig,sks,spc,sps,spr,srf,ssu,tnf,wct,wif,wps,xdf,acsm,anki,binx,prop,ovpn,sign,sha1,sha256,md5sum,crypt5,checksum,btsearch,changelog,kmz,gpx,cup,kml,mps,ssf,avs,asc,apt,chr,ttf,phf,woff,rsdf,urls,json,tex,log,vcf,srt,ass,sub,nfo,csv,rss,css,xul,xml,ini,cfg,sdc,odm,odp,ods,odt,otf,ots,ott,sds,rtf,fb2,chm,xps,oxps,mobi,epub,plist,bibtex,docbook,contents,shs,wks,wdb,adp,asd,mat,mpp,pub,wcm,trx,wri,wiz,pps,ppt,dot,pot,xla,xlc,xld,xll,xlm,xlt,xlw,docm,dotm,docx,dotx,ppam,potm,pptm,pptx,ppsm,ppsx,xltm,xlsb,xlam,xlsx,xlsm,xltx,sldm,mw,nb,afs,aia,asl,atn,ava,biz,cal,cat,cdf,cfc,clt,crl,ddg,diz,dnl,dof,dvs,dwt,ef2,eot,etd,ett,ewb,ext,fdf,fed,flo,gdg,gsb,gtx,icf,ide,ixl,lay,lng,lok,mar,mbp,mcr,mdd,mdt,mfw,mpx,mrp,mso,nas,oms,opd,oxt,pac,pcf,pdc,pes,pka,pnd,prd,ptp,puz,qsc,rcf,rfa,sfv,smx,spk,stb,stk,stl,sty,svl,top,tpf,tpl,trc,tsv,ttp,upd,vce,vcs,vpp,vtt,wld,wmc,wsc,wzs,xab,xbk,xsd,xsn,xwp,xyz,azw3,potx,spl7,accdb,pkpass,awp,ens,fth,ftl,ggb,gmk,gpp,grx,gxs,itz,lay,mwf,nti,opf,pdo,pfx,pkt,prt,rrf,sch,sef,sfp,skc,slf,sss,sxc,tac,trk,vbk,vxp,wba,wbk,wpt,wss,xcm,xwp,zlp,dwfx,indd,wlmp");
		// Cleared first so repeated loads do not pile up entries. Index i holds the split list of
		// one category in the order added here.
		extensionLists.clear();
		extensionLists.add(extsArchive.split(","));
		extensionLists.add(extsProgram.split(","));
		extensionLists.add(extsVideo.split(","));
		extensionLists.add(extsMusic.split(","));
		extensionLists.add(extsImage.split(","));
		extensionLists.add(extsText.split(","));
		 
		// Empty by default.
		pathArchive = prefs.getString("PATH_ARCHIVE", "");
		pathProgram = prefs.getString("PATH_PROGRAM", "");
		pathVideo = prefs.getString("PATH_VIDEO", "");
		pathMusic = prefs.getString("PATH_MUSIC", "");
		pathImage = prefs.getString("PATH_IMAGE", "");
		pathText = prefs.getString("PATH_TEXT", "");
		pathOther = prefs.getString("PATH_OTH", "");
		// Default "1" picks the dark style for a new install.
		theme = Integer.parseInt(prefs.getString("COLR_THEM_2", "1"));
		// Light and dark sets are stored under separate keys, so each theme keeps its own choices.
		mainLight = prefs.getInt("COLR_MAIN_LIGHT_2", Color.TRANSPARENT);
		nameLight = prefs.getInt("COLR_NAME_LIGHT", Color.BLACK);
		infoLight = prefs.getInt("COLR_INFO_LIGHT", Color.BLACK);
		progLight = prefs.getInt("COLR_PROG_LIGHT", -10049007);
		backLight = prefs.getInt("COLR_BACK_LIGHT", -2236963);
		cretLight = prefs.getInt("COLR_CRET_LIGHT", -13395474);
		mainBlack = prefs.getInt("COLR_MAIN_BLACK_2", Color.TRANSPARENT);
		nameBlack = prefs.getInt("COLR_NAME_BLACK", Color.WHITE);
		infoBlack = prefs.getInt("COLR_INFO_BLACK", Color.BLACK);
		progBlack = prefs.getInt("COLR_PROG_BLACK", -10049007);
		backBlack = prefs.getInt("COLR_BACK_BLACK", Color.LTGRAY);
		cretBlack = prefs.getInt("COLR_CRET_BLACK", -13395474);
		colorWini1 = prefs.getBoolean("COLR_WINI1", true);
		colorWini2 = prefs.getBoolean("COLR_WINI2", false);
		colorWini3 = prefs.getBoolean("COLR_WINI3", true);
		colorWini4 = prefs.getBoolean("COLR_WINI4", false);
		listFlag = prefs.getBoolean("LIST_FLAG", false);
		topWindowFlag = prefs.getBoolean("TOPW_FLAG", false);
		// Floating window sizes. The width and both coordinates are bounded by the larger display
		// side in the seek rows built in onCreate.
		topwSize = prefs.getInt("_TOPW_SIZE", 9);
		topwHeight = prefs.getInt("_TOPW_HEIGHT", 33);
		overlayWidth = prefs.getInt("_TOPW_WIDTH", 280);	
		topwX = prefs.getInt("_TOPW_XCOORD", 0);		
		topwY = prefs.getInt("_TOPW_YCOORD", 0);
		topwAlpha = prefs.getInt("_TOPW_ALPHA", 70);
		topwHori = Integer.parseInt(prefs.getString("TOPW_HORI", "0"));
		topwVert = Integer.parseInt(prefs.getString("TOPW_VERT", "0"));
		topwTextColor = prefs.getInt("TOPW_TCOLR", Color.BLACK);
		topwBackColor = prefs.getInt("TOPW_BCOLR", -1179648);
		topwProgColor = prefs.getInt("TOPW_PCOLR", -8925184);
		topWino1 = prefs.getBoolean("TOPW_WINO1", true);
		topWino2 = prefs.getBoolean("TOPW_WINO2", false);
		topWino3 = prefs.getBoolean("TOPW_WINO3", false);
		topWino4 = prefs.getBoolean("TOPW_WINO4", false);
		topWino5 = prefs.getBoolean("TOPW_WINO5", false);
		topWino6 = prefs.getBoolean("TOPW_WINO6", false);
		// Last chosen import and export paths, empty until one is picked.
		dataImp0 = prefs.getString("DATA_IMP0", "");
		dataImp1 = prefs.getString("DATA_IMP1", "");
		dataImp2 = prefs.getString("DATA_IMP2", "");
		
		noteBigSize = prefs.getBoolean("NOTE_BIGSIZE", true);
		noteBadLink = prefs.getBoolean("NOTE_BADLINK", true);
		noteSetBrow = prefs.getBoolean("NOTE_SETBROW", true);
		noteUrlBrow = prefs.getBoolean("NOTE_URLBROW", true);
		noteNotIcon = prefs.getBoolean("NOTE_NOTICON", true);
		notePlaning = prefs.getBoolean("NOTE_PLANING", true);
		noteNewFile = prefs.getBoolean("NOTE_NEWFILE", true);
		noteKitkat = prefs.getBoolean("NOTE_KITKATE", true);
		noteSmartDl = prefs.getBoolean("NOTE_SMARTDL", true);
		
		// Flag and last folder under REME_FLAG and REME_PATH.
		rememberFolder = prefs.getBoolean("REME_FLAG", false);
		rememberedPath = prefs.getString("REME_PATH", "");

		browFind = prefs.getBoolean("BROW_FIND", false);
		browImage = prefs.getBoolean("BROW_IMAG", true);
		browJava = prefs.getBoolean("BROW_JAVA", true);
		browHist = prefs.getBoolean("BROW_HIST", true);
		browDesk = prefs.getBoolean("BROW_DESK", false);
		browTabs = prefs.getBoolean("BROW_TABS", true);
		browLeft = prefs.getBoolean("BROW_LEFT", false);

		colorButton1 = prefs.getBoolean("COLR_BUTT1", false);
		colorButton2 = prefs.getBoolean("COLR_BUTT2", true);
		colorButton3 = prefs.getBoolean("COLR_BUTT3", true);
		colorButton4 = prefs.getBoolean("COLR_BUTT4", false);
		colorButton5 = prefs.getBoolean("COLR_BUTT5", false);
		colorButton6 = prefs.getBoolean("COLR_BUTT6", false);		
		colorButton11 = prefs.getBoolean("COLR_BUTT11", false);
		colorButton12 = prefs.getBoolean("COLR_BUTT12", true);
		colorButton13 = prefs.getBoolean("COLR_BUTT13", true);		
		colorButton14 = prefs.getBoolean("COLR_BUTT14", true);
		colorButton15 = prefs.getBoolean("COLR_BUTT15", true);
		colorButton16 = prefs.getBoolean("COLR_BUTT16", true);  
		
		// mobile data switching is only offered on API 9..19
		if(!(Build.VERSION.SDK_INT>8 && Build.VERSION.SDK_INT<20))
		{
			// Forced off and stored off outside API 9..19, where onCreate builds no SCHD_MOBI row
			// and the multi-choice still offers the downNext4 value. Each write happens only while
			// the flag is on, so the nested listener pass finds it already false and does not
			// write again.
			if(schdMobi) 
				prefsEditor.putBoolean("SCHD_MOBI", schdMobi = false).commit();
			if(downNext4)
				prefsEditor.putBoolean("DOWN_NEXT4", downNext4 = false).commit();
		}    
		// Rebuilt on each load. Later puts with the same key would replace earlier ones; here each
		// key appears once.
		mimeExtensions.clear();
		mimeExtensions.put("application/zip", "zip");
		mimeExtensions.put("application/pdf", "pdf");
		mimeExtensions.put("application/msword", "doc");
		mimeExtensions.put("application/epub+zip", "epub"); 
		mimeExtensions.put("application/java-archive", "jar");
		mimeExtensions.put("application/vnd.ms-excel", "xls");
		mimeExtensions.put("application/vnd.ms-powerpoint", "ppt");
		mimeExtensions.put("application/vnd.ms-cab-compressed", "cab");
		mimeExtensions.put("application/vnd.android.package-archive", "apk");
		mimeExtensions.put("application/vnd.symbian.install", "sisx");
		mimeExtensions.put("application/x-msdownload", "exe");
		mimeExtensions.put("application/x-7z-compressed", "7z");
		mimeExtensions.put("application/x-rar-compressed", "rar");
		mimeExtensions.put("application/x-silverlight-app", "xap");
		mimeExtensions.put("application/x-shockwave-flash", "swf");
		mimeExtensions.put("audio/ac3", "ac3");
		mimeExtensions.put("audio/ogg", "ogg");
		mimeExtensions.put("audio/mpeg", "mp3");
		mimeExtensions.put("audio/flac", "flac");
		mimeExtensions.put("audio/webm", "webm");
		mimeExtensions.put("audio/vorbis", "ogg");
		mimeExtensions.put("audio/x-aac", "aac");
		mimeExtensions.put("audio/x-wav", "wav");
		mimeExtensions.put("audio/x-aiff", "aiff");
		mimeExtensions.put("audio/x-ms-wma", "wma");
		mimeExtensions.put("audio/vnd.wave", "wav");
		mimeExtensions.put("image/gif", "gif");
		mimeExtensions.put("image/png", "png");
		mimeExtensions.put("image/bmp", "bmp");
		mimeExtensions.put("image/jpeg", "jpeg");
		mimeExtensions.put("image/tiff", "tiff");
		mimeExtensions.put("image/svg+xml", "svg");
		mimeExtensions.put("image/vnd.djvu", "djvu");
		mimeExtensions.put("image/vnd.adobe.photoshop", "psd");
		mimeExtensions.put("text/rtf", "rtf");
		mimeExtensions.put("text/csv", "csv");
		mimeExtensions.put("text/plain", "txt");
		mimeExtensions.put("video/avi", "avi");
		mimeExtensions.put("video/mp4", "mp4");
		mimeExtensions.put("video/ogg", "ogg");
		mimeExtensions.put("video/3gpp", "3gp");
		mimeExtensions.put("video/mpeg", "mpg");
		mimeExtensions.put("video/webm", "webm");
		mimeExtensions.put("video/quicktime", "qt");
		mimeExtensions.put("video/x-flv", "flv");
		mimeExtensions.put("video/x-ms-wmv", "wmv");
		mimeExtensions.put("video/x-msvideo", "avi");
		mimeExtensions.put("video/x-matroska", "mkv"); 
	}	
	
	/**
	 * Shared set while profiles are off; otherwise the 3g set on a mobile network and the Wf set
	 * elsewhere. Example: downProfLag true and on a mobile network returns loads3g.
	 */
	public static int getDownLoads() {
		return !downProfLag ? downLoads3gwf : (AppUtils.isOnMobileNetwork() ? loads3g : loadsWf);
	}

	/**
	 * Below API 14 a plain row opens a dialog instead of a multi-choice row. Mode 1 is the
	 * next-download choice, 2 the notification badges, 3 the window badges, 4 the six-button
	 * colors, 5 the three-button colors and 6 the window colors. Any other mode adds an untitled
	 * row with no listener.
	 */
	private PreferenceScreen addClickScreen(PreferenceScreen parent, int mode) {
		PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
		screen.setLayoutResource(R.layout.setting_list_item);
		switch (mode) {
		case 1: 
			screen.setTitle(R.string.stngsDownOne);
			screen.setOnPreferenceClickListener(new DownloadNextDialogClickListener(this));
			break;
		case 3:
			screen.setTitle(R.string.stngsDownNpW);
			screen.setOnPreferenceClickListener(new TopWinoDialogOpener(this));
			break;
		case 2:
			screen.setTitle(R.string.stngsDownNpW);
			screen.setOnPreferenceClickListener(new NoteWinoDialogClickListener(this));
			break;
		case 4:
			screen.setTitle(R.string.s3670);
			screen.setOnPreferenceClickListener(new ColorButtonsDialogOpener(this));
			break;
		case 5:
			screen.setTitle(R.string.s3670);
			screen.setOnPreferenceClickListener(new ColorButtonsShortDialogOpener(this));
			break;
		case 6:
			screen.setTitle(R.string.s3172);
			screen.setOnPreferenceClickListener(new WinoColorDialogOpener(this));
			break;
		}
		parent.addPreference(screen);
		return screen;
	}

	/**
	 * Picks the set with the same test as getDownLoads and stores under that set's key. While the
	 * screen is resumed the commit reaches onSharedPreferenceChanged, which updates the row and
	 * calls LinkList.refreshLimit.
	 */
	public static void setDownLoads(int loads) {
		String key; 
		if (!downProfLag) {
			key = "DOWN_LOADS_3GWF";
			downLoads3gwf = loads;
		} else if (AppUtils.isOnMobileNetwork()) {
			key = "DOWN_LOADS_3G";
			loads3g = loads;
		} else {
			key = "DOWN_LOADS_WF";
			loadsWf = loads;
		}
		AppUtils.getPrefsEditor().putInt(key, loads).commit();
	}

	/**
	 * Same set choice as getDownLoads, for threads per download.
	 */
	public static int getDownThreads() {
		return !downProfLag ? threads3gwf : (AppUtils.isOnMobileNetwork() ? threads3g : threadsWf);
	}

	/**
	 * Writes the threads of the set that getDownThreads would read, under the matching key.
	 */
	public static void setDownThreads(int threads) {
		String key; 
		if (!downProfLag) {
			key = "DOWN_THREADS_3GWF";
			threads3gwf = threads;
		} else if (AppUtils.isOnMobileNetwork()) {
			key = "DOWN_THREADS_3G";
			threads3g = threads;
		} else {
			key = "DOWN_THREADS_WF";
			threadsWf = threads;
		}
		AppUtils.getPrefsEditor().putInt(key, threads).commit();
	}	
	
	/**
	 * Returns 961 when no limit was chosen, since that value is shown as "MAX".
	 */
	public static int getDownSpeed() {
		return !downProfLag ? speed3gwf : (AppUtils.isOnMobileNetwork() ? speed3g : speedWf);
	}

	/**
	 * Writes the speed of the active set under the _DOWN_SPEED_* key that loadPrefs reads.
	 */
	public static void setDownSpeed(int speed) {
		String key; 
		if (!downProfLag) {
			key = "_DOWN_SPEED_3GWF";
			speed3gwf = speed;
		} else if (AppUtils.isOnMobileNetwork()) {
			key = "_DOWN_SPEED_3G";
			speed3g = speed;
		} else {
			key = "_DOWN_SPEED_WF";
			speedWf = speed;
		}
		AppUtils.getPrefsEditor().putInt(key, speed).commit();
	}
	
	/**
	 * Text-field value, never negative after readIntPref. 0 is shown as "none".
	 */
	public static int getDownMinSize() {
		return !downProfLag ? minSize3gwf : (AppUtils.isOnMobileNetwork() ? minSize3g : minSizeWf);
	}

	/**
	 * Stored as a String because loadPrefs reads the algorithm keys with getString and parseInt,
	 * and the list rows hold the same form.
	 */
	public static void setDownAlgorithm(int algorithm) {
		String key; 
		if (!downProfLag) {
			key = "DOWN_ALGORITM_3GWF";
			algorithm3gwf = algorithm;
		} else if (AppUtils.isOnMobileNetwork()) {
			key = "DOWN_ALGORITM_3G";
			algorithm3g = algorithm;
		} else {
			key = "DOWN_ALGORITM_WF";
			algorithmWf = algorithm; 
		}
		AppUtils.getPrefsEditor().putString(key, String.valueOf(algorithm)).commit();
	}

	/**
	 * Retry count of the active set. 0 is shown as "none" in the rows.
	 */
	public static int getMaxRetries() {
		return !downProfLag ? errors3gwf : (AppUtils.isOnMobileNetwork() ? errors3g : errorsWf);
	}

	/**
	 * Stored under RATE_APP5, which getRateApp returns unless one of its overrides applies.
	 */
	public static void setRateApp(int value) {
		AppUtils.getPrefsEditor().putInt("RATE_APP5", value).commit();	
	}

	/**
	 * Timeout of the active set. The rows show it in seconds, and 0 as "none".
	 */
	public static int getDownTimeout() {
		return !downProfLag ? timeout3gwf : (AppUtils.isOnMobileNetwork() ? timeout3g : timeoutWf);
	}

	/**
	 * Stored under RATE_ADS11, read back by getRateAds while MAIN_ADS2 is false.
	 */
	public static void setRateAds(int value) {
		AppUtils.getPrefsEditor().putInt("RATE_ADS11", value).commit();
	}
	
	/**
	 * Index 0..6 into AppUtils.browserNames. 6 means the DOWN_CUSTOM text is the one to use.
	 */
	public static int getDownUserAgent() {
		return !downProfLag ? userAgent3gwf : (AppUtils.isOnMobileNetwork() ? userAgent3g : userAgentWf);
	}

	public static int getDownAlgorithm() {
		return !downProfLag ? algorithm3gwf : (AppUtils.isOnMobileNetwork() ? algorithm3g : algorithmWf);
	}

	/**
	 * Writes the nine static flags in one commit, so changes other code made to the fields reach
	 * storage together.
	 */
	public static void saveNoteFlags() {  
		SharedPreferences.Editor editor = AppUtils.getPrefsEditor();
		editor.putBoolean("NOTE_BIGSIZE", noteBigSize);
		editor.putBoolean("NOTE_BADLINK", noteBadLink);
		editor.putBoolean("NOTE_SETBROW", noteSetBrow);
		editor.putBoolean("NOTE_URLBROW", noteUrlBrow);
		editor.putBoolean("NOTE_NOTICON", noteNotIcon);
		editor.putBoolean("NOTE_PLANING", notePlaning);
		editor.putBoolean("NOTE_NEWFILE", noteNewFile);
		editor.putBoolean("NOTE_KITKATE", noteKitkat);
		editor.putBoolean("NOTE_SMARTDL", noteSmartDl);
		editor.commit();	 
	}

	/**
	 * Rereads only theme, without touching any other static.
	 */
	public static void reloadTheme() {
		theme = Integer.parseInt(AppUtils.getPrefs().getString("COLR_THEM_2", "1")); 
	}

	/**
	 * Returns 9 when INTER_CLICKS is above 0 or MAIN_APP1 is above 3. Otherwise it returns the
	 * stored RATE_APP5, default 0. Example: MAIN_APP1 = 3.5 gives 9 whatever RATE_APP5 holds.
	 */
	public static int getRateApp() {
		return AppUtils.getPrefs().getInt("INTER_CLICKS", 0) > 0 || AppUtils.getPrefs().getFloat("MAIN_APP1", 0f) > 3f
			? 9
			: AppUtils.getPrefs().getInt("RATE_APP5", 0);
	}
	
	/**
	 * Returns 9 while MAIN_ADS2 is true, otherwise the stored RATE_ADS11, default 0.
	 */
	public static int getRateAds() {
		return AppUtils.getPrefs().getBoolean("MAIN_ADS2", false)
			? 9
			: AppUtils.getPrefs().getInt("RATE_ADS11", 0);
	}

	/**
	 * Appends the nine download rows for one set to the end of downScreen and keeps them in fields
	 * so the listener can update or remove them. The set follows downProfLag and downProfile, not
	 * the current network. profilePref must already exist because the shared branch writes its
	 * summary.
	 */
	private void buildDownloadSettings() { 
		if (downProfLag) {
			if (downProfile == 0) {
				loadsSeeks = new Seeks(this, 1, 3).setup(downScreen, R.string.set04, loads3g + " " + getString(R.string.new24), "DOWN_LOADS_3G", loads3g);
				threadsSeeks = new Seeks(this, 1, 9).setup(downScreen, R.string.set69, threads3g + " " + getString(R.string.new25), "DOWN_THREADS_3G", threads3g);
				// The summary shows "MAX" for 961 and a formatted speed for anything else.
				speedSeeks = new Seeks(this, 16, 961).setup(downScreen, R.string.s3330, speed3g == 961 ? "MAX" : AppUtils.formatSpeedAt(speed3g), "_DOWN_SPEED_3G", speed3g);
				// A value of 0 shows the "none" text instead of a number with its unit.
				minSizePref = new NumberPreference(this).setup(downScreen, R.string.set72, minSize3g == 0 ? getString(R.string.statSettNone) : minSize3g + " " + getString(R.string.seta2), "DOWN_MINSIZE_3G", minSize3g);
				errorsPref = new NumberPreference(this).setup(downScreen, R.string.setb1, errors3g == 0 ? getString(R.string.statSettNone) : errors3g + " " + getString(R.string.setb2), "DOWN_ERRORS_3G", errors3g);
				timeoutPref = new NumberPreference(this).setup(downScreen, R.string.setb3, timeout3g == 0 ? getString(R.string.statSettNone) : timeout3g + " " + getString(R.string.seconds), "DOWN_TIMEOUT_3G", timeout3g);
				algorithmPref = new ListChoicePreference(this).setup(downScreen, R.string.s3101, "DOWN_ALGORITM_3G", algorithm3g, new CharSequence[] {getString(R.string.s3393), getString(R.string.s3394)}, new CharSequence[] {"0", "1"});
				userAgentPref = new ListChoicePreference(this).setup(downScreen, R.string.s3100, "DOWN_USERAGENT_3G", userAgent3g, AppUtils.browserNames, new CharSequence[] {"0", "1", "2", "3", "4", "5", "6"});
				customPref = new DialogTextPreference(this).setup(downScreen, getString(R.string.s3392) + " " + getString(R.string.s3100), "DOWN_CUSTOM", downCustom);
				// The custom user agent row is editable only while index 6 is chosen. The listener
				// renews this on each user agent change.
				customPref.setEnabled(userAgent3g == 6);
			} else {
				loadsSeeks = new Seeks(this, 1, 3).setup(downScreen, R.string.set04, loadsWf + " " + getString(R.string.new24), "DOWN_LOADS_WF", loadsWf);
				threadsSeeks = new Seeks(this, 1, 9).setup(downScreen, R.string.set69, threadsWf + " " + getString(R.string.new25), "DOWN_THREADS_WF", threadsWf);
				speedSeeks = new Seeks(this, 16, 961).setup(downScreen, R.string.s3330, speedWf == 961 ? "MAX" : AppUtils.formatSpeedAt(speedWf), "_DOWN_SPEED_WF", speedWf);
				minSizePref = new NumberPreference(this).setup(downScreen, R.string.set72, minSizeWf == 0 ? getString(R.string.statSettNone) : minSizeWf + " " + getString(R.string.seta2), "DOWN_MINSIZE_WF", minSizeWf);
				errorsPref = new NumberPreference(this).setup(downScreen, R.string.setb1, errorsWf == 0 ? getString(R.string.statSettNone) : errorsWf + " " + getString(R.string.setb2), "DOWN_ERRORS_WF", errorsWf);
				timeoutPref = new NumberPreference(this).setup(downScreen, R.string.setb3, timeoutWf == 0 ? getString(R.string.statSettNone) : timeoutWf + " " + getString(R.string.seconds), "DOWN_TIMEOUT_WF", timeoutWf);
				algorithmPref = new ListChoicePreference(this).setup(downScreen, R.string.s3101, "DOWN_ALGORITM_WF", algorithmWf, new CharSequence[] {getString(R.string.s3393), getString(R.string.s3394)}, new CharSequence[] {"0", "1"});
				userAgentPref = new ListChoicePreference(this).setup(downScreen, R.string.s3100, "DOWN_USERAGENT_WF", userAgentWf, AppUtils.browserNames, new CharSequence[] {"0", "1", "2", "3", "4", "5", "6"});
				customPref = new DialogTextPreference(this).setup(downScreen, getString(R.string.s3392) + " " + getString(R.string.s3100), "DOWN_CUSTOM", downCustom);
				customPref.setEnabled(userAgentWf == 6);
			}
		} else { 
			// With profiles off the profile choice does not apply, so its row shows a fixed
			// summary. It is also disabled through its dependency on DOWN_PROFLAG.
			profilePref.setSummary(R.string.s2711);
			loadsSeeks = new Seeks(this, 1, 3).setup(downScreen, R.string.set04, downLoads3gwf + " " + getString(R.string.new24), "DOWN_LOADS_3GWF", downLoads3gwf);
			threadsSeeks = new Seeks(this, 1, 9).setup(downScreen, R.string.set69, threads3gwf + " " + getString(R.string.new25), "DOWN_THREADS_3GWF", threads3gwf);
			speedSeeks = new Seeks(this, 16, 961).setup(downScreen, R.string.s3330, speed3gwf == 961 ? "MAX" : AppUtils.formatSpeedAt(speed3gwf), "_DOWN_SPEED_3GWF", speed3gwf);
			minSizePref = new NumberPreference(this).setup(downScreen, R.string.set72, minSize3gwf == 0 ? getString(R.string.statSettNone) : minSize3gwf + " " + getString(R.string.seta2), "DOWN_MINSIZE_3GWF", minSize3gwf);
			errorsPref = new NumberPreference(this).setup(downScreen, R.string.setb1, errors3gwf == 0 ? getString(R.string.statSettNone) : errors3gwf + " " + getString(R.string.setb2), "DOWN_ERRORS_3GWF", errors3gwf);
			timeoutPref = new NumberPreference(this).setup(downScreen, R.string.setb3, timeout3gwf == 0 ? getString(R.string.statSettNone) : timeout3gwf + " " + getString(R.string.seconds), "DOWN_TIMEOUT_3GWF", timeout3gwf);
			algorithmPref = new ListChoicePreference(this).setup(downScreen, R.string.s3101, "DOWN_ALGORITM_3GWF", algorithm3gwf, new CharSequence[] {getString(R.string.s3393), getString(R.string.s3394)}, new CharSequence[] {"0", "1"});
			userAgentPref = new ListChoicePreference(this).setup(downScreen, R.string.s3100, "DOWN_USERAGENT_3GWF", userAgent3gwf, AppUtils.browserNames, new CharSequence[] {"0", "1", "2", "3", "4", "5", "6"});
			customPref = new DialogTextPreference(this).setup(downScreen, getString(R.string.s3392) + " " + getString(R.string.s3100), "DOWN_CUSTOM", downCustom);
			customPref.setEnabled(userAgent3gwf == 6);
		}
	}
		 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Settings are loaded first so theme is known. setTheme must come before
		// super.onCreate for the theme to apply to this window.
		Back.idleTicks = 0;
		// Filled in here when nothing else has set it yet, before the AppUtils calls below.
		if (AppUtils.appContext == null) {
			AppUtils.appContext = getApplicationContext();
		}
		loadPrefs(AppUtils.getPrefs());
		// Snapshot compared in the listener, so notices and the restart fire only for a real
		// change from the state at open.
		oldTheme = theme;
		oldServFlag = servFlag;
		oldWifiAuto = wifiAuto;
		reloadTheme();
		setTheme(theme == 0 
			? R.style.AppThemeLight 
			: R.style.AppThemeDark);
		super.onCreate(savedInstanceState); 
		activity = this;
		
		// Values for every two-choice list, matching the "0"/"1" strings that loadPrefs parses.
		final CharSequence[] postValues = new CharSequence[] {"0", "1"};
		final CharSequence[] profileTitles = new CharSequence[] {
				getString(R.string.s2652),
				getString(R.string.s2653),
			};
		final CharSequence[] themeTitles = new CharSequence[] {
			getString(R.string.s2312),  
			getString(R.string.s2313) 
		};
		final CharSequence[] xyTitles = new CharSequence[] {
				getString(R.string.set61),
				getString(R.string.set62) 
			};
			final CharSequence[] yxTitles = new CharSequence[] {
				getString(R.string.set63),
				getString(R.string.set64) 
			};
			final CharSequence[] addDownLoadTitles = new CharSequence[] {
				getString(R.string.setb8),
				getString(R.string.setb9)
			};
		// String values for the next-download multi-choice. Their link to the downNext flags is
		// the order given where the row is built.
		final CharSequence[] downloadNextValues = new CharSequence[] {
			"0",
			"1",  
			"2",
			"3",
			"4"
		};
		final CharSequence[] downloadNextTitles = new CharSequence[] {
			getString(R.string.downOnnlDll),
			getString(R.string.downOnnlSdc),
			getString(R.string.downOnnlExt1),
			getString(R.string.downOnnlExt2),
			getString(R.string.downOnnCls)
		};
		// Six values shared by the notification badge list, the window badge list and the
		// six-button color list.
		final CharSequence[] noteBadgeValues = new CharSequence[] {
			"0",
			"1",  
			"2",
			"3",
			"4",
			"5"
		};
		final CharSequence[] noteBadgeTitles = new CharSequence[] {
			getString(R.string.notAddPa),
			getString(R.string.notAddAg),
			getString(R.string.notAddLi), 
			getString(R.string.notAddPf), 
			getString(R.string.notAddSe),
			getString(R.string.notAddSa)
		};
		// Values for the three-button color list, used when the main layout has no buttonGra.
		final CharSequence[] buttonsColrValues3 = new CharSequence[] {"0", "1", "2"};
		final CharSequence[] buttonsColrTitles3 = new CharSequence[] {
			getString(R.string.s3541),
			getString(R.string.s2461),
			getString(R.string.s2462)
		};
		final CharSequence[] buttonsColrTitles6 = new CharSequence[] {
			getString(R.string.s3541),
			getString(R.string.s2461),
			getString(R.string.s2462), 
			getString(R.string.s2463),
			getString(R.string.s2464),
			getString(R.string.s2467)
		}; 
		final CharSequence[] windowColrValues = new CharSequence[] {
			"0",
			"1",
			"2",
			"3"
		};
		final CharSequence[] windowColrTitles = new CharSequence[] {
			getString(R.string.s3173),
			getString(R.string.s3174),
			getString(R.string.s3175),
			getString(R.string.s3176)
		};

		// The larger side serves as the upper bound of the window width and both coordinate seeks,
		// so the range covers either orientation. Example: 720 by 1280 gives 1280.
		Display display = getWindowManager().getDefaultDisplay();		
		// larger side of the screen
		int displayWidth;
		// Older releases read DisplayMetrics; newer ones use Display.getSize. Both branches take
		// the larger of the two sides.
		if (Build.VERSION.SDK_INT < 14) {
			DisplayMetrics metrics = new DisplayMetrics();
			display.getMetrics(metrics);
			displayWidth = Math.max(metrics.widthPixels, metrics.heightPixels);
		} else {
			Point point = new Point();
			display.getSize(point);
			displayWidth = Math.max(point.x, point.y);
		}
		
		screen = getPreferenceManager().createPreferenceScreen(this);
		
		downScreen = addScreen(screen, R.string.set01);
		// The folder row, three check rows and the profile choice come first.
		// buildDownloadSettings then appends the set-specific rows after them, and the rebuild
		// relies on that.
		downDirsPref = new Paths(this).setupDirectory(downScreen, "DOWN_DIRS", downDirs);
		new CheckBoxPref(this).setup(downScreen, R.string.setb5, R.string.setb6, "DOWN_FILENEW", downFileNew);
		new CheckBoxPref(this).setup(downScreen, R.string.s3435, R.string.s3436, "DOWN_RESTART", downRestart);
		new CheckBoxPref(this).setup(downScreen, R.string.s2761, R.string.s2762, "DOWN_PROFLAG", downProfLag);
		profilePref = new ListChoicePreference(this).setup(downScreen, R.string.s2763, "DOWN_PROFILE", downProfile, profileTitles, postValues);
		buildDownloadSettings();
		
		PreferenceScreen vibrScreen = addScreen(screen, R.string.set78);
		new CheckBoxPref(this).setup(vibrScreen, R.string.s3540, R.string.s4001, "NOTE_MESS", noteMess);
		new CheckBoxPref(this).setup(vibrScreen, R.string.set65, R.string.set92, "SERV_FLAG", servFlag);
		new CheckBoxPref(this).setup(vibrScreen, R.string.set66, R.string.set92, "NOTE_FLAG", noteFlag);
		// The badge choice is enabled while either SERV_FLAG or NOTE_FLAG is on. The listener
		// renews this when either flag changes.
		if(Build.VERSION.SDK_INT < 14){
			noteWinoScreen = addClickScreen(vibrScreen, 2); 
			noteWinoScreen.setEnabled(servFlag || noteFlag);
		}else{
			// Each flag that is on contributes its value and each flag that is off contributes
			// null, so the set may hold one null beside the chosen values. Value "0" is noteWino1,
			// "1" noteWino3, "2" noteWino4, "3" noteWino2, "4" noteWino5, "5" noteWino6.
			noteWinoPref = new MultiChoicePreference(this).setup(vibrScreen, R.string.stngsDownNpW, new HashSet<String>(Arrays.asList(new String[] {(noteWino1?"0":null), (noteWino3?"1":null), (noteWino4?"2":null), (noteWino2?"3":null), (noteWino5?"4":null), (noteWino6?"5":null)})), noteBadgeTitles, noteBadgeValues);
			noteWinoPref.setEnabled(servFlag || noteFlag);
		}
		new CheckBoxPref(this).setup(vibrScreen, R.string.s4111, 0, "VIBR_FLAG", vibrFlag);
		// Range 0..900 for each vibration. The summary shows "none" for 0, otherwise the length
		// with its unit.
		vibrAddSeeks = new Seeks(this, 0, 900).setup(vibrScreen, R.string.new50, vibrAdd == 0 ? getString(R.string.statSettNone) : vibrAdd + " " + getString(R.string.seta8), "VIBR_ADD_2", vibrAdd); 
		vibrFulSeeks = new Seeks(this, 0, 900).setup(vibrScreen, R.string.new51, vibrFul == 0 ? getString(R.string.statSettNone) : vibrFul + " " + getString(R.string.seta8), "VIBR_FUL_2", vibrFul);	
		vibrErrSeeks = new Seeks(this, 0, 900).setup(vibrScreen, R.string.new52, vibrErr == 0 ? getString(R.string.statSettNone) : vibrErr + " " + getString(R.string.seta8), "VIBR_ERR_2", vibrErr);

		PreferenceScreen schdScreen = addScreen(screen, R.string.set86);
		new CheckBoxPref(this).setup(schdScreen, R.string.s2571, R.string.s2572, "SCHD_FLAG", schdFlag);
		schdStartTimes = new Times(this).setup(schdScreen, R.string.set13, "SCHD_START", schdStart);
		schdStopTimes = new Times(this).setup(schdScreen, R.string.set14, "SCHD_STOP", schdStop);
		// The row exists only on API 9..19, the same range loadPrefs keeps SCHD_MOBI for. Its
		// dependency later is guarded by the same test, since findPreference would return null
		// otherwise.
		if (Build.VERSION.SDK_INT > 8 && Build.VERSION.SDK_INT < 20) {
			new CheckBoxPref(this).setup(schdScreen, R.string.s2573, R.string.s4002, "SCHD_MOBI", schdMobi);
		}
		new CheckBoxPref(this).setup(schdScreen, R.string.s2574, R.string.s4002, "SCHD_WIFI", schdWifi);
		new CheckBoxPref(this).setup(schdScreen, R.string.s3671, R.string.s3672, "SCHD_MODE", schdMode); 
		new CheckBoxPref(this).setup(schdScreen, R.string.s2575, R.string.s2577, "SCHD_REPE", schdRepe);
		new CheckBoxPref(this).setup(schdScreen, R.string.s2576, R.string.s2577, "SCHD_EXIT", schdExit);

		PreferenceScreen servScreen = addScreen(screen, R.string.set73);
		new CheckBoxPref(this).setup(servScreen, R.string.set84, R.string.new35, "SERV_AUTO", servAuto);
		// Range 0..90. 0 shows its own summary, any other value a sentence around the number.
		servStopSeeks = new Seeks(this, 0, 90).setup(servScreen, R.string.new40, servStop == 0 ? getString(R.string.s3236) : (getString(R.string.new42) + " " + servStop + " " + getString(R.string.new43)), "SERV_STOP_2", servStop);
		if (Build.VERSION.SDK_INT < 14) {
			addClickScreen(servScreen, 1); 
		} else {
			// Value "0" is downNext1, "1" downNext2, "2" downNext4, "3" downNext5 and "4"
			// downNext3. Off flags contribute null, as with the badge set.
			servNotesPref = new MultiChoicePreference(this).setup(servScreen, R.string.stngsDownOne, new HashSet<String>(Arrays.asList(new String[] {(downNext1?"0":null), (downNext2?"1":null), (downNext4?"2":null), (downNext5?"3":null), (downNext3?"4":null)})), downloadNextTitles, downloadNextValues);
		}
		downAddPref = new ListChoicePreference(this).setup(servScreen, R.string.setb7, "DOWN_ADD", downAdd, addDownLoadTitles, postValues);
		new CheckBoxPref(this).setup(servScreen, R.string.s2491, R.string.s2492, "_INTR_FLAG", intrFlag); 
		new CheckBoxPref(this).setup(servScreen, R.string.s2493, R.string.s2494, "_INTR_SIZE", intrSize);
		new CheckBoxPref(this).setup(servScreen, R.string.s2431, R.string.s2432, "BRWR_AUTO", browAuto);
		new CheckBoxPref(this).setup(servScreen, R.string.s2241, R.string.s2242, "EDIT_FLAG", editFlag);
		new CheckBoxPref(this).setup(servScreen, R.string.s2243, R.string.s2244, "EDIT_AUTO", editAuto);
		new CheckBoxPref(this).setup(servScreen, R.string.set81, R.string.s4003, "WIFI_FLAG", wifiFlag);
		new CheckBoxPref(this).setup(servScreen, R.string.set82, R.string.new36, "WIFI_AUTO", wifiAuto);
		// Range 0..90 shown as a percent. 0 shows its own summary.
		powrStopSeeks = new Seeks(this, 0, 90).setup(servScreen, R.string.s3231, powrStop == 0 ? getString(R.string.s3232) : (getString(R.string.s3233) + " " + powrStop + "%"), "POWR_STOP", powrStop);
		new CheckBoxPref(this).setup(servScreen, R.string.set82, R.string.s3235, "POWR_AUTO", powrAuto);
	
		PreferenceScreen catsScreen = addScreen(screen, R.string.set15);
		new CheckBoxPref(this).setup(catsScreen, R.string.set16, 0, "CATS_FLAG", catsFlag);
		// Subscreen titles come from the stored category names. The NAME_* cases in the listener
		// rename them when a name changes.
		archiveScreen = addScreenTitled(catsScreen, nameArchive); 
		programScreen = addScreenTitled(catsScreen, nameProgram); 
		videoScreen = addScreenTitled(catsScreen, nameVideo);
		musicScreen = addScreenTitled(catsScreen, nameMusic);
		imageScreen = addScreenTitled(catsScreen, nameImage);
		textScreen = addScreenTitled(catsScreen, nameText);
		otherScreen = addScreenTitled(catsScreen, nameOther);
		nameArchivePref = new DialogTextPreference(this).setupFromResource(archiveScreen, R.string.new22, "NAME_ARCHIVE", nameArchive);
		extsArchivePref = new DialogTextPreference(this).setupFromResource(archiveScreen, R.string.new23, "EXTS_ARCHIVE_7", extsArchive);
		nameProgramPref = new DialogTextPreference(this).setupFromResource(programScreen, R.string.new22, "NAME_PROGRAM", nameProgram);
		extsProgramPref = new DialogTextPreference(this).setupFromResource(programScreen, R.string.new23, "EXTS_PROGRAM_7", extsProgram);
		nameVideoPref = new DialogTextPreference(this).setupFromResource(videoScreen, R.string.new22, "NAME_VIDEO", nameVideo);
		extsVideoPref = new DialogTextPreference(this).setupFromResource(videoScreen, R.string.new23, "EXTS_VIDEO_7", extsVideo);
		nameMusicPref = new DialogTextPreference(this).setupFromResource(musicScreen, R.string.new22, "NAME_MUSIC", nameMusic);
		extsMusicPref = new DialogTextPreference(this).setupFromResource(musicScreen, R.string.new23, "EXTS_MUSIC_7", extsMusic);
		nameImagePref = new DialogTextPreference(this).setupFromResource(imageScreen, R.string.new22, "NAME_IMAGE", nameImage);
		extsImagePref = new DialogTextPreference(this).setupFromResource(imageScreen, R.string.new23, "EXTS_IMAGE_7", extsImage);
		nameTextPref = new DialogTextPreference(this).setupFromResource(textScreen, R.string.new22, "NAME_TEXT", nameText);
		extsTextPref = new DialogTextPreference(this).setupFromResource(textScreen, R.string.new23, "EXTS_TEXT_7", extsText);
		nameOtherPref = new DialogTextPreference(this).setupFromResource(otherScreen, R.string.new22, "NAME_OTH", nameOther);
		// Each path row gets its category name. The listener later calls summaryFor with the
		// current name to refresh the summary.
		archivePathPref = new Paths(this).setup(archiveScreen, R.string.set02, "PATH_ARCHIVE", pathArchive, 1, nameArchive);
		programPathPref = new Paths(this).setup(programScreen, R.string.set02, "PATH_PROGRAM", pathProgram, 1, nameProgram);
		videoPathPref = new Paths(this).setup(videoScreen, R.string.set02, "PATH_VIDEO", pathVideo, 1, nameVideo);
		musicPathPref = new Paths(this).setup(musicScreen, R.string.set02, "PATH_MUSIC", pathMusic, 1, nameMusic);
		imagePathPref = new Paths(this).setup(imageScreen, R.string.set02, "PATH_IMAGE", pathImage, 1, nameImage);
		textPathPref = new Paths(this).setup(textScreen, R.string.set02, "PATH_TEXT", pathText, 1, nameText);
		otherPathPref = new Paths(this).setup(otherScreen, R.string.set02, "PATH_OTH", pathOther, 1, nameOther);

		PreferenceScreen topwScreen = addScreen(screen, R.string.set48);
		new CheckBoxPref(this).setup(topwScreen, R.string.set49, R.string.s4004, "TOPW_FLAG", topWindowFlag);
		if (Build.VERSION.SDK_INT < 14) {
			topwWinoScreen = addClickScreen(topwScreen, 3);
		} else {
			topwWinoPref = new MultiChoicePreference(this).setup(topwScreen, R.string.stngsDownNpW, new HashSet<String>(Arrays.asList(new String[] {(topWino1?"0":null), (topWino3?"1":null), (topWino4?"2":null), (topWino2?"3":null), (topWino5?"4":null), (topWino6?"5":null)})), noteBadgeTitles, noteBadgeValues);
		}
		// Width 1..displayWidth, height 1..128 and text size 1..32, each shown with its unit.
		topwWidthSeeks = new Seeks(this, 1, displayWidth).setup(topwScreen, R.string.set52, overlayWidth + " " + getString(R.string.new26), "_TOPW_WIDTH", overlayWidth);
		topwHeightSeeks = new Seeks(this, 1, 128).setup(topwScreen, R.string.set51, topwHeight + " " + getString(R.string.new26), "_TOPW_HEIGHT", topwHeight); 
		topwSizeSeeks = new Seeks(this, 1, 32).setup(topwScreen, R.string.set50, topwSize + " " + getString(R.string.new26), "_TOPW_SIZE", topwSize);
		topwTextTones = new ColorPreference(this).setup(topwScreen, R.string.set58, "TOPW_TCOLR", topwTextColor);
		topwBackTones = new ColorPreference(this).setup(topwScreen, R.string.set59, "TOPW_BCOLR", topwBackColor);
		topwProgTones = new ColorPreference(this).setup(topwScreen, R.string.seta9, "TOPW_PCOLR", topwProgColor); 
		// Alpha runs 10..100 and is shown as a percent.
		topwAlphaSeeks = new Seeks(this, 10, 100).setup(topwScreen, R.string.set57, topwAlpha + "%", "_TOPW_ALPHA", topwAlpha);
		topwHoriPref = new ListChoicePreference(this).setup(topwScreen, R.string.set53, "TOPW_HORI", topwHori, xyTitles, postValues);
		topwVertPref = new ListChoicePreference(this).setup(topwScreen, R.string.set54, "TOPW_VERT", topwVert, yxTitles, postValues);
		// Both coordinates run 0..displayWidth - 1, using the larger display side for each axis.
		topwXSeeks = new Seeks(this, 0, displayWidth - 1).setup(topwScreen, R.string.set55, topwX + " " + getString(R.string.new26), "_TOPW_XCOORD", topwX);
		topwYSeeks = new Seeks(this, 0, displayWidth - 1).setup(topwScreen, R.string.set56, topwY + " " + getString(R.string.new26), "_TOPW_YCOORD", topwY);
		
		PreferenceScreen colrScreen = addScreen(screen, R.string.set79);
		new ListChoicePreference(this).setup(colrScreen, R.string.s2311, "COLR_THEM_2", theme, themeTitles, postValues);
		// Only the six color rows of the active theme are built. A theme change restarts the
		// screen, so the other set shows after the switch.
		if (theme == 0) {			
			mainTones = new ColorPreference(this).setup(colrScreen, R.string.s2769, "COLR_MAIN_LIGHT_2", mainLight);
			nameTones = new ColorPreference(this).setup(colrScreen, R.string.s2770, "COLR_NAME_LIGHT", nameLight);
			infoTones = new ColorPreference(this).setup(colrScreen, R.string.s2771, "COLR_INFO_LIGHT", infoLight);
			backTones = new ColorPreference(this).setup(colrScreen, R.string.s2772, "COLR_BACK_LIGHT", backLight);
			progTones = new ColorPreference(this).setup(colrScreen, R.string.s2773, "COLR_PROG_LIGHT", progLight);
			cretTones = new ColorPreference(this).setup(colrScreen, R.string.s2774, "COLR_CRET_LIGHT", cretLight);
		} else {	 
			mainTones = new ColorPreference(this).setup(colrScreen, R.string.s2769, "COLR_MAIN_BLACK_2", mainBlack);
			nameTones = new ColorPreference(this).setup(colrScreen, R.string.s2770, "COLR_NAME_BLACK", nameBlack);
			infoTones = new ColorPreference(this).setup(colrScreen, R.string.s2771, "COLR_INFO_BLACK", infoBlack);
			backTones = new ColorPreference(this).setup(colrScreen, R.string.s2772, "COLR_BACK_BLACK", backBlack);
			progTones = new ColorPreference(this).setup(colrScreen, R.string.s2773, "COLR_PROG_BLACK", progBlack);
			cretTones = new ColorPreference(this).setup(colrScreen, R.string.s2774, "COLR_CRET_BLACK", cretBlack);
		}
		// The main layout is inflated only to see which button set it has. With buttonGra the
		// six-option list is used, without it the three-option list.
		if ((layoutView = getLayoutInflater().inflate(R.layout.activity_main, null)) != null) {
			if (Build.VERSION.SDK_INT < 14) {
				addClickScreen(colrScreen, layoutView.findViewById(R.id.buttonGra) != null ? 4 : 5);
			} else {
				// With buttonGra the selection comes from colorButton1..6 with six titles and
				// values "0".."5". Otherwise it comes from colorButton11..13 with three titles and
				// values "0".."2". Off flags contribute null.
				buttonsPref = new MultiChoicePreference(this).setup(colrScreen, R.string.s3670, layoutView.findViewById(R.id.buttonGra) != null ? new HashSet<String>(Arrays.asList(new String[] {(colorButton1?"0":null), (colorButton2?"1":null), (colorButton3?"2":null), (colorButton4?"3":null), (colorButton5?"4":null), (colorButton6?"5":null)})) : new HashSet<String>(Arrays.asList(new String[] {(colorButton11?"0":null), (colorButton12?"1":null), (colorButton13?"2":null)})), (layoutView.findViewById(R.id.buttonGra) != null) ? buttonsColrTitles6 : buttonsColrTitles3, (layoutView.findViewById(R.id.buttonGra) != null) ? noteBadgeValues : buttonsColrValues3);
			}
		}
		if (Build.VERSION.SDK_INT < 14) {
			addClickScreen(colrScreen, 6); 
		} else {
			// Value "0" is colorWini1 through "3" for colorWini4, in name order, unlike the badge
			// lists.
			winiPref = new MultiChoicePreference(this).setup(colrScreen, R.string.s3172, new HashSet<String>(Arrays.asList(new String[] {(colorWini1?"0":null), (colorWini2?"1":null), (colorWini3?"2":null), (colorWini4?"3":null)})), windowColrTitles, windowColrValues);
		}
	
		PreferenceScreen dataScreen = addScreen(screen, R.string.s2411);
		// Mode 2 rows take a default file name built from the app_main string. Each row's listener
		// runs its import or export. Export and import rows of one format share the stored path
		// key.
		new Paths(this).setup(dataScreen,
			R.string.s2412, "DATA_IMP0", dataImp0, 2, "" + AppUtils.getResString(R.string.app_main) + ".txt"
			).setListener(new ImportTxtClickListener(this));
		new Paths(this).setup(dataScreen,
			R.string.s2413, "DATA_IMP1", dataImp1, 2, "" + AppUtils.getResString(R.string.app_main) + ".db"
			).setListener(new ExportDbClickListener(this));
		new Paths(this).setup(dataScreen,
			R.string.s2414, "DATA_IMP1", dataImp1, 2, "" + AppUtils.getResString(R.string.app_main) + ".db"
			).setListener(new ImportDbClickListener(this));
		new Paths(this).setup(dataScreen,
			R.string.s2415, "DATA_IMP2", dataImp2, 2, "" + AppUtils.getResString(R.string.app_main) + ".xml"
			).setListener(new ExportXmlClickListener(this));
		new Paths(this).setup(dataScreen,
			R.string.s2416, "DATA_IMP2", dataImp2, 2, "" + AppUtils.getResString(R.string.app_main) + ".xml"
			).setListener(new ImportXmlClickListener(this));
		// Rows that only react to a click: clearing all settings and clearing the cache.
		addScreen(dataScreen, R.string.s2417).setOnPreferenceClickListener(new ClearAllRowListener(this));
		addScreen(dataScreen, R.string.s3630).setOnPreferenceClickListener(new ClearCacheRowListener(this));
		
		PreferenceScreen browScreen = addScreen(screen, R.string.s2463);
		new CheckBoxPref(this).setup(browScreen, R.string.s3663, 0, "BROW_HIST", browHist);
		new CheckBoxPref(this).setup(browScreen, R.string.s3660, 0, "BROW_FIND", browFind);
		new CheckBoxPref(this).setup(browScreen, R.string.s3662, 0, "BROW_JAVA", browJava);
		new CheckBoxPref(this).setup(browScreen, R.string.s3661, 0, "BROW_IMAG", browImage);
		new CheckBoxPref(this).setup(browScreen, R.string.s3664, 0, "BROW_DESK", browDesk);
		new CheckBoxPref(this).setup(browScreen, R.string.s4150, 0, "BROW_TABS", browTabs);
		// The left-side option appears only where the url_line_count resource equals the value of
		// SCREENLAYOUT_SIZE_XLARGE, so resource qualifiers decide whether the row exists.
		if(AppUtils.appContext.getResources().getInteger(R.integer.url_line_count) == Configuration.SCREENLAYOUT_SIZE_XLARGE){
			new CheckBoxPref(this).setup(browScreen, R.string.s4061, R.string.s4062, "BROW_LEFT", browLeft);
		}
		
		PreferenceScreen aboutScreen = addScreen(screen, R.string.s2291);
		// Rows that only show information are disabled so they cannot be clicked. The last two
		// rows open mail and rating through their listeners.
		PreferenceScreen aboutRow = addScreen(aboutScreen, R.string.act34);
		aboutRow.setSummary(AppUtils.getAppVersion());
		aboutRow.setEnabled(false);
		aboutRow = addScreen(aboutScreen, R.string.act31);
		aboutRow.setSummary(R.string.act42);
		aboutRow.setEnabled(false);
		aboutRow = addScreen(aboutScreen, R.string.act41);
		aboutRow.setSummary(R.string.act43);
		aboutRow.setEnabled(false);
		aboutRow = addScreen(aboutScreen, R.string.act47);
		aboutRow.setSummary(R.string.act48);
		aboutRow.setEnabled(false);
		addScreen(aboutScreen, R.string.s2764).setOnPreferenceClickListener(new SendMailClickListener(this));
		addScreen(aboutScreen, R.string.s2765).setOnPreferenceClickListener(new RateClickListener(this));
		
		// Dependencies are set after setPreferenceScreen, because a dependency key is looked up in
		// the attached screen.
		setPreferenceScreen(screen);

		profilePref.setDependency("DOWN_PROFLAG");
		schdStartTimes.setDependency("SCHD_FLAG");
		schdStopTimes.setDependency("SCHD_FLAG");

		if (Build.VERSION.SDK_INT > 8 && Build.VERSION.SDK_INT < 20) {
			screen.findPreference("SCHD_MOBI").setDependency("SCHD_FLAG");
		}
		screen.findPreference("WIFI_AUTO").setDependency("WIFI_FLAG");
		screen.findPreference("EDIT_AUTO").setDependency("EDIT_FLAG");
		screen.findPreference("SCHD_WIFI").setDependency("SCHD_FLAG");
		screen.findPreference("SCHD_REPE").setDependency("SCHD_FLAG");
		screen.findPreference("SCHD_EXIT").setDependency("SCHD_FLAG");
		screen.findPreference("SCHD_MODE").setDependency("SCHD_FLAG");
		// Exactly one of the two exists, depending on the API level, and it gets the dependency on
		// TOPW_FLAG.
		if(topwWinoPref != null){
			topwWinoPref.setDependency("TOPW_FLAG");
		}else if(topwWinoScreen != null){
			topwWinoScreen.setDependency("TOPW_FLAG");
		}
		topwSizeSeeks.setDependency("TOPW_FLAG");
		topwWidthSeeks.setDependency("TOPW_FLAG");
		topwHeightSeeks.setDependency("TOPW_FLAG");
		topwHoriPref.setDependency("TOPW_FLAG");
		topwVertPref.setDependency("TOPW_FLAG");
		topwXSeeks.setDependency("TOPW_FLAG");
		topwYSeeks.setDependency("TOPW_FLAG");
		topwAlphaSeeks.setDependency("TOPW_FLAG");
		screen.findPreference("TOPW_TCOLR").setDependency("TOPW_FLAG");
		screen.findPreference("TOPW_BCOLR").setDependency("TOPW_FLAG");
		screen.findPreference("TOPW_PCOLR").setDependency("TOPW_FLAG");
		
		// The seven category subscreens are disabled while CATS_FLAG is off.
		archiveScreen.setDependency("CATS_FLAG");
		programScreen.setDependency("CATS_FLAG");
		videoScreen.setDependency("CATS_FLAG");
		musicScreen.setDependency("CATS_FLAG");
		imageScreen.setDependency("CATS_FLAG");
		textScreen.setDependency("CATS_FLAG");
		otherScreen.setDependency("CATS_FLAG");
		
		vibrAddSeeks.setDependency("VIBR_FLAG");
		vibrFulSeeks.setDependency("VIBR_FLAG");
		vibrErrSeeks.setDependency("VIBR_FLAG");
		// Change listeners are attached only to the multi-choice rows that exist, which means API
		// 14 and up. Each gets the titles it uses for its summary.
		if (servNotesPref != null) {
			servNotesPref.setOnPreferenceChangeListener(new DownloadNextChangeListener(this, downloadNextTitles));
		}
		if (noteWinoPref != null) {
			noteWinoPref.setOnPreferenceChangeListener(new NoteWinoChangeListener(this, noteBadgeTitles));
		}
		if (topwWinoPref != null) {
			topwWinoPref.setOnPreferenceChangeListener(new TopWinoChangeListener(this, noteBadgeTitles));
		}
		if (buttonsPref != null) {
			buttonsPref.setOnPreferenceChangeListener(new ColrButtChangeListener(this, buttonsColrTitles6));
		}
		if (winiPref != null) {
			winiPref.setOnPreferenceChangeListener(new ColrWiniChangeListener(this, windowColrTitles));
		}
		// The sound rows are built on a separate thread.
		// It starts last, so the screen is attached when those rows look up SOND_FLAG.
		new SoundPrefsInitThread(this, vibrScreen).start();
	}

	@Override
	protected void onPause() { 
		// Undoes the registration from onResume. While paused, committed changes reach neither the
		// rows nor the statics through this path.
		screen.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		// Closes any dialog this screen shows before it leaves the foreground.
		Dialogs.dismiss();
		super.onPause();
	}

	/**
	 * Opening a nested screen shows it as a dialog. A copy of this window's background is given to
	 * that dialog so it matches the theme. A missing background or constant state throws, and the
	 * error is ignored so the subscreen opens anyway. Returns false in every case.
	 */
	@Override 
	public boolean onPreferenceTreeClick(PreferenceScreen screen,
			Preference preference) {
		super.onPreferenceTreeClick(screen, preference);
		if (preference != null) {
			if (preference instanceof PreferenceScreen) {
				if (((PreferenceScreen) preference).getDialog() != null) {
					try {
						((PreferenceScreen) preference).getDialog().getWindow().getDecorView().setBackgroundDrawable(getWindow().getDecorView().getBackground().getConstantState().newDrawable());
					} catch (Throwable e) {}
				}
			}			
		}
		return false;
	}

	@Override
	protected void onRestoreInstanceState(Bundle state) {
		// A state that cannot be restored closes the screen instead of letting the error end the
		// app.
		try {
			super.onRestoreInstanceState(state);
		} catch (Throwable e) {
			finish();
		}
	}

	@Override
	protected void onResume()  { 
		super.onResume();
		// Registered only while resumed, so each commit made while the screen is visible runs the
		// handler below.
		screen.getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}
	
	@Override
	public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences,
			final String key) {
		// Every change reloads all statics, so each case below reads the new value from its field
		// and never from sharedPreferences directly.
		loadPrefs(sharedPreferences);
		prefsEditor = sharedPreferences.edit();

		// Title arrays are rebuilt on each call. Stored indexes select from them in the cases
		// below.
		final CharSequence[] algorithmTitles = new CharSequence[] {
			getString(R.string.s3393), 
			getString(R.string.s3394)
		}; 
		final CharSequence[] profileTitles = new CharSequence[] {
			getString(R.string.s2652),
			getString(R.string.s2653),
		};
		final CharSequence[] xyTitles = new CharSequence[] {
			getString(R.string.set61),
			getString(R.string.set62) 
		};
		final CharSequence[] yxTitles = new CharSequence[] {
			getString(R.string.set63),
			getString(R.string.set64) 
		};
		final CharSequence[] addDownLoadTitles = new CharSequence[] {
			getString(R.string.setb8),
			getString(R.string.setb9)
		};
		
		// only the profile keys fall through to the rebuild below the switch
		// A clear() is reported with a null key (target API 30 and up), which is ignored.
		if (key == null) return;
		// Nearly every case updates one row or runs one side effect and returns. Only DOWN_PROFILE
		// and DOWN_PROFLAG break to the rebuild after the switch.
		switch (key) {
		case "DOWN_LOADS_3GWF":
			loadsSeeks.setSummary(downLoads3gwf + " " + getString(R.string.new24));
			// The allowed count of parallel downloads changed, so LinkList is told to apply the
			// new limit.
			LinkList.refreshLimit();
			return;
		case "DOWN_THREADS_3GWF":
			threadsSeeks.setSummary(threads3gwf + " " + getString(R.string.new25));
			return;
		case "DOWN_ADD": downAddPref.setSummary(addDownLoadTitles[downAdd]); return;
		case "DOWN_TIMEOUT_3GWF":
			timeoutPref.setSummary(timeout3gwf == 0 ? getString(R.string.statSettNone) : timeout3gwf + " " + getString(R.string.seconds));
			return;
		case "EXTS_MUSIC_7": extsMusicPref.setSummary(extsMusic); return;
		case "PATH_TEXT": textPathPref.setSummary(textPathPref.summaryFor(nameText)); return;
		case "EXTS_ARCHIVE_7": extsArchivePref.setSummary(extsArchive); return;
		case "DOWN_USERAGENT_3G":
			// browserNames is indexed by the stored value 0..6, and the custom row is editable
			// only at 6.
			userAgentPref.setSummary(AppUtils.browserNames[userAgent3g]);
			customPref.setEnabled(userAgent3g == 6); 
			return;
		case "DOWN_USERAGENT_WF":
			userAgentPref.setSummary(AppUtils.browserNames[userAgentWf]);
			customPref.setEnabled(userAgentWf == 6);
			return;
		case "PATH_IMAGE": imagePathPref.setSummary(imagePathPref.summaryFor(nameImage)); return;
		case "PATH_MUSIC": musicPathPref.setSummary(musicPathPref.summaryFor(nameMusic)); return;
		case "PATH_VIDEO": videoPathPref.setSummary(videoPathPref.summaryFor(nameVideo)); return;
		case "PATH_ARCHIVE": archivePathPref.setSummary(archivePathPref.summaryFor(nameArchive)); return;
		case "SERV_FLAG":
			// Compared with the value at open, so turning the flag off and on again shows nothing.
			if (oldServFlag != servFlag) {
				AppUtils.notifyRes(R.string.set93);
			}
			if (noteNotIcon && !servFlag) {
				Dialogs.showDialog(2);
			}
			// swap the service stop time between 0 and 11 when the flag changes
			if (!servFlag && servStop == 0) {
				// Example: the flag goes off while servStop is 0, so it becomes 11 and the row
				// shows the timed text. The flag goes back on while it is still 11, so it returns
				// to 0. Any other value is kept. Each commit reports SERV_STOP_2 to this listener
				// as well.
				servStop = 11;
				prefsEditor.putInt("SERV_STOP_2", servStop).commit();
				servStopSeeks.setSummary(getString(R.string.new42) + " " + servStop + " " + getString(R.string.new43));
				servStopSeeks.setDefaultValue(servStop);
			} else if (servFlag && servStop == 11) {
				servStop = 0;
				prefsEditor.putInt("SERV_STOP_2", servStop).commit();
				servStopSeeks.setSummary(getString(R.string.s3236));
				servStopSeeks.setDefaultValue(servStop);
			}
			// The badge choice depends on either flag, so it is enabled again here as well as in
			// the NOTE_FLAG case.
			if(noteWinoPref != null){
				noteWinoPref.setEnabled(servFlag || noteFlag);
			}else if(noteWinoScreen != null){
				noteWinoScreen.setEnabled(servFlag || noteFlag);
			}
			return;
		case "SCHD_FLAG":
			// The notice appears only when the schedule is turned on and the planning notice is
			// still enabled.
			if(notePlaning)
				if(schdFlag)
					Dialogs.showDialog(3);
			return;
		case "SCHD_STOP": schdStopTimes.setSummary(schdStop); return;
		// A new name updates the path summary, the name row and the subscreen title together. The
		// other NAME_* cases do the same for their category.
		case "NAME_OTH":
			otherPathPref.setSummary(otherPathPref.summaryFor(nameOther));
			nameOtherPref.setSummary(nameOther);
			otherScreen.setTitle(nameOther);
			return;
		case "EXTS_TEXT_7": extsTextPref.setSummary(extsText); return;
		case "EXTS_IMAGE_7": extsImagePref.setSummary(extsImage); return;
		case "DOWN_FILENEW":
			// The notice appears only when the option is turned off and noteNewFile is still on.
			if (noteNewFile) {
				if(!downFileNew)
					Dialogs.showDialog(1);
			}
			return;
		// Only the active theme's row exists in backTones, and either key updates it with the
		// value read for that key. The other color keys follow the same pattern.
		case "COLR_BACK_BLACK": backTones.setSummary(colorToString(backBlack)); return;
		case "COLR_BACK_LIGHT": backTones.setSummary(colorToString(backLight)); return;
		case "DOWN_TIMEOUT_3G": 
			timeoutPref.setSummary(timeout3g == 0 ? getString(R.string.statSettNone) : timeout3g + " " + getString(R.string.seconds)); 
			return;
		case "DOWN_TIMEOUT_WF": 
			timeoutPref.setSummary(timeoutWf == 0 ? getString(R.string.statSettNone) : timeoutWf + " " + getString(R.string.seconds)); 
			return;
		case "SERV_STOP_2": servStopSeeks.setSummary(servStop == 0 ? getString(R.string.s3236) : (getString(R.string.new42) + " " + servStop + " " + getString(R.string.new43))); return;
		case "PATH_PROGRAM": programPathPref.setSummary(programPathPref.summaryFor(nameProgram)); return;
		case "DOWN_USERAGENT_3GWF":
			userAgentPref.setSummary(AppUtils.browserNames[userAgent3gwf]);
			customPref.setEnabled(userAgent3gwf == 6); 
			return;
		case "VIBR_ADD_2":
			vibrAddSeeks.setSummary(vibrAdd == 0 ? getString(R.string.statSettNone) : vibrAdd + " " + getString(R.string.seta8));
			AppUtils.vibrate(vibrAdd);
			return;
		case "VIBR_ERR_2": 
			vibrErrSeeks.setSummary(vibrErr == 0 ? getString(R.string.statSettNone) : vibrErr + " " + getString(R.string.seta8)); 
			AppUtils.vibrate(vibrErr);
			return;
		case "VIBR_FUL_2":
			vibrFulSeeks.setSummary(vibrFul == 0 ? getString(R.string.statSettNone) : vibrFul + " " + getString(R.string.seta8));
			AppUtils.vibrate(vibrFul);
			return;
		case "EXTS_PROGRAM_7": extsProgramPref.setSummary(extsProgram); return;
		// Both profile keys fall through to the rebuild. DOWN_PROFLAG also calls refreshLimit,
		// since the getters now read another set.
		case "DOWN_PROFILE":
			break;
		case "DOWN_PROFLAG":
			LinkList.refreshLimit();
			break;
		// Clearing overlayReady makes the floating window pick up the new layout or colors the
		// next time it is used.
		case "TOPW_FLAG": Back.overlayReady = false; return;
		case "TOPW_HORI": topwHoriPref.setSummary(xyTitles[topwHori]); Back.overlayReady = false; return;
		case "TOPW_VERT": topwVertPref.setSummary(yxTitles[topwVert]); Back.overlayReady = false; return;
		// Restarts only when the theme differs from the one the screen opened with. Example: open
		// with 1, choose 0, and the screen restarts in the light style.
		case "COLR_THEM_2": if (oldTheme!=theme) restartActivity(this); return; 
		case "_TOPW_HEIGHT": topwHeightSeeks.setSummary(topwHeight + " " + getString(R.string.new26)); Back.overlayReady = false; return;
		case "DOWN_MINSIZE_3GWF":
			minSizePref.setSummary(minSize3gwf == 0 ? getString(R.string.statSettNone) : minSize3gwf + " " + getString(R.string.seta2));
			return;
		case "DOWN_ALGORITM_3G": algorithmPref.setSummary(algorithmTitles[algorithm3g]); return;
		case "DOWN_ALGORITM_WF": algorithmPref.setSummary(algorithmTitles[algorithmWf]); return;
		case "COLR_MAIN_BLACK_2": mainTones.setSummary(colorToString(mainBlack)); return; 
		case "SCHD_START": schdStartTimes.setSummary(schdStart); return;
		case "POWR_STOP": powrStopSeeks.setSummary(powrStop == 0 ? getString(R.string.s3232) : (getString(R.string.s3233) + " " + powrStop + "%")); return;
		case "NAME_TEXT":
			textPathPref.setSummary(textPathPref.summaryFor(nameText)); 
			nameTextPref.setSummary(nameText);
			textScreen.setTitle(nameText);
			return; 
		case "COLR_PROG_BLACK": progTones.setSummary(colorToString(progBlack)); return;
		case "COLR_PROG_LIGHT": progTones.setSummary(colorToString(progLight)); return;
		case "COLR_INFO_BLACK": infoTones.setSummary(colorToString(infoBlack)); return;
		// Notice 4 appears only while noteKitkat is on, secondary storage is present and the
		// folder equals AppUtils.externalDownloadDir exactly.
		case "DOWN_DIRS":
			downDirsPref.setSummary(downDirs);
			if (noteKitkat) {
				if(AppUtils.hasSecondaryStorage() && AppUtils.externalDownloadDir.compareTo(downDirs)==0){
					Dialogs.showDialog(4);
				}
			}
			return;
		case "COLR_INFO_LIGHT": infoTones.setSummary(colorToString(infoLight)); return; 
		case "DOWN_ERRORS_3G":
			errorsPref.setSummary(errors3g == 0 ? getString(R.string.statSettNone) : errors3g + " " + getString(R.string.setb2));
			return; 
		case "DOWN_ERRORS_WF":
			errorsPref.setSummary(errorsWf == 0 ? getString(R.string.statSettNone) : errorsWf + " " + getString(R.string.setb2));
			return;
		case "_TOPW_XCOORD": 
			topwXSeeks.setSummary(topwX + " " + getString(R.string.new26));
			Back.overlayReady = false;
			return;
		case "COLR_MAIN_LIGHT_2": mainTones.setSummary(colorToString(mainLight)); return; 
		case "_TOPW_YCOORD":
			topwYSeeks.setSummary(topwY + " " + getString(R.string.new26));
			Back.overlayReady = false;
			return;
		case "COLR_NAME_BLACK": nameTones.setSummary(colorToString(nameBlack)); return; 
		case "COLR_NAME_LIGHT": nameTones.setSummary(colorToString(nameLight)); return; 
		case "WIFI_AUTO":
			if (oldWifiAuto != wifiAuto) {
				AppUtils.notifyRes(R.string.set93);
			}
			return;
		case "TOPW_BCOLR": 
			topwBackTones.setSummary(colorToString(topwBackColor));
			Back.overlayReady = false;
			return;	
		case "TOPW_PCOLR": 
			topwProgTones.setSummary(colorToString(topwProgColor));
			Back.overlayReady = false;
			return;	
		case "TOPW_TCOLR": 
			topwTextTones.setSummary(colorToString(topwTextColor));
			Back.overlayReady = false; 
			return;	
		case "TOPW_WINO1": Back.overlayReady = false; return;
		case "TOPW_WINO2": Back.overlayReady = false; return;
		case "TOPW_WINO3": Back.overlayReady = false; return;
		case "TOPW_WINO4": Back.overlayReady = false; return; 
		case "TOPW_WINO5": Back.overlayReady = false; return; 
		case "TOPW_WINO6": Back.overlayReady = false; return; 
		case "DOWN_THREADS_3G":
			threadsSeeks.setSummary(threads3g + " " + getString(R.string.new25));
			return;		
		case "DOWN_THREADS_WF":
			threadsSeeks.setSummary(threadsWf + " " + getString(R.string.new25));
			return;		
		case "DOWN_CUSTOM": customPref.setSummary(downCustom); return; 
		case "NOTE_FLAG": 
			// Turning notifications off clears the ones already shown.
			if (!noteFlag) LinkList.clearNotifications();
			if(noteWinoPref != null){
				noteWinoPref.setEnabled(servFlag || noteFlag);
			}else if(noteWinoScreen != null){
				noteWinoScreen.setEnabled(servFlag || noteFlag);
			}
			return;	
		case "NAME_ARCHIVE":
			archivePathPref.setSummary(archivePathPref.summaryFor(nameArchive)); 
			nameArchivePref.setSummary(nameArchive);
			archiveScreen.setTitle(nameArchive);
			return;
		case "COLR_CRET_BLACK": cretTones.setSummary(colorToString(cretBlack)); return; 
		case "COLR_CRET_LIGHT": cretTones.setSummary(colorToString(cretLight)); return;
		case "_DOWN_SPEED_3GWF":
			speedSeeks.setSummary(speed3gwf == 961 ? "MAX" : AppUtils.formatSpeedAt(speed3gwf));
			return;
		case "NAME_IMAGE":
			imagePathPref.setSummary(imagePathPref.summaryFor(nameImage)); 
			nameImagePref.setSummary(nameImage);
			imageScreen.setTitle(nameImage);
			return; 
		case "NAME_MUSIC":
			musicPathPref.setSummary(musicPathPref.summaryFor(nameMusic)); 
			nameMusicPref.setSummary(nameMusic);
			musicScreen.setTitle(nameMusic);
			return; 
		case "NAME_VIDEO": 
			videoPathPref.setSummary(videoPathPref.summaryFor(nameVideo));
			nameVideoPref.setSummary(nameVideo);
			videoScreen.setTitle(nameVideo);
			return; 
		case "NAME_PROGRAM":
			programPathPref.setSummary(programPathPref.summaryFor(nameProgram)); 
			nameProgramPref.setSummary(nameProgram);
			programScreen.setTitle(nameProgram);
			return; 
		case "_TOPW_ALPHA": topwAlphaSeeks.setSummary(topwAlpha + "%"); Back.overlayReady = false; return;
		case "_TOPW_WIDTH":
			topwWidthSeeks.setSummary(overlayWidth + " " + getString(R.string.new26));
			Back.overlayReady = false;
			return;
		case "_DOWN_SPEED_3G":
			speedSeeks.setSummary(speed3g == 961 ? "MAX" : AppUtils.formatSpeedAt(speed3g));
			return;
		case "_DOWN_SPEED_WF":
			speedSeeks.setSummary(speedWf == 961 ? "MAX" : AppUtils.formatSpeedAt(speedWf));
			return;
		case "DOWN_MINSIZE_3G":
			minSizePref.setSummary(minSize3g == 0 ? getString(R.string.statSettNone) : minSize3g + " " + getString(R.string.seta2));
			return;		
		case "DOWN_MINSIZE_WF":
			minSizePref.setSummary(minSizeWf == 0 ? getString(R.string.statSettNone) : minSizeWf + " " + getString(R.string.seta2));
			return;		
		case "EXTS_VIDEO_7": extsVideoPref.setSummary(extsVideo); return;
		case "DOWN_ERRORS_3GWF":
			errorsPref.setSummary(errors3gwf == 0 ? getString(R.string.statSettNone) : errors3gwf + " " + getString(R.string.setb2));
			return;
		case "DOWN_LOADS_3G": 
			loadsSeeks.setSummary(loads3g + " " + getString(R.string.new24));
			LinkList.refreshLimit();
			return;		
		case "DOWN_LOADS_WF": 
			loadsSeeks.setSummary(loadsWf + " " + getString(R.string.new24));
			LinkList.refreshLimit();
			return;		
		case "BROW_HIST":
			// Turning history off removes type 1 entries from BookRegistry.
			if (!browHist) {
				BookRegistry.removeByType(1);
			}
			return;
		case "BROW_LEFT":
			// The browser layout is renewed when the left-side option changes.
			Web.updateLayout();
			return;
		case "PATH_OTH": otherPathPref.setSummary(otherPathPref.summaryFor(nameOther)); return;
		case "DOWN_ALGORITM_3GWF": algorithmPref.setSummary(algorithmTitles[algorithm3gwf]); return;		
		case "_TOPW_SIZE": topwSizeSeeks.setSummary(topwSize + " " + getString(R.string.new26)); Back.overlayReady = false; return;
		// Keys without a case change nothing on the screen. Their new values are already in the
		// statics from loadPrefs.
		default: return;
		}
		// The rebuild removes all nine set-specific rows and appends a fresh set for the current
		// profile state. Example: DOWN_PROFILE moves from 0 to 1 while profiles are on, so the 3g
		// rows give way to the Wf rows.
		profilePref.setSummary(profileTitles[downProfile]);
		downScreen.removePreference(loadsSeeks);
		downScreen.removePreference(threadsSeeks);
		downScreen.removePreference(speedSeeks); 
		downScreen.removePreference(minSizePref);
		downScreen.removePreference(errorsPref);
		downScreen.removePreference(timeoutPref);
		downScreen.removePreference(userAgentPref);
		downScreen.removePreference(algorithmPref);
		downScreen.removePreference(customPref);
		buildDownloadSettings();
	}
}
