/*
 * Runs the main screen of a download list: a two-page pager of download lists, an optional
 * navigation drawer holding an expandable list of groups, and an optional bottom bar that acts on
 * the current multi-selection. onCreate restores six view settings from shared preferences into
 * static fields, builds the drawer, bar and pager, and sets the action bar title, subtitle and
 * filter icon from those fields. onResume resets the selection and starts a ProgressTicker task,
 * and onPause saves the same six fields and cancels the ticker. The selection lives in
 * checkedItems: toggleSelection starts an ActionMode when the first item is added and
 * clearSelection ends it. The small setXIfChanged helpers keep the last applied value in a view
 * tag so that repeated calls with the same value change nothing.
 */
package com.download.get.old;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.dv.get.old.download.DownloadItem;
import com.dv.get.old.download.LinkList;

import java.util.ArrayList;

/**
 * The activity is also the click listener for the bottom bar and drawer buttons, which all go
 * through onClick. Much of its state is static, so it outlives one instance; onCreate rebuilds the
 * lists and resets the pages each time.
 */
public class Main extends FragmentActivity implements View.OnClickListener {
	private ViewPager viewPager;
	PagerTabStrip tabStrip;
	ExpandableListView expandableList;
	private ActionBarDrawerToggle drawerToggle;
	/**
	 * Set in onCreate from the action bar's custom view; updateFilterIcon uses it, so that method
	 * needs onCreate to have run first.
	 */
	private static ImageView filterIcon;
	private static ActionBar actionBar;
	/**
	 * Set in onCreateOptionsMenu and cleared in onCreate.
	 */
	private static MenuItem searchMenuItem;
	static String lastQuery;
	/**
	 * When zero, onCreateOptionsMenu hides the search item.
	 */
	static int lastItemCount;
	/**
	 * The running activity, assigned only after the layout has inflated; closeApp and
	 * toggleSelection call through it.
	 */
	static FragmentActivity activityInstance;
	/**
	 * refreshAdapters notifies this adapter together with the two pager adapters below.
	 */
	static SettingsListAdapter drawerAdapter;
	static android.support.v4.view.PagerAdapter pagerAdapter;
	static ListAdapter pagerListAdapter;
	static DrawerLayout drawerLayout;
	static RelativeLayout drawerMenuLayout;
	static RelativeLayout bottomBarLayout;
	/**
	 * Non-null while a selection is active; toggleSelection starts it and clearSelection finishes
	 * it.
	 */
	static ActionMode actionMode;
	static DownloadItem tappedItem;
	/**
	 * Filled in onCreate with five drawer group titles, in a fixed order.
	 */
	static ArrayList groupTitles = new ArrayList();
	/**
	 * Eight ListEntry items: index 0 is type 7, and index i holds type i-1, as applyActionBarState
	 * expects.
	 */
	static ArrayList categoryEntries = new ArrayList();
	/**
	 * One fragment slot for each pager page; both are reset to null in onCreate.
	 */
	static ListPageFragment pages[] = new ListPageFragment[2];
	/**
	 * Scroll state of the list, reset when the page count changes; nothing reads it back.
	 */
	static int listPosition, listOffset;
	static ArrayList checkedItems = new ArrayList();
	/**
	 * Theme that was in force when this instance was created; onResume compares it with Pref.theme
	 * and restarts the activity when they differ.
	 */
	private int themeMode;
	private ProgressTicker progressTicker;
	static boolean hideTabs;
	static Animation slideAnimation;
	static Resources resources;
	static String currentTitle, currentSubtitle;
	/**
	 * Scratch fields for the IfChanged helpers; each holds only the tag value read by the latest
	 * call.
	 */
	private static String lastText;
	static boolean bottomBarShown, countsShown;
	static Integer lastPanelRes, lastIconRes;
	private static Integer lastTextColor;
	static Boolean lastBold;
	/**
	 * Volatile, so a write from one thread is seen by reads on any other.
	 */
	public static volatile boolean listIdle;
	public static volatile boolean active;
	public static volatile boolean listLoaded;
	public static volatile boolean drawerClosed;
	/**
	 * The current pager page and list mode, 0 or 1; onResume passes it to
	 * viewPager.setCurrentItem, and it is saved under ACT_FULL.
	 */
	public static volatile int actionFullMode;
	public static volatile int actionType;
	/**
	 * Index of the expanded drawer group, or -1 when none is expanded.
	 */
	public static volatile int actionCategories;
	/**
	 * Chooses the filter icon in updateFilterIcon; 4, the default, hides the icon.
	 */
	public static volatile int actionSort;
	/**
	 * The two filter values that choose the action bar subtitle in updateSubtitle.
	 */
	public static volatile int actionFilterOne;
	public static volatile int actionFilterTwo;
	public static volatile DownloadItem pendingScrollFirst = null;
	public static volatile DownloadItem pendingScrollSecond = null;
	static void markBottomBarShown ()
	{
		bottomBarShown = true;
	}
	static void clearActionMode ()
	{
		actionMode = null;
	}
	/**
	 * Synchronized on the class so that concurrent callers notify the three adapters one at a
	 * time. The guard checks only pagerListAdapter, so drawerAdapter and pagerAdapter must already
	 * be set whenever it is non-null.
	 */
	static synchronized void refreshAdapters ()
	{
		if (Main.pagerListAdapter != null)
		{
			Main.pagerListAdapter.notifyDataSetChanged();
			drawerAdapter.notifyDataSetChanged();
			Main.pagerAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * Stops the Web work, stops the service started with Back.lastIntent, then finishes the
	 * activity; activityInstance must be set.
	 */
	static void closeApp ()
	{
		Web.stopAll();
		activityInstance.stopService(Back.lastIntent);
		activityInstance.finish();
	}
	/**
	 * The title is the checked count, followed by "/total" in list mode, where total is the size
	 * of the current category list. For example, 3 checked out of 10 gives "3/10", or just "3"
	 * when Pref.listFlag is false.
	 */
	static void updateSelectionTitle ()
	{
		if (Main.actionMode != null) Main.actionMode.setTitle(String.valueOf(Main.checkedItems.size())
				+ (Pref.listFlag ? "/" + LinkList.listByCategory(Main.actionFullMode, Main.actionType).size() : ""));
	}
	/**
	 * Clears the selection, hides the bottom bar and ends the action mode, in that order; each
	 * view step is skipped when its field is null.
	 */
	static void clearSelection ()
	{
		Main.checkedItems.clear();
		if (Main.bottomBarLayout != null) Main.bottomBarLayout.setVisibility(View.GONE);
		if (Main.actionMode != null) Main.actionMode.finish();
	}
	/**
	 * Filter one applies when list mode is on or page 0 is shown; filter two values 3 and 4 also
	 * apply on page 1. For example, page 1 without list mode, filter one 2 and filter two 3 gives
	 * showLabels false and subtitle ola_s2. Any other combination clears the subtitle.
	 */
	static void updateSubtitle ()
	{		
		boolean showLabels = Pref.listFlag || Main.actionFullMode == 0;
		if (showLabels && Main.actionFilterOne == 1)
			actionBar.setSubtitle(R.string.ola_s0);
		else if (showLabels && Main.actionFilterOne == 2)
			actionBar.setSubtitle(R.string.ola_s1);
		else if ((showLabels && Main.actionFilterOne == 3) || (Main.actionFullMode == 1 && Main.actionFilterTwo == 3))
			actionBar.setSubtitle(R.string.ola_s2);
		else if ((showLabels && Main.actionFilterOne == 4) || (Main.actionFullMode == 1 && Main.actionFilterTwo == 4))
			actionBar.setSubtitle(R.string.ola_s3);
		else actionBar.setSubtitle(null);
	}
	static void updateFilterIcon ()
	{
		// Counts how many of colorButton1 to colorButton6 are on, but only when the layout has a
		// bottom bar; without one the count is 0. For example, five enabled buttons give 5, which
		// hides the icon below.
		int buttonCount = Main.bottomBarLayout != null ? // number of action bar items enabled next to the bottom bar
																(Pref.colorButton1 ? 1 : 0)
											+ (Pref.colorButton2 ? 1 : 0)
											+ (Pref.colorButton3 ? 1 : 0)
											+ (Pref.colorButton4 ? 1 : 0)
											+ (Pref.colorButton5 ? 1 : 0)
											+ (Pref.colorButton6 ? 1 : 0)
											: 0;
		// Sort value 4, or more than four buttons in the bar, hides the icon and returns before
		// any image is chosen.
		if (Main.actionSort == 4 || buttonCount > 4)
		{
			filterIcon.setVisibility(View.GONE);
			return;
		}
		else filterIcon.setVisibility(View.VISIBLE);						
		// Sort values 5, 3, 2, 1 and 0 each pick a light drawable for theme 0 and a dark one
		// otherwise; any other value keeps the current image.
		if (Main.actionSort == 5)
			filterIcon.setImageResource(Pref.theme == 0 ? R.drawable.filter_light_1 : R.drawable.filter_dark_1);
		else if (Main.actionSort == 3)
			filterIcon.setImageResource(Pref.theme == 0 ? R.drawable.filter_light_2 : R.drawable.filter_dark_2);
		else if (Main.actionSort == 2)
			filterIcon.setImageResource(Pref.theme == 0 ? R.drawable.filter_light_3 : R.drawable.filter_dark_3);
		else if (Main.actionSort == 1)
			filterIcon.setImageResource(Pref.theme == 0 ? R.drawable.filter_light_4 : R.drawable.filter_dark_4);
		else if (Main.actionSort == 0)
			filterIcon.setImageResource(Pref.theme == 0 ? R.drawable.filter_light_0 : R.drawable.filter_dark_0);
	}
	/**
	 * The dialog is shown before setContentView because an AlertDialog installs its own layout
	 * when it is first created, and the view set afterwards replaces that layout.
	 */
	public static AlertDialog showViewDialog (Activity context, View view)
	{
		AlertDialog alertDialog = new AlertDialog.Builder(context).setCancelable(true).create();
		alertDialog.show();
		alertDialog.setContentView(view);
		return alertDialog;
	}
	/**
	 * Returns null when any step throws, so callers must check the result. Below API 14 it builds
	 * the list by hand in a custom layout; from API 14 on it uses the builder's item list with the
	 * listener wrapped in ItemClickDialogListener.
	 */
	public static AlertDialog showListDialog (Activity context, String[] array, AdapterView.OnItemClickListener listener)
	{
		AlertDialog alertDialog = null;
		try
		{
			// API levels below 11 use the legacy layout variant.
			if (Build.VERSION.SDK_INT < 14) // custom list layout below Ice Cream Sandwich
			{
				View view = context.getLayoutInflater().inflate(Build.VERSION.SDK_INT < 11 ?
																 R.layout.d_extended_legacy : R.layout.d_extended, null);
				view.setBackgroundResource(AppUtils.getIconRes());
				ArrayAdapter arrayAdapter =
						new ArrayAdapter(context, R.layout.array_entry, R.id.dListElementText, array);
				ListView listView = (ListView)view.findViewById(R.id.dList);
				listView.setAdapter(arrayAdapter);
				listView.setDividerHeight(0);
				listView.setOnItemClickListener(listener);
				arrayAdapter.notifyDataSetChanged();
				
				// The builder is wrapped in the app style so that the hand-built dialog is themed.
				alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(context, AppUtils.getStyleRes()))
																															.setCancelable(true).create();
				alertDialog.show();
				alertDialog.setContentView(view);
			}
			else
			{
				alertDialog = new AlertDialog.Builder(context).setCancelable(true).setItems(array, new ItemClickDialogListener(listener)).show();
				alertDialog.getListView().setDividerHeight(0);
				// Sized without the forced custom background, so the custom background and the
				// 0.86 width apply only above API 19.
				sizeDialog(alertDialog, context, false);
			}
		}
		catch (Throwable th) { alertDialog = null; }
		return alertDialog;
	}
	/**
	 * Returns the same button so calls can be chained. Enabled text is near-black or white on API
	 * 11 to 19 and a teal shade elsewhere, chosen by theme; disabled text is grey. Any error is
	 * swallowed and the button is returned unchanged.
	 */
	public static Button setButtonEnabledStyle (Button button, boolean enabled)
	{
		try
		{
			button.setClickable(enabled);
			if (enabled)
			{
				if (Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT <= 19)
					button.setTextColor(Pref.theme == 0 ? 0xDF000000 : 0xFFFFFFFF);
				else button.setTextColor(Pref.theme == 0 ? 0xFF009688 : 0xFF80CBC4);
			}
			else button.setTextColor(Pref.theme == 0 ? 0xFFB6B6B6 : 0xFF686868);
		}
		catch (Throwable th) {}
		return button;
	}
	/**
	 * Clearing these two flags lets views in the dialog take focus and use the input method, and
	 * the soft input mode asks for the keyboard to be shown.
	 */
	public static void fixDialogInput (AlertDialog dialog)
	{
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}
	/**
	 * The width is a share of the activity's measured decor width: 0.86 with the custom background
	 * (above API 19, or when asked for), 0.9 otherwise. For example, a 1000 px decor gives 860 or
	 * 900 px. If the decor has not been measured yet, its width is 0, so the width set here is 0.
	 */
	public static void sizeDialog (AlertDialog dialog, Activity activity, boolean addCustomBackground)
	{
		boolean needCustomDialog = Build.VERSION.SDK_INT > 19 || addCustomBackground;
		if (needCustomDialog) dialog.getWindow().setBackgroundDrawableResource(AppUtils.getIconRes());
		dialog.getWindow().setLayout((int)((needCustomDialog ? 0.86F : 0.9F) * activity.getWindow().getDecorView().getMeasuredWidth()),
									  android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
	}
	/**
	 * Upper-cases the label, and makes it bold below API 21; errors are swallowed.
	 */
	public static void setButtonLabel (Button button, int labelId)
	{
		try { button.setText(AppUtils.getResString(labelId).toUpperCase());
		if (Build.VERSION.SDK_INT < 21) button.setTypeface(null, Typeface.BOLD);
		} catch (Throwable th) {}
	}
	public static void setCheckBoxEnabled (CheckBox checkBox, boolean enabled)
	{
		try
		{
			checkBox.setEnabled(enabled);
			// Below API 11 the text colour is set here from the theme and the enabled state.
			if (Build.VERSION.SDK_INT < 11) // text colour is set by hand below Honeycomb
				checkBox.setTextColor(enabled ? (Pref.theme == 0 ? 0xDF000000 : 0xFFFFFFFF) : (Pref.theme == 0 ? 0xFFB1B1B1 : 0xFF4A4A4A));
		}
		catch (Throwable th) {}
	}
	public static void styleEditText (EditText editText)
	{
		// Only below API 11: sets the text colour and tints the background by theme; otherwise
		// nothing changes.
		if (Build.VERSION.SDK_INT < 11)
			try
			{
				editText.setTextColor(Pref.theme == 0 ? 0xDF000000 : 0xFFFFFFFF);
				editText.getBackground().setColorFilter(Pref.theme == 0 ? 0xFF009688 : 0xFF80CBC4, PorterDuff.Mode.SRC_ATOP);
			}
			catch (Throwable th) {}
	}
	/**
	 * The resource id is cached in the R.id.ITG tag, so a call with the id already shown does no
	 * work. Errors, such as a tag of another type, are swallowed.
	 */
	static void setImageIcon (ImageView imageView, int resId)
	{
		try
		{
			if ((lastIconRes = (Integer)imageView.getTag(R.id.ITG)) == null
			|| (lastIconRes != null && lastIconRes.intValue() != resId))
			{
				imageView.setTag(R.id.ITG, new Integer(resId));
				imageView.setImageResource(resId);
			}
		}
		catch (Throwable th) {}
	}
	/**
	 * Uses the layout's unkeyed tag, so that tag must hold only this Integer; a tag of another
	 * type makes the cast fail, and the catch skips the update.
	 */
	static void setPanelImage (RelativeLayout layout, int resId)
	{
		try
		{
			if ((lastPanelRes = (Integer)layout.getTag()) == null
			|| (lastPanelRes != null && lastPanelRes.intValue() != resId))
			{
				layout.setTag(new Integer(resId));
				layout.setBackgroundResource(resId);
			}
		}
		catch (Throwable th) {}
	}
	static void setDefaultTextColor (TextView textView)
	{
		setTextColorIfChanged(textView, DownloadRowHolder.textColor);
	}
	/**
	 * Unlike the helpers above, this has no catch, so a non-Boolean R.id.BTG tag throws to the
	 * caller.
	 */
	static void setBoldIfChanged (TextView textView, boolean bold)
	{
		if ((lastBold = (Boolean)textView.getTag(R.id.BTG)) == null
		|| (lastBold != null && lastBold.booleanValue() != bold))
		{
			textView.setTag(R.id.BTG, new Boolean(bold));
			textView.setTypeface(null, bold ? Typeface.BOLD : Typeface.NORMAL);
		}
	}
	/**
	 * Adding to an empty selection first starts the action mode, and only while the activity is
	 * alive and not finishing. Removing the last item clears everything and returns before the
	 * title update. For example, going from two checked items to one only updates the title, to
	 * "1".
	 */
	static void toggleSelection (DownloadItem item)
	{
		if (!Main.checkedItems.contains(item))
		{
			if (Main.checkedItems.size() == 0 && activityInstance != null && !activityInstance.isFinishing())
				Main.actionMode = activityInstance.startActionMode(new ActionModeCallback());
			Main.checkedItems.add(item);
		}
		else
		{
			Main.checkedItems.remove(item);
			if (Main.checkedItems.size() == 0)
			{
				clearSelection();
				return;
			}
		}
		updateSelectionTitle();
	}
	static void setTextResIfChanged (TextView textView, int stringId)
	{
		setTextIfChanged(textView, AppUtils.getResString(stringId));
	}
	/**
	 * Compares the hash of the cached R.id.ETD string with the new one and sets the text only when
	 * they differ. A null string with a cached tag throws inside the try, so the text stays
	 * unchanged.
	 */
	static void setTextIfChanged (TextView textView, String string)
	{
		try
		{
			if ((lastText = (String)textView.getTag(R.id.ETD)) == null
			|| (lastText != null && lastText.hashCode() != string.hashCode()))
			{
				textView.setText(string);
				textView.setTag(R.id.ETD, string);
			}
		}
		catch (Throwable th) {}
	}
	static void setTextColorChecked (TextView textView, boolean highlighted)
	{
		setTextColorIfChanged(textView, highlighted ? DownloadRowHolder.accentColor : DownloadRowHolder.textColor);
	}
	/**
	 * Same caching pattern as above, keyed by R.id.ATB; it has no catch, so a tag of another type
	 * throws.
	 */
	static void setTextColorIfChanged (TextView textView, int color)
	{
		if ((lastTextColor = (Integer)textView.getTag(R.id.ATB)) == null
		|| (lastTextColor != null && lastTextColor.intValue() != color))
		{
			textView.setTag(R.id.ATB, new Integer(color));
			textView.setTextColor(color);
		}
	}
	/**
	 * Posts CloseDrawerRunnable after the given number of milliseconds; it does nothing when the
	 * layout has no drawer.
	 */
	static void closeDrawerDelayed (int time)
	{
		if (drawerLayout != null) drawerLayout.postDelayed(new CloseDrawerRunnable(),time);
	}
	/**
	 * Type 7 is the "all" entry at categoryEntries index 0; types 0 to 6 sit one place later. For
	 * example, type 2 reads index 3. Errors from an out-of-range type are swallowed and leave the
	 * title unchanged.
	 */
	static void applyActionBarState (int type)
	{
		updateSubtitle();
		updateFilterIcon();
		// actionType is stored before the lookup, so an out-of-range type is kept even though the
		// title and logo stay as they were.
		actionType = type;
		try
		{
			actionBar.setTitle(((ListEntry)categoryEntries.get(type == 7 ? 0 : type + 1)).title);
			actionBar.setLogo(((ListEntry)categoryEntries.get(type == 7 ? 0 : type + 1)).iconRes);
		}
		catch (Throwable th) {}
	}
	@Override
	public void onBackPressed ()
	{
		// Back first clears a selection, then closes an open drawer, and only then falls back to
		// the default handling.
		if (Main.checkedItems.size() != 0)
		{
			clearSelection();
			refreshAdapters();
		}
		else if (Main.drawerLayout != null && Main.drawerLayout.isDrawerOpen(drawerMenuLayout))
			Main.drawerLayout.closeDrawer(drawerMenuLayout);
		else
		{
			try
			{
				super.onBackPressed();
			}
			catch (Throwable th) {}
		}
	}
	@Override
	public void onClick (View view)
	{
		// One handler serves the five bottom bar buttons and the three drawer buttons, dispatched
		// by view id.
		final int id = view.getId();
		if (id == R.id.bbSelAll) NavigationHelper.open(1);
		else if (id == R.id.bbCopy) NavigationHelper.open(2);
		else if (id == R.id.bbClear)
		{
			// Only the first checked item opens in the editor; the sound tells when it cannot be
			// opened, and the selection is cleared either way.
			if (Main.checkedItems.size() != 0)
				if (!((DownloadItem)Main.checkedItems.get(0)).openInEditor()) AppUtils.notifyResAlways(R.string.title_stop_selected);
			clearSelection();
		}
		else if (id == R.id.bbDown) LinkList.moveDown(Main.actionFullMode, Main.actionType, Main.checkedItems, false);
		else if (id == R.id.bbUp) LinkList.moveUp(Main.actionFullMode, Main.actionType, Main.checkedItems, false);
		else if (id == R.id.mGe)
		{
			// With no items of type 1 the app is closed after a short delay instead of
			// opening the dialog.
			if (LinkList.countByState(1) != 0) NavigationHelper.open(5);
			else view.postDelayed(new CloseAppRunnable(this), 50);
		}
		else if (id == R.id.mSe)
		{
			// The drawer closes 500 ms after the activity is started.
			AppUtils.startIntentThread(new Intent(AppUtils.appContext, Pref.class));
			closeDrawerDelayed(500);
		}
		else if (id == R.id.mBr)
		{
			AppUtils.startIntentThread(new Intent(AppUtils.appContext, Web.class)
				.putExtra("ModeW", 1));
			closeDrawerDelayed(500);
		}
	}
	@Override
	public void onConfigurationChanged (Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Keeps the drawer toggle in step with the new configuration; errors are ignored.
		if (drawerLayout != null && drawerToggle != null) try { drawerToggle.onConfigurationChanged(newConfig); } catch (Throwable th) {}
	}
	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		// The theme is reloaded and applied before super.onCreate and setContentView, because a
		// theme set after the content is inflated does not restyle it.
		if (AppUtils.appContext == null) AppUtils.appContext = this.getApplicationContext();																																			
		Pref.reloadTheme();
		themeMode = Pref.theme;
		this.setTheme(themeMode == 0 ? R.style.A : R.style.B);
		resources = this.getResources();
		try
		{
			// If the layout cannot be inflated, the activity finishes before activityInstance or
			// any static state is set.
			super.onCreate(savedInstanceState);
			this.setContentView(R.layout.activity_main);
		}
		catch (Throwable th)
		{
			this.finish();
			return;
		}
		activityInstance = this;
		// Takes the WebView default user agent once; if that fails, the first entry of
		// AppUtils.userAgents is used.
		if (AppUtils.customUserAgent == null)
		{
			try { AppUtils.customUserAgent = new WebView(activityInstance).getSettings().getUserAgentString(); }
			catch (Throwable th) { AppUtils.customUserAgent = AppUtils.userAgents[0]; }
		}
		// When startBackService returns false, the settings are applied here instead.
		if (!AppUtils.startBackService(this.getApplicationContext()))
			Pref.applySettings();
		SharedPreferences sharedPreferences = AppUtils.getPrefs();
		// Defaults apply on first run: page 0, type 7 (the category entry at index 0), no expanded
		// group, sort 4, and both filters 0.
		Main.actionFullMode = sharedPreferences.getInt("ACT_FULL", 0);
		Main.actionType = sharedPreferences.getInt("ACT_TYPE", 7);
		Main.actionCategories = sharedPreferences.getInt("ACT_CATS", -1);
		Main.actionSort = sharedPreferences.getInt("ACT_SORT", 4);
		Main.actionFilterOne = sharedPreferences.getInt("ACT_FONE", 0);
		Main.actionFilterTwo = sharedPreferences.getInt("ACT_FTWO", 0);
		Main.drawerClosed = true;
		Main.pages[0] = Main.pages[1] = null;
		// Counts are shown only while group 0 or 2 is expanded; -1 means no group was
		// expanded.
		Main.countsShown = actionCategories == 0 || actionCategories == 2;
		Main.searchMenuItem = null;
		Main.lastQuery = null;
		// The colours are set here, before the bar and drawer below read textColor.
		DownloadRowHolder.accentColor = resources.getColor(R.color.dv_highlight);
		DownloadRowHolder.textColor = resources.getColor(Pref.theme == 0 ? R.color.dv_blue_light : R.color.dv_text_color_dark);
		DownloadRowHolder.emptyView = getLayoutInflater().inflate(R.layout.sli, null);
		Display display = this.getWindowManager().getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);
		DownloadRowHolder.density = displayMetrics.density;
		// Below API 14 the size comes from the display metrics; later versions read
		// Display.getSize.
		if (Build.VERSION.SDK_INT < 14)
		{
			DownloadRowHolder.barWidth = displayMetrics.widthPixels;
			DownloadRowHolder.screenHeight = displayMetrics.heightPixels;
		}
		else
		{
			Point point = new Point();
			display.getSize(point);
			DownloadRowHolder.barWidth = point.x;
			DownloadRowHolder.screenHeight = point.y;
		}
		Main.groupTitles.clear();
		Main.groupTitles.add(AppUtils.getResString(R.string.fl_detach));
		Main.groupTitles.add(AppUtils.getResString(R.string.fl_delete));
		Main.groupTitles.add(AppUtils.getResString(R.string.ola_s4));
		Main.groupTitles.add(AppUtils.getResString(R.string.set01));
		Main.groupTitles.add(AppUtils.getResString(R.string.s3340));
		// The order must match the index mapping in applyActionBarState: the type 7 entry first,
		// then types 0 to 6.
		Main.categoryEntries.clear();
		Main.categoryEntries.add(new ListEntry(this, R.drawable.category_groups, R.string.sts_browser, 7));
		Main.categoryEntries.add(new ListEntry(this, R.drawable.category_remake, R.string.fl_groups_other_title, 0));
		Main.categoryEntries.add(new ListEntry(this, R.drawable.category_movies, R.string.fl_groups_videos_title, 1));
		Main.categoryEntries.add(new ListEntry(this, R.drawable.category_music, R.string.fl_groups_music_title, 2));
		Main.categoryEntries.add(new ListEntry(this, R.drawable.category_bituminous, R.string.fl_groups_applications_title, 3));
		Main.categoryEntries.add(new ListEntry(this, R.drawable.category_graphics, R.string.fl_groups_images_title, 4));
		Main.categoryEntries.add(new ListEntry(this, R.drawable.category_books, R.string.fl_groups_books_title, 5));
		Main.categoryEntries.add(new ListEntry(this, R.drawable.category_torrents, R.string.fl_groups_torrent_title, 6));
		try
		{
			// Only layouts with a bottom bar have chBar; when it is null every bar step is
			// skipped. Any failure while styling the bar finishes the activity.
			if ((Main.bottomBarLayout = (RelativeLayout)findViewById(R.id.chBar)) != null)
			{
				bottomBarLayout.setBackgroundResource(Pref.theme == 0 ? R.color.dv_grey_64 : R.color.dv_grey_48);
				bottomBarLayout.findViewById(R.id.bbSelAllI).setBackgroundResource(Pref.theme == 0 ? R.drawable.button_graph_paste_light : R.drawable.button_graph_paste_dark);
				bottomBarLayout.findViewById(R.id.bbCopyI).setBackgroundResource(Pref.theme == 0 ? R.drawable.button_graph_copy_light : R.drawable.button_graph_copy_dark);
				bottomBarLayout.findViewById(R.id.bbClearI).setBackgroundResource(Pref.theme == 0 ? R.drawable.button_graph_clear_light : R.drawable.button_graph_clear_dark);
				bottomBarLayout.findViewById(R.id.bbDownI).setBackgroundResource(Pref.theme == 0 ? R.drawable.button_graph_down_light : R.drawable.button_graph_down_dark);
				bottomBarLayout.findViewById(R.id.bbUpI).setBackgroundResource(Pref.theme == 0 ? R.drawable.button_graph_up_light : R.drawable.button_graph_up_dark);			
				final int textColor = DownloadRowHolder.textColor;
				((TextView)bottomBarLayout.findViewById(R.id.bbSelAllT)).setTextColor(textColor);
				((TextView)bottomBarLayout.findViewById(R.id.bbCopyT)).setTextColor(textColor);
				((TextView)bottomBarLayout.findViewById(R.id.bbClearT)).setTextColor(textColor);
				((TextView)bottomBarLayout.findViewById(R.id.bbDownT)).setTextColor(textColor);
				((TextView)bottomBarLayout.findViewById(R.id.bbUpT)).setTextColor(textColor);			
				bottomBarLayout.findViewById(R.id.bbSelAll).setOnClickListener(this);
				bottomBarLayout.findViewById(R.id.bbCopy).setOnClickListener(this);
				bottomBarLayout.findViewById(R.id.bbClear).setOnClickListener(this);
				bottomBarLayout.findViewById(R.id.bbDown).setOnClickListener(this);
				bottomBarLayout.findViewById(R.id.bbUp).setOnClickListener(this);
				
				// The bar starts with the slide animation attached and is marked as not yet shown.
				slideAnimation = AnimationUtils.loadAnimation(activityInstance, R.anim.slide_up);
				bottomBarLayout.setAnimation(slideAnimation);
				Main.bottomBarShown = false;
			}
		}
		catch (Throwable th)
		{
			finish();
			return;
		}
		actionBar = getActionBar();
		try
		{
			actionBar.setHomeButtonEnabled(true);
			actionBar.setIcon(R.drawable.action_bar_icon);
		} catch (Throwable th) {}
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(R.layout.action_bar_filter);
		filterIcon = (ImageView)actionBar.getCustomView().findViewById(R.id.aBFIcon);
		// In list mode the tab strip is hidden and tabs are flagged as hidden.
		hideTabs = Pref.listFlag;
		tabStrip = (PagerTabStrip)findViewById(R.id.pager_tab_strip);
		tabStrip.setVisibility(Pref.listFlag ? View.GONE : View.VISIBLE);
		
		// The drawer exists only in some layouts; without it the drawer list sits in the layout
		// and gets its own background below.
		if ((drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout)) != null)
		{
			drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, android.support.v4.view.GravityCompat.START);
			drawerToggle = new DrawerToggle(this, this, drawerLayout, Pref.theme == 0 ? R.drawable.ic_drawer : R.drawable.ic_drawer_d);
			try { actionBar.setDisplayHomeAsUpEnabled(true); } catch (Throwable th) {}
			drawerLayout.setDrawerListener(drawerToggle);
			drawerMenuLayout = (RelativeLayout)findViewById(R.id.left_drawer);
			drawerMenuLayout.setBackgroundResource(Pref.theme == 0 ? R.color.dv_grey_64 : R.color.dv_grey_48l);

