/*
 * Drives a five-group expandable drawer: eight category rows, then one row each for the sort
 * choice, the status filter, the download limits and a set of on/off options. getChildView builds
 * or reuses each row and restyles it from static state on Main and Pref. Every click, seek bar
 * move and touch on those rows comes back to this same adapter. onClick has two roles: on a real
 * tap it flips a preference and commits it, and with DownloadRowHolder.saveOnClick cleared it only
 * repaints one toggle, which getChildView uses to bring rows up to date. notifyDataSetChanged
 * refills the category counters before the list redraws, and seek bar values show live but are
 * stored only when a drag ends.
 */
package com.download.get.old;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dv.get.old.download.DownloadItem;
import com.dv.get.old.download.LinkList;

import java.util.ArrayList;

public final class SettingsListAdapter extends BaseExpandableListAdapter
		implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener
{
	/**
	 * Handed to every ItemHolder this adapter creates.
	 */
	final Main activity;
	/**
	 * Taken from Main.activityInstance on the first row request, not in the constructor, so the
	 * first getChildView or getGroupView call sets it.
	 */
	private LayoutInflater inflater;
	/**
	 * One counter per category row, indexed by a ListEntry's category; slot 7 receives every item
	 * that notifyDataSetChanged walks.
	 */
	private int[] counts;
	/**
	 * Serves only as the loop index in notifyDataSetChanged.
	 */
	private int countIndex;

	/**
	 * The eight counter slots match the eight children that getChildrenCount gives group 0.
	 */
	public SettingsListAdapter(Main main)
	{
		counts = new int[8];
		activity = main;
	}

