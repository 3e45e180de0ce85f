/*
 * Supplies the two groups of the browser's expandable panel. Group 0 has one row per open tab in
 * Web.tabs, each with a close button; group 1 has a single row of six setting toggles. The
 * adapter is also the click listener for these controls. A toggle click flips its Pref flag, saves
 * it through a SharedPreferences editor and restyles the label; any other click closes a tab.
 * getChildView repaints the toggles through onClick with HistoryViewHolder.applyChanges cleared, so
 * repainting never changes or saves a setting. Any row whose building throws falls back to
 * HistoryViewHolder.emptyView.
 */
package com.download.get.old;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dv.get.old.download.Book;
import com.dv.get.old.download.BookRegistry;

public final class BrowserListAdapter extends BaseExpandableListAdapter implements View.OnClickListener {

	/**
	 * Obtained from Web.activity on first use in getChildView or getGroupView, not in the
	 * constructor.
	 */
	private LayoutInflater inflater;
	
	final Web web;
	
	public BrowserListAdapter(Web web) {
		super();
		this.web = web;
	}
	
	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		// Rows are built directly from Web.tabs and Pref in getChildView, so no child object is
		// returned.
		return null;
	}

	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		// Packs group and child into one id. For example, group 1, child 0 gives 10, and group 0,
		// child 3 gives 3.
		return groupPosition * 10 + childPosition;
	}

	@Override
	public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (BrowserListAdapter.this.inflater == null) {
			BrowserListAdapter.this.inflater = Web.activity.getLayoutInflater();
		}
		try {
			ViewHolder holder;
			View view = convertView;
			if (groupPosition == 0) {
				Book tab = (Book) Web.tabs.get(childPosition);
				// A recycled view is reused only if its tag holds a ViewHolder of type 0, meaning
				// a tab row. An untagged view or a settings row is dropped and re-inflated.
				holder = view != null ? (ViewHolder) view.getTag() : null;
		        if (holder == null || (holder != null && holder.type != 0)) {
		        	view = null;
		        }
				if (view == null) {
					view = BrowserListAdapter.this.inflater
							.inflate(R.layout.drawer_web, null);
					view.setBackgroundResource(
							Pref.theme != 0 ? R.color.dv_grey_48l : R.color.dv_grey_64);
					holder = new ViewHolder(web);
					holder.type = 0;
					holder.titleView = (TextView) view.findViewById(R.id.win_title);
					holder.iconView = (ImageView) view.findViewById(R.id.win_icon);
					holder.closeButton = (ImageView) view.findViewById(R.id.win_close);
					// The adapter itself handles close clicks. The button is kept unfocusable so
					// the row can still receive its own child clicks.
					holder.closeButton.setOnClickListener(BrowserListAdapter.this);
					holder.closeButton.setFocusable(false);
					view.setTag(holder);
				}
				// The Book is stored on the button on every bind, because recycled rows move
				// between tabs. onClick's default branch reads it back to know which tab to close.
				holder.closeButton.setTag(R.id.win_close, tab);
				// The first tab only has its visibility set. Later tabs get a theme-dependent icon
				// and are made visible.
				if (childPosition == 0) {
					holder.closeButton.setVisibility(View.GONE);
				} else {
					Web.setIconResource(holder.closeButton, Pref.theme == 0 ? R.drawable.b_save
							: R.drawable.h_save);
					holder.closeButton.setVisibility(View.VISIBLE);
				}
				// The row whose Book owns Web.currentWebView is highlighted: by toggle state in
				// theme 0, and by the accent color in other themes.
				if (Pref.theme == 0) {
					Web.applyTextColor(holder.titleView, HistoryViewHolder.textColorPrimary);
					Web.applyToggleState(holder.titleView, Web.currentWebView == tab.webView);
				} else {
					Web.applyTextColor(holder.titleView, Web.currentWebView == tab.webView
									? HistoryViewHolder.textColorAccent
									: HistoryViewHolder.textColorPrimary);
				}
				Web.setTextSafe(holder.titleView, tab.title);
				Web.loadIcon(holder.iconView, tab);
			} else if (groupPosition == 1) {
				holder = view != null ? (ViewHolder) view.getTag() : null;
		        if (holder == null || (holder != null && holder.type != 3)) {
		        	view = null;
		        }
				if (view == null) {
					view = BrowserListAdapter.this.inflater
							.inflate(R.layout.drawer_webcheck, null);
					view.setBackgroundResource(
							Pref.theme == 0 ? R.color.dv_grey_64 : R.color.dv_grey_48l);
					// One border background, chosen by theme, is shared by all six toggle cells,
					// and all six captions get the primary text color.
					int borderBackground = Pref.theme == 0 ? R.color.light_drawer_check_back : R.color.black_drawer_check_back;
					((RelativeLayout) view.findViewById(R.id.check_back_w1)).setBackgroundResource(borderBackground);
					((RelativeLayout) view.findViewById(R.id.check_back_w2)).setBackgroundResource(borderBackground);
					((RelativeLayout) view.findViewById(R.id.check_back_w3)).setBackgroundResource(borderBackground);
					((RelativeLayout) view.findViewById(R.id.check_back_w4)).setBackgroundResource(borderBackground);
					((RelativeLayout) view.findViewById(R.id.check_back_w5)).setBackgroundResource(borderBackground);
					((RelativeLayout) view.findViewById(R.id.check_back_w6)).setBackgroundResource(borderBackground);
					((TextView) view.findViewById(R.id.check_text_w1)).setTextColor(HistoryViewHolder.textColorPrimary);
					((TextView) view.findViewById(R.id.check_text_w2)).setTextColor(HistoryViewHolder.textColorPrimary);
					((TextView) view.findViewById(R.id.check_text_w3)).setTextColor(HistoryViewHolder.textColorPrimary);
					((TextView) view.findViewById(R.id.check_text_w4)).setTextColor(HistoryViewHolder.textColorPrimary);
					((TextView) view.findViewById(R.id.check_text_w5)).setTextColor(HistoryViewHolder.textColorPrimary);
					((TextView) view.findViewById(R.id.check_text_w6)).setTextColor(HistoryViewHolder.textColorPrimary);
					// The holder keeps the six toggle views so they can be repainted on every
					// bind. Each toggle's click goes to onClick, which picks the setting by view
					// id.
					holder = new ViewHolder(web);
					holder.type = 1;
					holder.findToggle = (TextView) view.findViewById(R.id.check_count_w1);
					holder.imageToggle = (TextView) view.findViewById(R.id.check_count_w2);
					holder.javaToggle = (TextView) view.findViewById(R.id.check_count_w3);
					holder.historyToggle = (TextView) view.findViewById(R.id.check_count_w4);
					holder.desktopToggle = (TextView) view.findViewById(R.id.check_count_w5);
					holder.tabsToggle = (TextView) view.findViewById(R.id.check_count_w6);
					view.setTag(holder);
					holder.findToggle.setOnClickListener(BrowserListAdapter.this);
					holder.imageToggle.setOnClickListener(BrowserListAdapter.this);
					holder.javaToggle.setOnClickListener(BrowserListAdapter.this);
					holder.historyToggle.setOnClickListener(BrowserListAdapter.this);
					holder.desktopToggle.setOnClickListener(BrowserListAdapter.this);
					holder.tabsToggle.setOnClickListener(BrowserListAdapter.this);
				}
				// Refresh the toggle labels without changing or saving the settings
				HistoryViewHolder.applyChanges = false;
				onClick(holder.findToggle);
				onClick(holder.imageToggle);
				onClick(holder.javaToggle);
				onClick(holder.historyToggle);
				onClick(holder.desktopToggle);
				onClick(holder.tabsToggle);
				// Restored at once, because a later onClick from a real tap must flip and save the
				// setting.
				HistoryViewHolder.applyChanges = true;
			} else {
				// Any group other than 0 or 1 gets the shared empty view. getGroupCount returns 2,
				// so this is only a fallback.
				view = HistoryViewHolder.emptyView;
			}
			return view;
		} catch (Throwable ignored) {}
		return HistoryViewHolder.emptyView;
	}

	@Override
	public final int getChildrenCount(int groupPosition) {
		// Group 0 has one child per tab and may have none. Group 1 always has exactly one settings
		// row.
		return groupPosition == 0 ? Web.tabs.size() : 1;
	}

	@Override
	public final Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public final int getGroupCount() {
		return 2;
	}

	@Override
	public final long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (inflater == null) {
			inflater = Web.activity.getLayoutInflater();
		}
		try {
			ViewHolder holder;
			View view = convertView;
			// Group rows are reused whenever the tag holds any holder, since both groups inflate
			// the same layout.
			holder = view != null ? (ViewHolder) view.getTag() : null;
			if (holder == null) {
				view = inflater.inflate(R.layout.drawer_list_group, null);
				holder = new ViewHolder(web);
				holder.iconView = (ImageView) view.findViewById(R.id.imageArrow);
				holder.titleView = (TextView) view.findViewById(R.id.groupName);
				holder.titleView.setTextColor(Web.resources.getColor(Pref.theme == 0
						? R.color.light_drawer_group_text : R.color.black_drawer_group_text));
				view.setBackgroundResource(
						Pref.theme == 0 ? R.color.dv_grey_64l : R.color.dv_grey_48);
				view.setTag(holder);
			}
			Web.setTextSafe(holder.titleView, (String) Web.groupTitles.get(groupPosition));
			// Title and icon are set on every bind, so a reused group row never keeps the other
			// group's text or expanded state.
			Web.setIconResource(holder.iconView, isExpanded
					? Pref.theme == 0 ? R.drawable.ic_axis_minus_dark : R.drawable.ic_axis_minus_light
					: Pref.theme == 0 ? R.drawable.ic_axis_plus_dark : R.drawable.ic_axis_plus_light);
			return view;
		} catch (Throwable ignored) {}
		return HistoryViewHolder.emptyView;
	}

	@Override
	public final boolean hasStableIds() {
		return false;
	}

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		// Only tab rows are selectable; the settings row handles taps through its own toggles.
		return groupPosition == 0;
	}
	
	@Override
	public final void notifyDataSetChanged() {
		// Any exception thrown while notifying is dropped here instead of reaching the caller.
		try {
			super.notifyDataSetChanged();
		} catch (Throwable ignored) {}
	}

	@Override
	public final void onClick(View view) {
		// The editor is obtained only when the click should change settings. With applyChanges
		// false it stays null, and every branch below only repaints.
		SharedPreferences.Editor editor = HistoryViewHolder.applyChanges ? AppUtils
				.getPrefsEditor() : null;
		switch (view.getId()) {
			// Every toggle case follows the same pattern. When applying, it flips the Pref flag
			// and puts it under its key. It then styles the view by theme and picks the label from
			// the flag's current value.
			case R.id.check_count_w4:
				if (HistoryViewHolder.applyChanges) {
					Pref.browHist = !Pref.browHist;
					editor.putBoolean("BROW_HIST", Pref.browHist);
					// Turning history off also removes BookRegistry entries of type 1, the type
					// listed by every history page except page 0.
					if (!Pref.browHist) {
						BookRegistry.removeByType(1);
					}
				}
				if (Pref.theme == 0) {
					Web.applyDefaultStyle((TextView) view);
					Web.applyToggleState((TextView) view, Pref.browHist);
				} else {
					Web.applyDarkToggle((TextView) view, Pref.browHist);
				}
				Web.setToggleLabel((TextView) view, Pref.browHist ? R.string.on_sign : R.string.off_sign);
				break;
			case R.id.check_count_w1:
				if (HistoryViewHolder.applyChanges) {
					Pref.browFind = !Pref.browFind;
					editor.putBoolean("BROW_FIND", Pref.browFind);
				}
				if (Pref.theme == 0) {
					Web.applyDefaultStyle((TextView) view);
					Web.applyToggleState((TextView) view, Pref.browFind);
				} else {
					Web.applyDarkToggle((TextView) view, Pref.browFind);
				}
				Web.setToggleLabel((TextView) view, Pref.browFind ? R.string.on_sign : R.string.off_sign);
				break;
			case R.id.check_count_w3:
				if (HistoryViewHolder.applyChanges) {
					Pref.browJava = !Pref.browJava;
					editor.putBoolean("BROW_JAVA", Pref.browJava);
				}
				if (Pref.theme == 0) {
					Web.applyDefaultStyle((TextView) view);
					Web.applyToggleState((TextView) view, Pref.browJava);
				} else {
					Web.applyDarkToggle((TextView) view, Pref.browJava);
				}
				Web.setToggleLabel((TextView) view, Pref.browJava ? R.string.on_sign : R.string.off_sign);
				break;
			case R.id.check_count_w2:
				if (HistoryViewHolder.applyChanges) {
					Pref.browImage = !Pref.browImage;
					editor.putBoolean("BROW_IMAG", Pref.browImage);
				}
				if (Pref.theme == 0) {
					Web.applyDefaultStyle((TextView) view);
					Web.applyToggleState((TextView) view, Pref.browImage);
				} else {
					Web.applyDarkToggle((TextView) view, Pref.browImage);
				}
				Web.setToggleLabel((TextView) view, Pref.browImage ? R.string.on_sign : R.string.off_sign);
				break;
			case R.id.check_count_w5:
				if (HistoryViewHolder.applyChanges) {
					Pref.browDesk = !Pref.browDesk;
					editor.putBoolean("BROW_DESK", Pref.browDesk);
				}
				if (Pref.theme == 0) {
					Web.applyDefaultStyle((TextView) view);
					Web.applyToggleState((TextView) view, Pref.browDesk);
				} else {
					Web.applyDarkToggle((TextView) view, Pref.browDesk);
				}
				Web.setToggleLabel((TextView) view, Pref.browDesk ? R.string.on_sign : R.string.off_sign);
				break;
			case R.id.check_count_w6:
				if (HistoryViewHolder.applyChanges) {
					Pref.browTabs = !Pref.browTabs;
					editor.putBoolean("BROW_TABS", Pref.browTabs);
				}
				if (Pref.theme == 0) {
					Web.applyDefaultStyle((TextView) view);
					Web.applyToggleState((TextView) view, Pref.browTabs);
				} else {
					Web.applyDarkToggle((TextView) view, Pref.browTabs);
				}
				Web.setToggleLabel((TextView) view, Pref.browTabs ? R.string.on_sign : R.string.off_sign);
				break;
			// Any other id is a tab's close button; its Book comes from the tag set in
			// getChildView.
			default:
				Book book = (Book) view.getTag(R.id.win_close);
				Web.closeTab(book);
				// Closing the tab on screen clears Web.currentUrl and refreshes the title.
				if (Web.currentWebView == book.webView) {
					Web.currentUrl = "";
					Web.refreshState();
				}
				// For example, closing one of two tabs leaves size 1 and refreshes the panel;
				// closing one of three does not.
				if (Web.tabs.size() == 1) {
					Web.closeDrawerSoon();
				}
		}
		// Changes are committed only when applyChanges is set. In that case a tab close commits an
		// editor with no puts.
		if (HistoryViewHolder.applyChanges) {
			editor.commit();
		}
	}
	
}