			RelativeLayout drawerBottomPart = (RelativeLayout)drawerMenuLayout.findViewById(R.id.mLB);
			if (drawerBottomPart != null)
			{
				drawerBottomPart.setBackgroundResource(Pref.theme == 0 ? R.color.dv_grey_64l : R.color.dv_grey_48);				
				drawerBottomPart.findViewById(R.id.mGeI).setBackgroundResource(Pref.theme == 0 ? R.drawable.button_mirrors_light : R.drawable.button_mirrors_dark);
				drawerBottomPart.findViewById(R.id.mSeI).setBackgroundResource(Pref.theme == 0 ? R.drawable.button_settings_light : R.drawable.button_settings_dark);
				drawerBottomPart.findViewById(R.id.mBrI).setBackgroundResource(Pref.theme == 0 ? R.drawable.button_browser_light : R.drawable.button_browser_dark);
				final int textColor = DownloadRowHolder.textColor;
				((TextView)drawerBottomPart.findViewById(R.id.mGeT)).setTextColor(textColor);
				((TextView)drawerBottomPart.findViewById(R.id.mSeT)).setTextColor(textColor);
				((TextView)drawerBottomPart.findViewById(R.id.mBrT)).setTextColor(textColor);
				drawerBottomPart.findViewById(R.id.mBr).setOnClickListener(this);
				drawerBottomPart.findViewById(R.id.mSe).setOnClickListener(this);
				drawerBottomPart.findViewById(R.id.mGe).setOnClickListener(this);
				drawerBottomPart.findViewById(R.id.nho).setVisibility(View.GONE); 
			}
			if (AppUtils.getPrefs().getBoolean("LEFT_MENU", true))
			{ // Open menu on first launch
				AppUtils.getPrefsEditor().putBoolean("LEFT_MENU", false).commit();
				drawerLayout.openDrawer(drawerMenuLayout);
			}
		}
		// Must run after the action bar and filterIcon are set and after categoryEntries is filled.
		applyActionBarState(actionType);
		Main.drawerAdapter = new SettingsListAdapter(this);
		expandableList = (ExpandableListView)findViewById(R.id.left_drawer_items);
		expandableList.setAdapter(drawerAdapter);
		expandableList.setDividerHeight(0);
		if (Main.drawerLayout == null) expandableList.setBackgroundResource(Pref.theme == 0 ? R.color.dv_grey_64 : R.color.dv_grey_48l);
		expandableList.setOnChildClickListener(new ChildClickListener(this));
		// The saved group is expanded before the listeners are attached, so restoring it does not
		// reach GroupExpandListener.
		if (actionCategories != -1) expandableList.expandGroup(actionCategories);		
		expandableList.setOnGroupExpandListener(new GroupExpandListener(this));
		expandableList.setOnGroupCollapseListener(new GroupCollapseListener(this));
		expandableList.setOnScrollListener(new ScrollListener(this));
		
		// The pager uses the support fragment manager; onResume later moves it to the saved page.
		Main.pagerAdapter = new MainPagerAdapter(this, this.getSupportFragmentManager()); 
		viewPager = (ViewPager)findViewById(R.id.pager);
		viewPager.setAdapter(Main.pagerAdapter);		
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
		if (Pref.getRateApp() == 8) NavigationHelper.open(7);
	}
	/**
	 * Returns false if the menu cannot be inflated. The mFl submenu is created when the menu file
	 * lacks it, and the items added to it use ids 1 to 5, which onOptionsItemSelected handles:
	 * list mode gets all five, page 0 gets 1 to 3, and page 1 gets 3 to 5.
	 */
	@Override
	public boolean onCreateOptionsMenu (final Menu menu)
	{
		try { this.getMenuInflater().inflate(Pref.theme == 0 ? R.menu.menui : R.menu.menui_dark, menu); }
		catch (Throwable th) { return false; }
		SubMenu subMenu = null;
		if (menu.findItem(R.id.mFl) == null)
		{
			subMenu = menu.addSubMenu(0, R.id.mFl, 0, R.string.fl_actions);
			subMenu.setIcon(Pref.theme == 0 ? R.drawable.action_overflow_light : R.drawable.action_overflow_dark);
			subMenu.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		else subMenu = menu.findItem(R.id.mFl).getSubMenu();
		if (Pref.listFlag)
		{
			subMenu.add(0, 1, 0, R.string.aE_reload_all);
			subMenu.add(0, 2, 0, R.string.aE_add_active_all);
			subMenu.add(0, 3, 0, R.string.aE_select_active_all);
			subMenu.add(0, 4, 0, R.string.aE_remove_failed_all);
			subMenu.add(0, 5, 0, R.string.aE_unselect_all);
		}
		else if (Main.actionFullMode == 0)
		{
			subMenu.add(0, 1, 0, R.string.aE_reload_all);
			subMenu.add(0, 2, 0, R.string.aE_add_active_all);
			subMenu.add(0, 3, 0, R.string.aE_select_active_all);
		}
		else
		{
			subMenu.add(0, 3, 0, R.string.aE_select_active_all);
			subMenu.add(0, 4, 0, R.string.aE_remove_failed_all);
			subMenu.add(0, 5, 0, R.string.aE_unselect_all);
		}
		// Layouts with a bottom bar use colorButton2 to colorButton6; the others use colorButton12
		// to colorButton16.
		menu.findItem(R.id.mAp).setVisible(Main.bottomBarLayout != null ? Pref.colorButton2 : Pref.colorButton12);
		menu.findItem(R.id.mFl).setVisible(Main.bottomBarLayout != null ? Pref.colorButton3 : Pref.colorButton13);
		menu.findItem(R.id.mBro).setVisible(Main.bottomBarLayout != null ? Pref.colorButton4 : Pref.colorButton14);
		menu.findItem(R.id.mSet).setVisible(Main.bottomBarLayout != null ? Pref.colorButton5 : Pref.colorButton15);
		menu.findItem(R.id.mGet).setVisible(Main.bottomBarLayout != null ? Pref.colorButton6 : Pref.colorButton16);
				
		// Search is shown only when the list has items, its colorButton setting is on, and a
		// SearchView exists; otherwise the item is hidden.
		Main.searchMenuItem = menu.findItem(R.id.mSea);
		SearchView searchView = (SearchView)Main.searchMenuItem.getActionView(); 
		// Search appears only when the list has items and the bar layout allows it; otherwise the
		// item is hidden.
		if (Main.lastItemCount != 0 && (Main.bottomBarLayout != null ? Pref.colorButton1 : Pref.colorButton11)
		&& searchView != null)
		{
			searchView.setQueryHint(AppUtils.getResString(R.string.sea_text).replace(":",""));
			searchView.setOnQueryTextListener(new SearchQueryListener(this, searchView));
			Main.searchMenuItem.setOnActionExpandListener(new SearchActionExpandListener(this, menu));
		}
		else Main.searchMenuItem.setVisible(false);
		return true;
	}
	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event)
	{
		// With a drawer, the menu key opens or closes it and consumes the event.
		if (Main.drawerLayout != null && keyCode == KeyEvent.KEYCODE_MENU)
		{
			if (Main.drawerLayout.isDrawerOpen(drawerMenuLayout)) Main.drawerLayout.closeDrawer(drawerMenuLayout);
			else Main.drawerLayout.openDrawer(drawerMenuLayout);
			return true;
		}
		else return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onKeyLongPress (int keyCode, KeyEvent event)
	{
		// A long press on back closes the whole app through closeApp.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			closeApp();
			return true;
		}
		else return super.onKeyLongPress(keyCode, event);
	}
	@Override
	public boolean onOptionsItemSelected (final MenuItem item)
	{
		// Tapping home while the drawer is closed expands group 0 before the toggle opens the
		// drawer. Any other item closes an open drawer, then goes on to be handled below.
		if (Main.drawerLayout != null)
		{
			if (item.getItemId() == android.R.id.home
			&& !Main.drawerLayout.isDrawerOpen(drawerMenuLayout))
				expandableList.expandGroup(0);
			if (drawerToggle.onOptionsItemSelected(item))
				return true;
			else if (Main.drawerLayout.isDrawerOpen(drawerMenuLayout))
				Main.drawerLayout.closeDrawer(drawerMenuLayout);
		}
		final int itemId = item.getItemId();
		// Item 1 starts the Back service with pos -1 and the current type as stat.
		if (itemId == 1)
		{
			Intent intent = new Intent(AppUtils.appContext, Back.class);
			intent.putExtra("pos", -1);
			intent.putExtra("stat", Main.actionType);
			AppUtils.appContext.startService(intent);
		}
		else if (itemId == 2)
			LinkList.requeueByCategory(Main.actionType);
		else if (itemId == 3)
			NavigationHelper.open(3);
		else if (itemId == 4)
			LinkList.removeByType(Main.actionFullMode, Main.actionType, 4);
		else if (itemId == 5)
			LinkList.removeByType(Main.actionFullMode, Main.actionType, 2);
		else if (itemId == R.id.mGet)
		{
			// When LinkList.countByState(1) returns zero, the app closes after 50 ms instead of
			// opening screen 5.
			if (LinkList.countByState(1) != 0) NavigationHelper.open(5);
			else getWindow().getDecorView().postDelayed(new CloseAppRunnable(this), 50);
		}
		else if (itemId == R.id.mAp)
			AppUtils.startIntentThread(new Intent(AppUtils.appContext, AEditor.class).putExtra("pos", -1));
		else if (itemId == R.id.mBro)
			AppUtils.startIntentThread(new Intent(AppUtils.appContext, Web.class)
			.putExtra("ModeW", 1));
		else if (itemId == R.id.mSet)
			AppUtils.startIntentThread(new Intent(AppUtils.appContext, Pref.class));
		// The adapters are refreshed after every item, handled or not.
		refreshAdapters();
		return super.onOptionsItemSelected(item);
	}
	@Override
	protected void onPause ()
	{
		// Saves the six view settings under the keys that onCreate reads; commit writes them at
		// once.
		SharedPreferences.Editor editor = AppUtils.getPrefsEditor();
		editor.putInt("ACT_FULL", Main.actionFullMode);
		editor.putInt("ACT_TYPE", Main.actionType);
		editor.putInt("ACT_CATS", Main.actionCategories);
		editor.putInt("ACT_SORT", Main.actionSort);
		editor.putInt("ACT_FONE", Main.actionFilterOne);
		editor.putInt("ACT_FTWO", Main.actionFilterTwo);
		editor.commit();
		NavigationHelper.dismissDialog();
		// The ticker is cancelled, and active is cleared before the superclass call.
		if (progressTicker != null) progressTicker.cancel(true);
		Main.active = false;
		super.onPause();
	}
	@Override
	protected void onPostCreate (Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		if (Main.drawerLayout != null && drawerToggle != null) try { drawerToggle.syncState(); } catch (Throwable th) {}
	}
	@Override
	protected void onResume ()
	{
		super.onResume();
		if (!AppUtils.startBackService(this.getApplicationContext()))
			Pref.applySettings();
		// A changed theme restarts the activity with the same intent, and the transition overrides
		// plus the no-animation flag stop the switch from being animated.
		if (themeMode != Pref.theme)
		{ // We need to re-launch activity because of change of theme
			themeMode = Pref.theme;
			final Intent intent = this.getIntent();
			this.overridePendingTransition(0, 0);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			this.finish();
			this.overridePendingTransition(0, 0);
			this.startActivity(intent);
		}
		else
		{
			Main.listIdle = true;
			Main.active = true;
			// pagerListAdapter is reset here, so refreshAdapters does nothing until it is set
			// again.
			Main.pagerListAdapter = null;
			updateFilterIcon();
			clearSelection();
			try { this.invalidateOptionsMenu(); } catch (Throwable th) {} // not available before API 11
			// Notifications are cleared only while the drawer is closed.
			if (Main.drawerClosed) LinkList.clearNotifications();
			if (drawerAdapter != null) drawerAdapter.notifyDataSetChanged();
			if (viewPager != null)
			{
				viewPager.setCurrentItem(Main.actionFullMode);
				try
				{
					progressTicker = new ProgressTicker(this);
					// Below API 11 execute is used; later versions run the ticker on the thread
					// pool. If starting it fails, the activity finishes.
					if (Build.VERSION.SDK_INT < 11)
						progressTicker.execute();
					else progressTicker.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {null, null});
				}
				catch (Throwable th)
				{
					progressTicker = null;
					this.finish();
				}
			}
			else this.finish();
		}
	}
}