	/**
	 * Returns null because the rows read Main.categoryEntries and the static state directly, not
	 * items handed out here.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		return null;
	}

	/**
	 * No group has more than eight children, so child ids stay unique: group 0 child 7 gives 7,
	 * and group 1 child 0 gives 10.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		return 10*groupPosition+childPosition;
	}

	/**
	 * Picks a branch by group. Each branch reuses convertView only when its holder's type equals
	 * the group, otherwise it inflates a fresh row, then it restyles the row from current state.
	 * Any Throwable, such as a bad cast or an index past the end of Main.categoryEntries, gives
	 * DownloadRowHolder.emptyView. Groups above 4 get emptyView too.
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent)
	{
		if(inflater==null) inflater = Main.activityInstance.getLayoutInflater();
		ItemHolder holder = null;
		View row = null;
		if(groupPosition==0)
			try
			{
				// If childPosition is past the end of Main.categoryEntries, this throws and the
				// catch returns emptyView instead.
				ListEntry entry = (ListEntry)Main.categoryEntries.get(childPosition);
				row=convertView;
				if(row!=null)
					holder = (ItemHolder)row.getTag();
				// reuse the row only when it was built for this group
				if(holder==null || holder.type!=0)
					row = null;
				if(row==null)
				{
					row = inflater.inflate(R.layout.drawer_list_child,null);
					row.setBackgroundResource(Pref.theme==0?R.drawable.list_item_selector_dark:R.drawable.list_item_selector_light);
					
					// The type stored here is what the reuse check compares, so a recycled row
					// from another group is never refilled with the wrong layout.
					holder = new ItemHolder(activity);
					holder.type = 0;
					holder.counterText = (TextView)row.findViewById(R.id.counterCount);
					holder.titleText = (TextView)row.findViewById(R.id.childName);
					holder.iconView = (ImageView)row.findViewById(R.id.imageCategory);
					row.setTag(holder);
				}
				
				// Shows the value left by the last notifyDataSetChanged and hides the badge at
				// zero: a count of 3 shows "3", and 0 hides the view.
				if(counts[entry.category]>0)
				{
					Main.setTextIfChanged(holder.counterText,counts[entry.category]+"");
					holder.counterText.setVisibility(View.VISIBLE);
				}
				else holder.counterText.setVisibility(View.GONE);
				
				if(Pref.theme==0)
				{
					Main.setTextColorIfChanged(holder.titleText,DownloadRowHolder.textColor);
					// The light theme marks the selected category in bold; the dark theme
					// uses the accent color instead.
					Main.setBoldIfChanged(holder.titleText,Main.actionType==entry.category);
				}
				else Main.setTextColorIfChanged(holder.titleText,Main.actionType==entry.category?DownloadRowHolder.accentColor:DownloadRowHolder.textColor);
				// The counter follows the same highlight rule as the title, so both change
				// together when Main.actionType matches this row's category.
				if(Pref.theme==0)
				{
					Main.setTextColorIfChanged(holder.counterText,DownloadRowHolder.textColor);
					Main.setBoldIfChanged(holder.counterText,Main.actionType==entry.category);
				}
				else Main.setTextColorIfChanged(holder.counterText,Main.actionType==entry.category?DownloadRowHolder.accentColor:DownloadRowHolder.textColor);
				Main.setTextIfChanged(holder.titleText,entry.title);
				Main.setImageIcon(holder.iconView,entry.iconRes);
				
			} catch(Throwable e) { row = DownloadRowHolder.emptyView; }
		else if(groupPosition == 1)
			try
			{
				row = convertView;
				if(row!=null)
					holder = (ItemHolder)row.getTag();
				if(holder==null || holder.type!=1)
					row = null;
				if(row==null)
				{
					// Unlike the other child rows, this one picks its whole layout by theme, not
					// only its background.
					row = inflater.inflate(Pref.theme==0?R.layout.drawer_list_child_sort_dark:R.layout.drawer_list_child_sort_light,null);
					row.setBackgroundResource(Pref.theme==0?R.drawable.list_item_selector_dark:R.drawable.list_item_selector_light);
					
					((RelativeLayout)row.findViewById(R.id.SortNam)).setOnClickListener(this);
					((RelativeLayout)row.findViewById(R.id.SordNamInv)).setOnClickListener(this);
					((RelativeLayout)row.findViewById(R.id.SortSiz)).setOnClickListener(this);
					((RelativeLayout)row.findViewById(R.id.SordSizInv)).setOnClickListener(this);
					((RelativeLayout)row.findViewById(R.id.SortDat)).setOnClickListener(this);
					((RelativeLayout)row.findViewById(R.id.SordDatInv)).setOnClickListener(this);
					
					// The six panels hold only the check images. The outer layouts wired just
					// above send their taps to onClick, which sets Main.actionSort from the view
					// id.
					holder = new ItemHolder(activity);
					holder.type = 1;
					holder.firstPanel = (RelativeLayout)row.findViewById(R.id.SortNamImg);
					holder.secondPanel = (RelativeLayout)row.findViewById(R.id.SordNamInvImg);
					holder.thirdPanel = (RelativeLayout)row.findViewById(R.id.SortSizImg);
					holder.fourthPanel = (RelativeLayout)row.findViewById(R.id.SordSizInvImg);
					holder.fifthPanel = (RelativeLayout)row.findViewById(R.id.SortDatImg);
					holder.sixthPanel = (RelativeLayout)row.findViewById(R.id.SordDatInvImg);
					row.setTag(holder);
				}
				
				// Exactly one panel gets the checked image, the one whose place matches
				// Main.actionSort: actionSort 3 checks fourthPanel. A value outside 0 to 5 leaves
				// all six unchecked.
				int checkedImage = Pref.theme==0?R.drawable.sort_check_dark:R.drawable.sort_check_light;
				int uncheckedImage = R.drawable.sortnon_check;
				Main.setPanelImage(holder.firstPanel,Main.actionSort==0?checkedImage:uncheckedImage);
				Main.setPanelImage(holder.secondPanel,Main.actionSort==1?checkedImage:uncheckedImage);
				Main.setPanelImage(holder.thirdPanel,Main.actionSort==2?checkedImage:uncheckedImage);
				Main.setPanelImage(holder.fourthPanel,Main.actionSort==3?checkedImage:uncheckedImage);
				Main.setPanelImage(holder.fifthPanel,Main.actionSort==4?checkedImage:uncheckedImage);
				Main.setPanelImage(holder.sixthPanel,Main.actionSort==5?checkedImage:uncheckedImage);
			} catch(Throwable e) { row = DownloadRowHolder.emptyView; }
		else if(groupPosition == 2)
			try
			{
				row = convertView;
				if(row!=null)
					holder = (ItemHolder)row.getTag();
				if(holder==null || holder.type!=2)
					row = null;
				if(row==null)
				{
					row = inflater.inflate(R.layout.drawer_list_child_filter,null);
					row.setBackgroundResource(Pref.theme==0?R.drawable.list_item_selector_dark:R.drawable.list_item_selector_light);
					
					int buttonBackground = Pref.theme==0?R.drawable.filter_button_dark:R.drawable.filter_button_light;
					((RelativeLayout)row.findViewById(R.id.listModButton)).setBackgroundResource(buttonBackground);
					
					((TextView)row.findViewById(R.id.textListModTitle)).setTextColor(DownloadRowHolder.textColor);

					holder = new ItemHolder(activity);
					holder.type = 2;
					// fifthLabel is the list-mode toggle; onClick handles it under the textListMod
					// id.
					holder.fifthLabel = (TextView)row.findViewById(R.id.textListMod);
					holder.fifthLabel.setOnClickListener(this);
					holder.sixthLabel = (TextView)row.findViewById(R.id.modText);
					holder.firstLabel = (TextView)row.findViewById(R.id.modText1);
					holder.secondLabel = (TextView)row.findViewById(R.id.modText2);
					holder.thirdLabel = (TextView)row.findViewById(R.id.modText3);
					holder.fourthLabel = (TextView)row.findViewById(R.id.modText4);
					// Count labels pair up with the titles above: eleventh with filter 0, seventh
					// with 1, eighth with 2, ninth with 3 and tenth with 4.
					holder.eleventhLabel = (TextView)row.findViewById(R.id.modTextCou6all);
					holder.seventhLabel = (TextView)row.findViewById(R.id.modTextCou1);
					holder.eighthLabel = (TextView)row.findViewById(R.id.modTextCou2);
					holder.ninthLabel = (TextView)row.findViewById(R.id.modTextCou3);
					holder.tenthLabel = (TextView)row.findViewById(R.id.modTextCou4);
					// sixthPanel carries the listMod id, which onClick turns into filter value 0.
					holder.sixthPanel = (RelativeLayout)row.findViewById(R.id.listMod);
					holder.firstPanel = (RelativeLayout)row.findViewById(R.id.listMod1);
					holder.secondPanel = (RelativeLayout)row.findViewById(R.id.listMod2);
					holder.thirdPanel = (RelativeLayout)row.findViewById(R.id.listMod3);
					holder.fourthPanel = (RelativeLayout)row.findViewById(R.id.listMod4);
					holder.sixthPanel.setOnClickListener(this);
					holder.firstPanel.setOnClickListener(this);
					holder.secondPanel.setOnClickListener(this);
					holder.thirdPanel.setOnClickListener(this);
					holder.fourthPanel.setOnClickListener(this);
					row.setTag(holder);
				}
				
				// Panels 1 and 2 show when listFlag is on or the full mode is 0; panels 3 and 4
				// show when listFlag is on or the mode is 1. With listFlag off and mode 1, only
				// panels 3 and 4 appear next to the always-shown sixthPanel.
				holder.firstPanel.setVisibility(Pref.listFlag||Main.actionFullMode==0?View.VISIBLE:View.GONE);
				holder.secondPanel.setVisibility(Pref.listFlag||Main.actionFullMode==0?View.VISIBLE:View.GONE);
				holder.thirdPanel.setVisibility(Pref.listFlag||Main.actionFullMode==1?View.VISIBLE:View.GONE);
				holder.fourthPanel.setVisibility(Pref.listFlag||Main.actionFullMode==1?View.VISIBLE:View.GONE);
				
				// Each figure is LinkList.countMatching for the current category and one status
				// code. Status 3 is added to status 1, so two codes share one label.
				int stoppedCount = LinkList.countMatching(Main.actionType,0);
				int runningCount = LinkList.countMatching(Main.actionType,1);
				int downloadingCount = LinkList.countMatching(Main.actionType,3)+runningCount;
				int failedCount = LinkList.countMatching(Main.actionType,4);
				int completedCount = LinkList.countMatching(Main.actionType,2);
				// Example with counts of 2, 1, 3, 0 and 5 for statuses 0, 1, 3, 4 and 2: the
				// labels show 2, 4, 0 and 5. The total is 11 with listFlag on. With it off, the
				// total is 6 in mode 0 and 5 in mode 1.
				int totalCount = Pref.listFlag?(stoppedCount+downloadingCount+failedCount+completedCount):(Main.actionFullMode==0?(stoppedCount+downloadingCount):(failedCount+completedCount));
				holder.eleventhLabel.setText(totalCount+"");
				holder.seventhLabel.setText(stoppedCount+"");
				holder.eighthLabel.setText(downloadingCount+"");
				holder.ninthLabel.setText(failedCount+"");
				holder.tenthLabel.setText(completedCount+"");
				// A zero count hides its label rather than showing "0".
				holder.eleventhLabel.setVisibility(totalCount==0?View.GONE:View.VISIBLE);
				holder.seventhLabel.setVisibility(stoppedCount==0?View.GONE:View.VISIBLE);
				holder.eighthLabel.setVisibility(downloadingCount==0?View.GONE:View.VISIBLE);
				holder.ninthLabel.setVisibility(failedCount==0?View.GONE:View.VISIBLE);
				holder.tenthLabel.setVisibility(completedCount==0?View.GONE:View.VISIBLE);
				// When true, filter one's current value can be highlighted. Filter two is checked
				// only in mode 1.
				boolean filterOneShown = Pref.listFlag||Main.actionFullMode==0;
				
				if(Pref.theme==0)
				{
					Main.setTextColorIfChanged(holder.sixthLabel,DownloadRowHolder.textColor);
					// Filter 0 can be marked by either filter: by filter one while it is shown, or
					// by filter two in mode 1.
					Main.setBoldIfChanged(holder.sixthLabel,filterOneShown&&Main.actionFilterOne==0||Main.actionFullMode==1&&Main.actionFilterTwo==0);
				}
				else Main.setTextColorIfChanged(holder.sixthLabel,filterOneShown&&Main.actionFilterOne==0||Main.actionFullMode==1&&Main.actionFilterTwo==0?DownloadRowHolder.accentColor:DownloadRowHolder.textColor);
				
				if(Pref.theme==0)
				{
					Main.setTextColorIfChanged(holder.firstLabel,DownloadRowHolder.textColor);
					// Filters 1 and 2 test only filter one, matching their panels, which are
					// hidden in mode 1 unless listFlag is on.
					Main.setBoldIfChanged(holder.firstLabel,filterOneShown&&Main.actionFilterOne==1);
				}
				else Main.setTextColorIfChanged(holder.firstLabel,filterOneShown&&Main.actionFilterOne==1?DownloadRowHolder.accentColor:DownloadRowHolder.textColor);
				
				if(Pref.theme==0)
				{
					Main.setTextColorIfChanged(holder.secondLabel,DownloadRowHolder.textColor);
					Main.setBoldIfChanged(holder.secondLabel,filterOneShown&&Main.actionFilterOne==2);
				}
				else Main.setTextColorIfChanged(holder.secondLabel,filterOneShown&&Main.actionFilterOne==2?DownloadRowHolder.accentColor:DownloadRowHolder.textColor);
				
				if(Pref.theme==0)
				{
					Main.setTextColorIfChanged(holder.thirdLabel,DownloadRowHolder.textColor);
					Main.setBoldIfChanged(holder.thirdLabel,filterOneShown&&Main.actionFilterOne==3||Main.actionFullMode==1&&Main.actionFilterTwo==3);
				}
				else Main.setTextColorIfChanged(holder.thirdLabel,filterOneShown&&Main.actionFilterOne==3||Main.actionFullMode==1&&Main.actionFilterTwo==3?DownloadRowHolder.accentColor:DownloadRowHolder.textColor);
				
				if(Pref.theme==0)
				{
					Main.setTextColorIfChanged(holder.fourthLabel,DownloadRowHolder.textColor);
					Main.setBoldIfChanged(holder.fourthLabel,filterOneShown&&Main.actionFilterOne==4||Main.actionFullMode==1&&Main.actionFilterTwo==4);
				}
				else Main.setTextColorIfChanged(holder.fourthLabel,filterOneShown&&Main.actionFilterOne==4||Main.actionFullMode==1&&Main.actionFilterTwo==4?DownloadRowHolder.accentColor:DownloadRowHolder.textColor);
				
				// The count labels repeat the title labels' highlight tests, so a title and its
				// count are always marked together.
				if(Pref.theme==0)
				{
					Main.setTextColorIfChanged(holder.eleventhLabel,DownloadRowHolder.textColor);
					Main.setBoldIfChanged(holder.eleventhLabel,filterOneShown&&Main.actionFilterOne==0||Main.actionFullMode==1&&Main.actionFilterTwo==0);
				}
				else Main.setTextColorIfChanged(holder.eleventhLabel,filterOneShown&&Main.actionFilterOne==0||Main.actionFullMode==1&&Main.actionFilterTwo==0?DownloadRowHolder.accentColor:DownloadRowHolder.textColor);
				
				if(Pref.theme==0)
				{
					Main.setTextColorIfChanged(holder.seventhLabel,DownloadRowHolder.textColor);
					Main.setBoldIfChanged(holder.seventhLabel,filterOneShown&&Main.actionFilterOne==1);
				}
				else Main.setTextColorIfChanged(holder.seventhLabel,filterOneShown&&Main.actionFilterOne==1?DownloadRowHolder.accentColor:DownloadRowHolder.textColor);
				
				if(Pref.theme==0)
				{
					Main.setTextColorIfChanged(holder.eighthLabel,DownloadRowHolder.textColor);
					Main.setBoldIfChanged(holder.eighthLabel,filterOneShown&&Main.actionFilterOne==2);
				}
				else Main.setTextColorIfChanged(holder.eighthLabel,filterOneShown&&Main.actionFilterOne==2?DownloadRowHolder.accentColor:DownloadRowHolder.textColor);
				
				if(Pref.theme==0)
				{
					Main.setTextColorIfChanged(holder.ninthLabel,DownloadRowHolder.textColor);
					Main.setBoldIfChanged(holder.ninthLabel,filterOneShown&&Main.actionFilterOne==3||Main.actionFullMode==1&&Main.actionFilterTwo==3);
				}
				else Main.setTextColorIfChanged(holder.ninthLabel,filterOneShown&&Main.actionFilterOne==3||Main.actionFullMode==1&&Main.actionFilterTwo==3?DownloadRowHolder.accentColor:DownloadRowHolder.textColor);
				
				if(Pref.theme==0)
				{
					Main.setTextColorIfChanged(holder.tenthLabel,DownloadRowHolder.textColor);
					Main.setBoldIfChanged(holder.tenthLabel,filterOneShown&&Main.actionFilterOne==4||Main.actionFullMode==1&&Main.actionFilterTwo==4);
				}
				else Main.setTextColorIfChanged(holder.tenthLabel,filterOneShown&&Main.actionFilterOne==4||Main.actionFullMode==1&&Main.actionFilterTwo==4?DownloadRowHolder.accentColor:DownloadRowHolder.textColor);
				// With saveOnClick false, onClick only repaints the toggle from the current
				// preference and opens no editor; it must be set back to true afterwards or real
				// taps would stop saving.
				DownloadRowHolder.saveOnClick = false;
				// Reaches the textListMod case, which with saving off only repaints the toggle
				// from Pref.listFlag.
				onClick(holder.fifthLabel);
				DownloadRowHolder.saveOnClick = true;
			} catch(Throwable e) { row = DownloadRowHolder.emptyView; }
		else if(groupPosition == 3)
			try
			{
				row = convertView;
				if(row!=null)
					holder = (ItemHolder)row.getTag();
				if(holder==null || holder.type!=3)
					row = null;
				if(row==null)
				{
					row = inflater.inflate(R.layout.drawer_list_child_settings,null);
					row.setBackgroundResource(Pref.theme==0?R.drawable.list_item_selector_dark:R.drawable.list_item_selector_light);
					
					int buttonBackground = Pref.theme==0?R.drawable.filter_button_dark:R.drawable.filter_button_light;
					((RelativeLayout)row.findViewById(R.id.downloadsBar)).setBackgroundResource(buttonBackground);
					((RelativeLayout)row.findViewById(R.id.speedBar)).setBackgroundResource(buttonBackground);
					
					((LinearLayout)row.findViewById(R.id.dirButton)).setOnClickListener(this);
					
					((TextView)row.findViewById(R.id.textStorage)).setTextColor(DownloadRowHolder.textColor);
					((TextView)row.findViewById(R.id.textRestart)).setTextColor(DownloadRowHolder.textColor);
					((TextView)row.findViewById(R.id.textDownloads)).setTextColor(DownloadRowHolder.textColor);
					((TextView)row.findViewById(R.id.pathSelected)).setTextColor(DownloadRowHolder.textColor);
					
					TextView countTitle = (TextView)row.findViewById(R.id.fileNumber1);
					TextView threadTitle = (TextView)row.findViewById(R.id.fileNumber2);
					TextView speedTitle = (TextView)row.findViewById(R.id.fileNumber3);
					countTitle.setTextColor(DownloadRowHolder.textColor);
					threadTitle.setTextColor(DownloadRowHolder.textColor);
					speedTitle.setTextColor(DownloadRowHolder.textColor);
					
					TextView countValue = (TextView)row.findViewById(R.id.fileNumber11);
					TextView threadValue = (TextView)row.findViewById(R.id.fileNumber22);
					TextView speedValue = (TextView)row.findViewById(R.id.fileNumber33);
					countValue.setTextColor(DownloadRowHolder.textColor);
					threadValue.setTextColor(DownloadRowHolder.textColor);
					speedValue.setTextColor(DownloadRowHolder.textColor);

					holder = new ItemHolder(activity);
					holder.type = 3;
					// Each bar's value text view is stored as its tag just below, because
					// onProgressChanged finds the label it updates through getTag.
					holder.countSeekBar = (SeekBar)row.findViewById(R.id.downloadsNumberBar);
					holder.threadSeekBar = (SeekBar)row.findViewById(R.id.downloadsThreadBar);
					holder.speedSeekBar = (SeekBar)row.findViewById(R.id.speedNumberBar);
					// firstLabel and secondLabel are the two toggles handled under pathSelect and
					// textDownloadsThr in onClick; thirdLabel only shows Pref.downDirs.
					holder.firstLabel = (TextView)row.findViewById(R.id.pathSelect);
					holder.secondLabel = (TextView)row.findViewById(R.id.textDownloadsThr);
					holder.thirdLabel = (TextView)row.findViewById(R.id.pathSelected);
					row.setTag(holder);
					
					// each seek bar shows its value in the text view kept as its tag
					holder.countSeekBar.setTag(countValue);
					holder.threadSeekBar.setTag(threadValue);
					holder.speedSeekBar.setTag(speedValue);
					// The touch listener keeps the scrolling list from taking over a drag on the
					// bar; see onTouch.
					holder.countSeekBar.setOnTouchListener(this);
					holder.threadSeekBar.setOnTouchListener(this);
					holder.speedSeekBar.setOnTouchListener(this);
					holder.countSeekBar.setOnSeekBarChangeListener(this);
					holder.threadSeekBar.setOnSeekBarChangeListener(this);
					holder.speedSeekBar.setOnSeekBarChangeListener(this);
					// Ranges with their offsets: the count bar 0 to 2 stores 1 to 3, the thread
					// bar 0 to 8 stores 1 to 9, and the speed bar 0 to 945 stores 16 to 961.
					holder.countSeekBar.setMax(2);
					holder.threadSeekBar.setMax(8);
					holder.speedSeekBar.setMax(945);
					
					holder.firstLabel.setOnClickListener(this);
					holder.secondLabel.setOnClickListener(this);
				}
				// Undoes the +1 that onStopTrackingTouch adds, so a stored value of 2 puts the bar
				// at 1.
				holder.countSeekBar.setProgress(Pref.getDownLoads()-1);
				holder.threadSeekBar.setProgress(Pref.getDownThreads()-1);
				// Undoes the +16 applied when the speed is stored.
				int spd = Pref.getDownSpeed()-16;
				// First sets a value different from spd, so the next call is a real change and
				// onProgressChanged redraws the label even if the bar already held spd. For spd 0
				// it goes 945 then 0; for spd 100 it goes 0 then 100.
				holder.speedSeekBar.setProgress(spd==0?945:0);
				holder.speedSeekBar.setProgress(spd);
				holder.thirdLabel.setText(Pref.downDirs);
				DownloadRowHolder.saveOnClick = false;
				// Repaints both toggles from the stored values with saving switched off, then
				// turns saving back on.
				onClick(holder.firstLabel);
				onClick(holder.secondLabel);
				DownloadRowHolder.saveOnClick = true;
			} catch(Throwable e) { row = DownloadRowHolder.emptyView; }
		else if(groupPosition == 4)
			try
			{
				row = convertView;
				if(row!=null)
					holder = (ItemHolder)row.getTag();
				if(holder==null || holder.type!=4)
					row = null;
				if(row==null)
				{
					row = inflater.inflate(R.layout.drawer_list_child_params,null);
					row.setBackgroundResource(Pref.theme==0?R.drawable.list_item_selector_dark:R.drawable.list_item_selector_light);
					
					int buttonBackground = Pref.theme==0?R.drawable.filter_button_dark:R.drawable.filter_button_light;
					((RelativeLayout)row.findViewById(R.id.wifiButton)).setBackgroundResource(buttonBackground);
					((RelativeLayout)row.findViewById(R.id.notifyButton)).setBackgroundResource(buttonBackground);
					((RelativeLayout)row.findViewById(R.id.windowButton)).setBackgroundResource(buttonBackground);
					((RelativeLayout)row.findViewById(R.id.scheduleButton)).setBackgroundResource(buttonBackground);
					((RelativeLayout)row.findViewById(R.id.categoryButton)).setBackgroundResource(buttonBackground);
					((RelativeLayout)row.findViewById(R.id.messButton)).setBackgroundResource(buttonBackground);
					((RelativeLayout)row.findViewById(R.id.vibrateButton)).setBackgroundResource(buttonBackground);
					((RelativeLayout)row.findViewById(R.id.soundButton)).setBackgroundResource(buttonBackground);

					((TextView)row.findViewById(R.id.textWifi)).setTextColor(DownloadRowHolder.textColor);
					((TextView)row.findViewById(R.id.textNotify)).setTextColor(DownloadRowHolder.textColor);
					((TextView)row.findViewById(R.id.textWindow)).setTextColor(DownloadRowHolder.textColor);
					((TextView)row.findViewById(R.id.textSchedule)).setTextColor(DownloadRowHolder.textColor);
					((TextView)row.findViewById(R.id.textCategory)).setTextColor(DownloadRowHolder.textColor);
					((TextView)row.findViewById(R.id.textMess)).setTextColor(DownloadRowHolder.textColor);
					((TextView)row.findViewById(R.id.textVibrate)).setTextColor(DownloadRowHolder.textColor);
					((TextView)row.findViewById(R.id.textSound)).setTextColor(DownloadRowHolder.textColor);

					holder = new ItemHolder(activity);
					holder.type = 4;
					// The onClick cases key on view ids, not on holder field names, so wifiFlag in
					// secondLabel still reaches the wifiFlag case.
					holder.secondLabel = (TextView)row.findViewById(R.id.wifiFlag);
					holder.thirdLabel = (TextView)row.findViewById(R.id.notifyFlag);
					holder.fourthLabel = (TextView)row.findViewById(R.id.windowFlag);
					holder.fifthLabel = (TextView)row.findViewById(R.id.scheduleFlag);
					holder.firstLabel = (TextView)row.findViewById(R.id.categoryFlag);
					holder.sixthLabel = (TextView)row.findViewById(R.id.messFlag);
					holder.seventhLabel = (TextView)row.findViewById(R.id.vibrateFlag);
					holder.eighthLabel = (TextView)row.findViewById(R.id.soundFlag);
					row.setTag(holder);
					
					holder.secondLabel.setOnClickListener(this);
					holder.thirdLabel.setOnClickListener(this);
					holder.fourthLabel.setOnClickListener(this);
					holder.fifthLabel.setOnClickListener(this);
					holder.firstLabel.setOnClickListener(this);
					holder.sixthLabel.setOnClickListener(this);
					holder.seventhLabel.setOnClickListener(this);
					holder.eighthLabel.setOnClickListener(this);
				}
				// Repaints all eight toggles from Pref without flipping or storing any of them;
				// saving is switched back on after the last call.
				DownloadRowHolder.saveOnClick = false;
				onClick(holder.secondLabel);
				onClick(holder.thirdLabel);
				onClick(holder.fourthLabel);
				onClick(holder.fifthLabel);
				onClick(holder.firstLabel);
				onClick(holder.sixthLabel);
				onClick(holder.seventhLabel);
				onClick(holder.eighthLabel);
				DownloadRowHolder.saveOnClick = true;
			} catch(Throwable e) { row = DownloadRowHolder.emptyView; }
		else row = DownloadRowHolder.emptyView;
		return row;
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		// The 8 must agree with the size of counts and with the entries in Main.categoryEntries;
		// every other group is a single row of controls.
		return (groupPosition==0?8:1);
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		return null;
	}

	@Override
	public int getGroupCount()
	{
		// Five groups, matching getChildView's branches 0 through 4.
		return 5;
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	/**
	 * All group rows share one layout, so any convertView carrying a holder is reused. The title
	 * comes from Main.groupTitles, and the arrow shows minus when the group is open and plus when
	 * it is closed.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		if(inflater==null) inflater = Main.activityInstance.getLayoutInflater();
		ItemHolder holder = null;
		View row = null;
		try
		{
			if(convertView!=null)
				holder = (ItemHolder)convertView.getTag();
			
			// An untagged or missing convertView leads to a fresh inflate below.
			row = holder!=null?convertView:null;
			if(row==null)
			{
				row = inflater.inflate(R.layout.drawer_list_group,null);
				row.setBackgroundResource(Pref.theme==0?R.drawable.list_group_selector_dark:R.drawable.list_group_selector_light);
				holder = new ItemHolder(activity);
				holder.titleText = (TextView)row.findViewById(R.id.groupName);
				holder.iconView = (ImageView)row.findViewById(R.id.imageArrow);
				holder.titleText.setTextColor(DownloadRowHolder.textColor);
				row.setTag(holder);
			}
			
			Main.setTextIfChanged(holder.titleText,(String)Main.groupTitles.get(groupPosition));
			
			int arrowIcon = 0;
			if(isExpanded)
				arrowIcon = Pref.theme==0?R.drawable.ic_axis_minus_dark:R.drawable.ic_axis_minus_light;
			else arrowIcon = Pref.theme==0?R.drawable.ic_axis_plus_dark:R.drawable.ic_axis_plus_light;
			Main.setImageIcon(holder.iconView,arrowIcon);
		} catch(Throwable e) { row = DownloadRowHolder.emptyView; }
		return row;
	}

	@Override
	public boolean hasStableIds()
	{
		// Ids are not declared stable, so the list does not rely on getChildId or getGroupId to
		// keep views across changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		// Only category rows are selectable; the other groups hold their own clickable controls.
		return groupPosition==0;
	}

	@Override
	public void notifyDataSetChanged()
	{
    	// Zeroing first keeps the counts from growing on every call.
    	for(countIndex=0;countIndex<counts.length;countIndex++) counts[countIndex] = 0;
    	ArrayList<DownloadItem> items = (ArrayList<DownloadItem>)LinkList.listByCategory(Main.actionFullMode,7);
    	for(DownloadItem item : items) { counts[7]++; Main.drawerAdapter.counts[item.category]++; }
		// Any Throwable from the base notification is swallowed, so a refresh never throws to its
		// caller.
		try { super.notifyDataSetChanged(); } catch(Throwable e) {}
	}

	@Override
	public void onClick(View v)
	{
    	SharedPreferences.Editor editor = null;
    	// The editor exists only on real taps; every branch that writes to it checks saveOnClick
    	// first, and the commit at the end checks it again, so refresh calls never touch it.
    	if(DownloadRowHolder.saveOnClick) editor = AppUtils.getPrefsEditor();
		switch(v.getId())
		{
		case R.id.scheduleFlag:
			if(DownloadRowHolder.saveOnClick)
			{
				Pref.schdFlag = !Pref.schdFlag;
				editor.putBoolean("SCHD_FLAG",Pref.schdFlag);
			}
			if(Pref.theme==0)
			{
				Main.setDefaultTextColor((TextView)v);
				Main.setBoldIfChanged((TextView)v,Pref.schdFlag);
			}
			else Main.setTextColorChecked((TextView)v,Pref.schdFlag);
			Main.setTextResIfChanged((TextView)v,Pref.schdFlag?R.string.on_sign:R.string.off_sign);
			break;
		case R.id.vibrateFlag:
			if(DownloadRowHolder.saveOnClick)
			{
				Pref.vibrFlag = !Pref.vibrFlag;
				editor.putBoolean("VIBR_FLAG",Pref.vibrFlag);
			}
			if(Pref.theme==0)
			{
				Main.setDefaultTextColor((TextView)v);
				Main.setBoldIfChanged((TextView)v,Pref.vibrFlag);
			}
			else Main.setTextColorChecked((TextView)v,Pref.vibrFlag);
			Main.setTextResIfChanged((TextView)v,Pref.vibrFlag?R.string.on_sign:R.string.off_sign);
			break;
		case R.id.soundFlag:
			if(DownloadRowHolder.saveOnClick)
			{
				Pref.soundFlag = !Pref.soundFlag;
				editor.putBoolean("SOND_FLAG",Pref.soundFlag);
			}
			if(Pref.theme==0)
			{
				Main.setDefaultTextColor((TextView)v);
				Main.setBoldIfChanged((TextView)v,Pref.soundFlag);
			}
			else Main.setTextColorChecked((TextView)v,Pref.soundFlag);
			Main.setTextResIfChanged((TextView)v,Pref.soundFlag?R.string.on_sign:R.string.off_sign);
			break;
		case R.id.messFlag:
			if(DownloadRowHolder.saveOnClick)
			{
				Pref.noteMess = !Pref.noteMess;
				editor.putBoolean("NOTE_MESS",Pref.noteMess);
			}
			if(Pref.theme==0)
			{
				Main.setDefaultTextColor((TextView)v);
				Main.setBoldIfChanged((TextView)v,Pref.noteMess);
			}
			else Main.setTextColorChecked((TextView)v,Pref.noteMess);
			Main.setTextResIfChanged((TextView)v,Pref.noteMess?R.string.on_sign:R.string.off_sign);
			break;
		case R.id.notifyFlag:
			if(DownloadRowHolder.saveOnClick)
			{
				Pref.noteFlag = !Pref.noteFlag;
				editor.putBoolean("NOTE_FLAG",Pref.noteFlag);
			}
			if(Pref.theme==0)
			{
				Main.setDefaultTextColor((TextView)v);
				Main.setBoldIfChanged((TextView)v,Pref.noteFlag);
			}
			else Main.setTextColorChecked((TextView)v,Pref.noteFlag);
			Main.setTextResIfChanged((TextView)v,Pref.noteFlag?R.string.on_sign:R.string.off_sign);
			break;
		case R.id.windowFlag:
			if(DownloadRowHolder.saveOnClick)
			{
				// Clears Back.overlayReady along with flipping the top-window flag.
				Back.overlayReady = false;
				Pref.topWindowFlag = !Pref.topWindowFlag;
				editor.putBoolean("TOPW_FLAG",Pref.topWindowFlag);
			}
			if(Pref.theme==0)
			{
				Main.setDefaultTextColor((TextView)v);
				Main.setBoldIfChanged((TextView)v,Pref.topWindowFlag);
			}
			else Main.setTextColorChecked((TextView)v,Pref.topWindowFlag);
			Main.setTextResIfChanged((TextView)v,Pref.topWindowFlag?R.string.on_sign:R.string.off_sign);
			break;
		case R.id.wifiFlag:
			if(DownloadRowHolder.saveOnClick)
			{
				Pref.wifiFlag = !Pref.wifiFlag;
				editor.putBoolean("WIFI_FLAG",Pref.wifiFlag);
			}
			if(Pref.theme==0)
			{
				Main.setDefaultTextColor((TextView)v);
				Main.setBoldIfChanged((TextView)v,Pref.wifiFlag);
			}
			else Main.setTextColorChecked((TextView)v,Pref.wifiFlag);
			Main.setTextResIfChanged((TextView)v,Pref.wifiFlag?R.string.on_sign:R.string.off_sign);
			break;
		case R.id.categoryFlag:
			if(DownloadRowHolder.saveOnClick)
			{
				Pref.catsFlag = !Pref.catsFlag;
				editor.putBoolean("CATS_FLAG",Pref.catsFlag);
			}
			if(Pref.theme==0)
			{
				Main.setDefaultTextColor((TextView)v);
				Main.setBoldIfChanged((TextView)v,Pref.catsFlag);
			}
			else Main.setTextColorChecked((TextView)v,Pref.catsFlag);
			Main.setTextResIfChanged((TextView)v,Pref.catsFlag?R.string.on_sign:R.string.off_sign);
			break;
		case R.id.textDownloadsThr:
			if(DownloadRowHolder.saveOnClick)
			{
				Pref.downRestart = !Pref.downRestart;
				editor.putBoolean("DOWN_RESTART",Pref.downRestart);
			}
			if(Pref.theme==0)
			{
				Main.setDefaultTextColor((TextView)v);
				Main.setBoldIfChanged((TextView)v,Pref.downRestart);
			}
			else Main.setTextColorChecked((TextView)v,Pref.downRestart);
			Main.setTextResIfChanged((TextView)v,Pref.downRestart?R.string.on_sign:R.string.off_sign);
			break;
		case R.id.textListMod:
			if(DownloadRowHolder.saveOnClick)
			{
				Pref.listFlag = !Pref.listFlag;
				editor.putBoolean("LIST_FLAG",Pref.listFlag);
				// Changing list mode alters which filter panels and totals the filter row shows,
				// so all adapters are refreshed at once.
				Main.refreshAdapters();
			}
			if(Pref.theme==0)
			{
				Main.setDefaultTextColor((TextView)v);
				Main.setBoldIfChanged((TextView)v,Pref.listFlag);
			}
			else Main.setTextColorChecked((TextView)v,Pref.listFlag);
			Main.setTextResIfChanged((TextView)v,Pref.listFlag?R.string.on_sign:R.string.off_sign);
			break;
		case R.id.pathSelect:
			{
				// while only refreshing, the current value is shown as it is
				boolean downFlip = Pref.getDownAlgorithm()==(DownloadRowHolder.saveOnClick?0:1);
				// Tapping with the algorithm at 0 makes downFlip true, stores 1 and shows on; a
				// refresh with it at 1 also gives true. Either way the label reads on exactly when
				// the algorithm is 1.
				if(DownloadRowHolder.saveOnClick) Pref.setDownAlgorithm(downFlip?1:0);
				if(Pref.theme==0)
				{
					Main.setDefaultTextColor((TextView)v);
					Main.setBoldIfChanged((TextView)v,downFlip);
				}
				else Main.setTextColorChecked((TextView)v,downFlip);
				Main.setTextResIfChanged((TextView)v,downFlip?R.string.on_sign:R.string.off_sign);
				break;
			}
		case R.id.dirButton:
	    	// APath reads these static fields, so they are set before its activity is started.
	    	APath.readOnly = true;
	    	APath.useEditorPath = true;
	    	APath.currentDir = Pref.downDirs.substring(0);
			AppUtils.startIntentThread(new Intent(AppUtils.appContext,APath.class));
			break;
		default:
			// Filter and sort panels land here. After setting Main's state, the code always
			// refreshes the adapters and closes the drawer after a delay of 150, even for an id no
			// case matches.
			switch(v.getId())
			{
			case R.id.listMod:
				// Mode 1 writes filter two and any other mode writes filter one, matching the
				// highlight tests in getChildView.
				if(Main.actionFullMode==1) Main.actionFilterTwo = 0;
				else Main.actionFilterOne = 0;
				Main.updateSubtitle();
				break;
			case R.id.listMod1:
				if(Main.actionFullMode==1) Main.actionFilterTwo = 1;
				else Main.actionFilterOne = 1;
				Main.updateSubtitle();
				break;
			case R.id.listMod2:
				if(Main.actionFullMode==1) Main.actionFilterTwo = 2;
				else Main.actionFilterOne = 2;
				Main.updateSubtitle();
				break;
			case R.id.listMod3:
				if(Main.actionFullMode==1) Main.actionFilterTwo = 3;
				else Main.actionFilterOne = 3;
				Main.updateSubtitle();
				break;
			case R.id.listMod4:
				if(Main.actionFullMode==1) Main.actionFilterTwo = 4;
				else Main.actionFilterOne = 4;
				Main.updateSubtitle();
				break;
			case R.id.SortNam:
				Main.actionSort = 0;
				// Sort choices update the filter icon, whereas filter choices above update the
				// subtitle.
				Main.updateFilterIcon();
				break;
			case R.id.SordNamInv:
				Main.actionSort = 1;
				Main.updateFilterIcon();
				break;
			case R.id.SortSiz:
				Main.actionSort = 2;
				Main.updateFilterIcon();
				break;
			case R.id.SordSizInv:
				Main.actionSort = 3;
				Main.updateFilterIcon();
				break;
			case R.id.SortDat:
				Main.actionSort = 4;
				Main.updateFilterIcon();
				break;
			case R.id.SordDatInv:
				Main.actionSort = 5;
				Main.updateFilterIcon();
				break;
			}
	    	Main.refreshAdapters();
	    	Main.closeDrawerDelayed(150);
			break;
		}
    	// Commits only when the editor was created at the top, which is on real taps only.
    	if(DownloadRowHolder.saveOnClick) editor.commit();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		// The tag set in getChildView is the value label. This runs for setProgress calls as well
		// as drags, which is how getChildView refreshes these labels.
		TextView valueText = (TextView)seekBar.getTag();
		switch(seekBar.getId())
		{
		case R.id.downloadsNumberBar:
			if(Pref.theme==0)
			{
				Main.setDefaultTextColor(valueText);
				// Highlighted from two downloads up: progress 0 shows a plain "1", and progress 1
				// shows a marked "2".
				Main.setBoldIfChanged(valueText,progress>0?true:false);
			}
			else Main.setTextColorChecked(valueText,progress>0?true:false);
			valueText.setText((progress+1)+"");
			break;
		case R.id.downloadsThreadBar:
			if(Pref.theme==0)
			{
				Main.setDefaultTextColor(valueText);
				// Highlighted above five threads: progress 5 shows a marked "6".
				Main.setBoldIfChanged(valueText,progress>4?true:false);
			}
			else Main.setTextColorChecked(valueText,progress>4?true:false);
			valueText.setText((progress+1)+"");
			break;
		case R.id.speedNumberBar:
			// The speed label is highlighted when AppUtils.indexToSize of the stored index is
			// above 0x1FFFFF.
			boolean highlighted = AppUtils.indexToSize(progress+16)>0x1FFFFF?true:false;
			if(Pref.theme==0)
			{
				Main.setDefaultTextColor(valueText);
				Main.setBoldIfChanged(valueText,highlighted);
			}
			else Main.setTextColorChecked(valueText,highlighted);
			// The top position 945 reads "MAX"; every other position shows AppUtils.formatSpeedAt
			// for the stored index of progress + 16.
			valueText.setText(progress==945?"MAX":AppUtils.formatSpeedAt(progress+16));
			break;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) { }

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
		// Values are stored only when a drag ends, so the setProgress calls in getChildView never
		// write preferences.
		switch(seekBar.getId())
		{
		case R.id.downloadsNumberBar:
			Pref.setDownLoads(seekBar.getProgress()+1);
			// The count limit also makes LinkList.refreshLimit run, which thread and speed changes
			// do not trigger.
			LinkList.refreshLimit();
			break;
		case R.id.downloadsThreadBar:
			Pref.setDownThreads(seekBar.getProgress()+1);
			break;
		case R.id.speedNumberBar:
			Pref.setDownSpeed(seekBar.getProgress()+16);
			break;
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// From finger down until finger up, the parent is told not to intercept, so the list does
		// not scroll while a bar is dragged.
		if(event.getAction()==MotionEvent.ACTION_DOWN)
			v.getParent().requestDisallowInterceptTouchEvent(true);
		else if(event.getAction()==MotionEvent.ACTION_UP)
			v.getParent().requestDisallowInterceptTouchEvent(false);
		// The event is passed to the bar by hand and true is returned, so the bar still moves
		// while this listener claims the event.
		v.onTouchEvent(event);
		return true;
	}
}
