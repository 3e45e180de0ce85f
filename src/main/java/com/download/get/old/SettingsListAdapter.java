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
	final Main activity;
	private LayoutInflater li;
	private int[] counts;
	private int ctI;

	public SettingsListAdapter(Main act)
	{
		counts = new int[8];
		activity = act;
	}

	@Override
	public Object getChild(int groupPostion, int childPosition)
	{
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		// Ids are 10 times the group plus the child; group 0 has 8 children, so ids never collide
		// across groups.
		return 10*groupPosition+childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent)
	{
		if(li==null) li = Main.activityInstance.getLayoutInflater();
		ItemHolder holder = null;
		View ret = null;
		if(groupPosition==0)
			try
			{
				ListEntry en = (ListEntry)Main.tabItems.get(childPosition);
				ret=convertView;
				if(ret!=null)
					holder = (ItemHolder)ret.getTag();
				// reuse the row only when it was built for this group
				if(holder==null || holder.type!=0)
					ret = null;
				if(ret==null)
				{
					ret = li.inflate(R.layout.drawer_list_child,null);
					ret.setBackgroundResource(Pref.theme==0?R.drawable.list_item_selector_dark:R.drawable.list_item_selector_light);
					
					holder = new ItemHolder(activity);
					holder.type = 0;
					holder.counterText = (TextView)ret.findViewById(R.id.counterCount);
					holder.titleText = (TextView)ret.findViewById(R.id.childName);
					holder.iconView = (ImageView)ret.findViewById(R.id.imageCategory);
					ret.setTag(holder);
				}
				
				// A zero count hides the badge instead of showing 0.
				if(counts[en.itemIndex]>0)
				{
					Main.setTextIfChanged(holder.counterText,counts[en.itemIndex]+"");
					holder.counterText.setVisibility(View.VISIBLE);
				}
				else holder.counterText.setVisibility(View.GONE);
				
				if(Pref.theme==0)
				{
					Main.setTextColorIfChanged(holder.titleText,ColorScheme.textColor);
					// The dark theme marks the selected category by text alpha; the light theme
					// uses the accent color instead.
					Main.setTextColorAlpha(holder.titleText,Main.actionType==en.itemIndex);
				}
				else Main.setTextColorIfChanged(holder.titleText,Main.actionType==en.itemIndex?ColorScheme.accentColor:ColorScheme.textColor);
				if(Pref.theme==0)
				{
					Main.setTextColorIfChanged(holder.counterText,ColorScheme.textColor);
					Main.setTextColorAlpha(holder.counterText,Main.actionType==en.itemIndex);
				}
				else Main.setTextColorIfChanged(holder.counterText,Main.actionType==en.itemIndex?ColorScheme.accentColor:ColorScheme.textColor);
				Main.setTextIfChanged(holder.titleText,en.title);
				Main.setImageIcon(holder.iconView,en.groupIndex);
				
			} catch(Throwable e) { ret = ColorScheme.emptyView; }
		else if(groupPosition == 1)
			try
			{
				ret = convertView;
				if(ret!=null)
					holder = (ItemHolder)ret.getTag();
				if(holder==null || holder.type!=1)
					ret = null;
				if(ret==null)
				{
					ret = li.inflate(Pref.theme==0?R.layout.drawer_list_child_sort_dark:R.layout.drawer_list_child_sort_light,null);
					ret.setBackgroundResource(Pref.theme==0?R.drawable.list_item_selector_dark:R.drawable.list_item_selector_light);
					
					((RelativeLayout)ret.findViewById(R.id.SortNam)).setOnClickListener(this);
					((RelativeLayout)ret.findViewById(R.id.SordNamInv)).setOnClickListener(this);
					((RelativeLayout)ret.findViewById(R.id.SortSiz)).setOnClickListener(this);
					((RelativeLayout)ret.findViewById(R.id.SordSizInv)).setOnClickListener(this);
					((RelativeLayout)ret.findViewById(R.id.SortDat)).setOnClickListener(this);
					((RelativeLayout)ret.findViewById(R.id.SordDatInv)).setOnClickListener(this);
					
					holder = new ItemHolder(activity);
					holder.type = 1;
					holder.firstPanel = (RelativeLayout)ret.findViewById(R.id.SortNamImg);
					holder.secondPanel = (RelativeLayout)ret.findViewById(R.id.SordNamInvImg);
					holder.thirdPanel = (RelativeLayout)ret.findViewById(R.id.SortSizImg);
					holder.fourthPanel = (RelativeLayout)ret.findViewById(R.id.SordSizInvImg);
					holder.fifthPanel = (RelativeLayout)ret.findViewById(R.id.SortDatImg);
					holder.sixthPanel = (RelativeLayout)ret.findViewById(R.id.SordDatInvImg);
					ret.setTag(holder);
				}
				
				// Exactly one of the six sort panels shows the check, the one matching actionSort
				// 0 to 5.
				int img = Pref.theme==0?R.drawable.sort_check_dark:R.drawable.sort_check_light;
				int non = R.drawable.sortnon_check;
				Main.setPanelImage(holder.firstPanel,Main.actionSort==0?img:non);
				Main.setPanelImage(holder.secondPanel,Main.actionSort==1?img:non);
				Main.setPanelImage(holder.thirdPanel,Main.actionSort==2?img:non);
				Main.setPanelImage(holder.fourthPanel,Main.actionSort==3?img:non);
				Main.setPanelImage(holder.fifthPanel,Main.actionSort==4?img:non);
				Main.setPanelImage(holder.sixthPanel,Main.actionSort==5?img:non);
			} catch(Throwable e) { ret = ColorScheme.emptyView; }
		else if(groupPosition == 2)
			try
			{
				ret = convertView;
				if(ret!=null)
					holder = (ItemHolder)ret.getTag();
				if(holder==null || holder.type!=2)
					ret = null;
				if(ret==null)
				{
					ret = li.inflate(R.layout.drawer_list_child_filter,null);
					ret.setBackgroundResource(Pref.theme==0?R.drawable.list_item_selector_dark:R.drawable.list_item_selector_light);
					
					int lay = Pref.theme==0?R.drawable.filter_button_dark:R.drawable.filter_button_light;
					((RelativeLayout)ret.findViewById(R.id.listModButton)).setBackgroundResource(lay);
					
					((TextView)ret.findViewById(R.id.textListModTitle)).setTextColor(ColorScheme.textColor);

					holder = new ItemHolder(activity);
					holder.type = 2;
					holder.fifthLabel = (TextView)ret.findViewById(R.id.textListMod);
					holder.fifthLabel.setOnClickListener(this);
					holder.sixthLabel = (TextView)ret.findViewById(R.id.modText);
					holder.firstLabel = (TextView)ret.findViewById(R.id.modText1);
					holder.secondLabel = (TextView)ret.findViewById(R.id.modText2);
					holder.thirdLabel = (TextView)ret.findViewById(R.id.modText3);
					holder.fourthLabel = (TextView)ret.findViewById(R.id.modText4);
					holder.eleventhLabel = (TextView)ret.findViewById(R.id.modTextCou6all);
					holder.seventhLabel = (TextView)ret.findViewById(R.id.modTextCou1);
					holder.eighthLabel = (TextView)ret.findViewById(R.id.modTextCou2);
					holder.ninthLabel = (TextView)ret.findViewById(R.id.modTextCou3);
					holder.tenthLabel = (TextView)ret.findViewById(R.id.modTextCou4);
					holder.sixthPanel = (RelativeLayout)ret.findViewById(R.id.listMod);
					holder.firstPanel = (RelativeLayout)ret.findViewById(R.id.listMod1);
					holder.secondPanel = (RelativeLayout)ret.findViewById(R.id.listMod2);
					holder.thirdPanel = (RelativeLayout)ret.findViewById(R.id.listMod3);
					holder.fourthPanel = (RelativeLayout)ret.findViewById(R.id.listMod4);
					holder.sixthPanel.setOnClickListener(this);
					holder.firstPanel.setOnClickListener(this);
					holder.secondPanel.setOnClickListener(this);
					holder.thirdPanel.setOnClickListener(this);
					holder.fourthPanel.setOnClickListener(this);
					ret.setTag(holder);
				}
				
				// With the list flag on, all four filter panels show; otherwise mode 0 shows
				// panels 1 and 2 and mode 1 shows panels 3 and 4.
				holder.firstPanel.setVisibility(Pref.listFlag||Main.actionFullMode==0?View.VISIBLE:View.GONE);
				holder.secondPanel.setVisibility(Pref.listFlag||Main.actionFullMode==0?View.VISIBLE:View.GONE);
				holder.thirdPanel.setVisibility(Pref.listFlag||Main.actionFullMode==1?View.VISIBLE:View.GONE);
				holder.fourthPanel.setVisibility(Pref.listFlag||Main.actionFullMode==1?View.VISIBLE:View.GONE);
				
				int oneAll = LinkList.countMatching(Main.actionType,0);
				int oneUnf = LinkList.countMatching(Main.actionType,1);
				// The count of state 3 includes the count of state 1 as well.
				int oneEtc = LinkList.countMatching(Main.actionType,3)+oneUnf;
				int oneUnP = LinkList.countMatching(Main.actionType,4);
				int onePau = LinkList.countMatching(Main.actionType,2);
				// The overall total sums only the counts whose panels are visible: all of them
				// when the list flag is set, else the pair for the current mode.
				int oneDon = Pref.listFlag?(oneAll+oneEtc+oneUnP+onePau):(Main.actionFullMode==0?(oneAll+oneEtc):(oneUnP+onePau));
				holder.eleventhLabel.setText(oneDon+"");
				holder.seventhLabel.setText(oneAll+"");
				holder.eighthLabel.setText(oneEtc+"");
				holder.ninthLabel.setText(oneUnP+"");
				holder.tenthLabel.setText(onePau+"");
				// A zero count is hidden rather than shown as 0.
				holder.eleventhLabel.setVisibility(oneDon==0?View.GONE:View.VISIBLE);
				holder.seventhLabel.setVisibility(oneAll==0?View.GONE:View.VISIBLE);
				holder.eighthLabel.setVisibility(oneEtc==0?View.GONE:View.VISIBLE);
				holder.ninthLabel.setVisibility(oneUnP==0?View.GONE:View.VISIBLE);
				holder.tenthLabel.setVisibility(onePau==0?View.GONE:View.VISIBLE);
				boolean secPanelAlpha = Pref.listFlag||Main.actionFullMode==0;
				
				if(Pref.theme==0)
				{
					Main.setTextColorIfChanged(holder.sixthLabel,ColorScheme.textColor);
					// The "all" label is highlighted when the active filter for the visible panels
					// is 0.
					Main.setTextColorAlpha(holder.sixthLabel,secPanelAlpha&&Main.actionFilterOne==0||Main.actionFullMode==1&&Main.actionFilterTwo==0);
				}
				else Main.setTextColorIfChanged(holder.sixthLabel,secPanelAlpha&&Main.actionFilterOne==0||Main.actionFullMode==1&&Main.actionFilterTwo==0?ColorScheme.accentColor:ColorScheme.textColor);
				
				if(Pref.theme==0)
				{
					Main.setTextColorIfChanged(holder.firstLabel,ColorScheme.textColor);
					Main.setTextColorAlpha(holder.firstLabel,secPanelAlpha&&Main.actionFilterOne==1);
				}
				else Main.setTextColorIfChanged(holder.firstLabel,secPanelAlpha&&Main.actionFilterOne==1?ColorScheme.accentColor:ColorScheme.textColor);
				
				if(Pref.theme==0)
				{
					Main.setTextColorIfChanged(holder.secondLabel,ColorScheme.textColor);
					Main.setTextColorAlpha(holder.secondLabel,secPanelAlpha&&Main.actionFilterOne==2);
				}
				else Main.setTextColorIfChanged(holder.secondLabel,secPanelAlpha&&Main.actionFilterOne==2?ColorScheme.accentColor:ColorScheme.textColor);
				
				if(Pref.theme==0)
				{
					Main.setTextColorIfChanged(holder.thirdLabel,ColorScheme.textColor);
					Main.setTextColorAlpha(holder.thirdLabel,secPanelAlpha&&Main.actionFilterOne==3||Main.actionFullMode==1&&Main.actionFilterTwo==3);
				}
				else Main.setTextColorIfChanged(holder.thirdLabel,secPanelAlpha&&Main.actionFilterOne==3||Main.actionFullMode==1&&Main.actionFilterTwo==3?ColorScheme.accentColor:ColorScheme.textColor);
				
				if(Pref.theme==0)
				{
					Main.setTextColorIfChanged(holder.fourthLabel,ColorScheme.textColor);
					Main.setTextColorAlpha(holder.fourthLabel,secPanelAlpha&&Main.actionFilterOne==4||Main.actionFullMode==1&&Main.actionFilterTwo==4);
				}
				else Main.setTextColorIfChanged(holder.fourthLabel,secPanelAlpha&&Main.actionFilterOne==4||Main.actionFullMode==1&&Main.actionFilterTwo==4?ColorScheme.accentColor:ColorScheme.textColor);
				
				if(Pref.theme==0)
				{
					Main.setTextColorIfChanged(holder.eleventhLabel,ColorScheme.textColor);
					Main.setTextColorAlpha(holder.eleventhLabel,secPanelAlpha&&Main.actionFilterOne==0||Main.actionFullMode==1&&Main.actionFilterTwo==0);
				}
				else Main.setTextColorIfChanged(holder.eleventhLabel,secPanelAlpha&&Main.actionFilterOne==0||Main.actionFullMode==1&&Main.actionFilterTwo==0?ColorScheme.accentColor:ColorScheme.textColor);
				
				if(Pref.theme==0)
				{
					Main.setTextColorIfChanged(holder.seventhLabel,ColorScheme.textColor);
					Main.setTextColorAlpha(holder.seventhLabel,secPanelAlpha&&Main.actionFilterOne==1);
				}
				else Main.setTextColorIfChanged(holder.seventhLabel,secPanelAlpha&&Main.actionFilterOne==1?ColorScheme.accentColor:ColorScheme.textColor);
				
				if(Pref.theme==0)
				{
					Main.setTextColorIfChanged(holder.eighthLabel,ColorScheme.textColor);
					Main.setTextColorAlpha(holder.eighthLabel,secPanelAlpha&&Main.actionFilterOne==2);
				}
				else Main.setTextColorIfChanged(holder.eighthLabel,secPanelAlpha&&Main.actionFilterOne==2?ColorScheme.accentColor:ColorScheme.textColor);
				
				if(Pref.theme==0)
				{
					Main.setTextColorIfChanged(holder.ninthLabel,ColorScheme.textColor);
					Main.setTextColorAlpha(holder.ninthLabel,secPanelAlpha&&Main.actionFilterOne==3||Main.actionFullMode==1&&Main.actionFilterTwo==3);
				}
				else Main.setTextColorIfChanged(holder.ninthLabel,secPanelAlpha&&Main.actionFilterOne==3||Main.actionFullMode==1&&Main.actionFilterTwo==3?ColorScheme.accentColor:ColorScheme.textColor);
				
				if(Pref.theme==0)
				{
					Main.setTextColorIfChanged(holder.tenthLabel,ColorScheme.textColor);
					Main.setTextColorAlpha(holder.tenthLabel,secPanelAlpha&&Main.actionFilterOne==4||Main.actionFullMode==1&&Main.actionFilterTwo==4);
				}
				else Main.setTextColorIfChanged(holder.tenthLabel,secPanelAlpha&&Main.actionFilterOne==4||Main.actionFullMode==1&&Main.actionFilterTwo==4?ColorScheme.accentColor:ColorScheme.textColor);
				// With schdClick false, onClick only repaints the toggle from the current
				// preference and opens no editor; it must be set back to true afterwards or real
				// taps would stop saving.
				ColorScheme.schdClick = false;
				onClick(holder.fifthLabel);
				ColorScheme.schdClick = true;
			} catch(Throwable e) { ret = ColorScheme.emptyView; }
		else if(groupPosition == 3)
			try
			{
				ret = convertView;
				if(ret!=null)
					holder = (ItemHolder)ret.getTag();
				if(holder==null || holder.type!=3)
					ret = null;
				if(ret==null)
				{
					ret = li.inflate(R.layout.drawer_list_child_settings,null);
					ret.setBackgroundResource(Pref.theme==0?R.drawable.list_item_selector_dark:R.drawable.list_item_selector_light);
					
					int lay = Pref.theme==0?R.drawable.filter_button_dark:R.drawable.filter_button_light;
					((RelativeLayout)ret.findViewById(R.id.downloadsBar)).setBackgroundResource(lay);
					((RelativeLayout)ret.findViewById(R.id.speedBar)).setBackgroundResource(lay);
					
					((LinearLayout)ret.findViewById(R.id.dirButton)).setOnClickListener(this);
					
					((TextView)ret.findViewById(R.id.textStorage)).setTextColor(ColorScheme.textColor);
					((TextView)ret.findViewById(R.id.textRestart)).setTextColor(ColorScheme.textColor);
					((TextView)ret.findViewById(R.id.textDownloads)).setTextColor(ColorScheme.textColor);
					((TextView)ret.findViewById(R.id.pathSelected)).setTextColor(ColorScheme.textColor);
					
					TextView tfe1 = (TextView)ret.findViewById(R.id.fileNumber1);
					TextView tfe2 = (TextView)ret.findViewById(R.id.fileNumber2);
					TextView tfe3 = (TextView)ret.findViewById(R.id.fileNumber3);
					tfe1.setTextColor(ColorScheme.textColor);
					tfe2.setTextColor(ColorScheme.textColor);
					tfe3.setTextColor(ColorScheme.textColor);
					
					TextView tnu1 = (TextView)ret.findViewById(R.id.fileNumber11);
					TextView tnu2 = (TextView)ret.findViewById(R.id.fileNumber22);
					TextView tnu3 = (TextView)ret.findViewById(R.id.fileNumber33);
					tnu1.setTextColor(ColorScheme.textColor);
					tnu2.setTextColor(ColorScheme.textColor);
					tnu3.setTextColor(ColorScheme.textColor);

					holder = new ItemHolder(activity);
					holder.type = 3;
					holder.countSeekBar = (SeekBar)ret.findViewById(R.id.downloadsNumberBar);
					holder.threadSeekBar = (SeekBar)ret.findViewById(R.id.downloadsThreadBar);
					holder.speedSeekBar = (SeekBar)ret.findViewById(R.id.speedNumberBar);
					holder.firstLabel = (TextView)ret.findViewById(R.id.pathSelect);
					holder.secondLabel = (TextView)ret.findViewById(R.id.textDownloadsThr);
					holder.thirdLabel = (TextView)ret.findViewById(R.id.pathSelected);
					ret.setTag(holder);
					
					// each seek bar shows its value in the text view kept as its tag
					holder.countSeekBar.setTag(tnu1);
					holder.threadSeekBar.setTag(tnu2);
					holder.speedSeekBar.setTag(tnu3);
					// The touch listener keeps the list from taking over a drag on the bar.
					holder.countSeekBar.setOnTouchListener(this);
					holder.threadSeekBar.setOnTouchListener(this);
					holder.speedSeekBar.setOnTouchListener(this);
					holder.countSeekBar.setOnSeekBarChangeListener(this);
					holder.threadSeekBar.setOnSeekBarChangeListener(this);
					holder.speedSeekBar.setOnSeekBarChangeListener(this);
					// Count progress 0 to 2 stands for 1 to 3 downloads, and thread progress 0 to
					// 8 for 1 to 9 threads; both add one when saved.
					holder.countSeekBar.setMax(2);
					holder.threadSeekBar.setMax(8);
					holder.speedSeekBar.setMax(945);
					
					holder.firstLabel.setOnClickListener(this);
					holder.secondLabel.setOnClickListener(this);
				}
				holder.countSeekBar.setProgress(Pref.getDownLoads()-1);
				holder.threadSeekBar.setProgress(Pref.getDownThreads()-1);
				// The speed bar spans 16 to 961 stored as progress 0 to 945, so a stored speed of
				// 16 gives progress 0 and 961 gives the top end, 945.
				int spd = Pref.getDownSpeed()-16;
				// Setting a different value first forces onProgressChanged to fire on the next
				// call even when a reused row already holds the same progress, so the label is
				// refreshed; with spd 0 it jumps to 945 and then back to 0.
				holder.speedSeekBar.setProgress(spd==0?945:0);
				holder.speedSeekBar.setProgress(spd);
				holder.thirdLabel.setText(Pref.downDirs);
				// The same refresh-only pass as above: the labels show stored values without
				// flipping them.
				ColorScheme.schdClick = false;
				onClick(holder.firstLabel);
				onClick(holder.secondLabel);
				ColorScheme.schdClick = true;
			} catch(Throwable e) { ret = ColorScheme.emptyView; }
		else if(groupPosition == 4)
			try
			{
				ret = convertView;
				if(ret!=null)
					holder = (ItemHolder)ret.getTag();
				if(holder==null || holder.type!=4)
					ret = null;
				if(ret==null)
				{
					ret = li.inflate(R.layout.drawer_list_child_params,null);
					ret.setBackgroundResource(Pref.theme==0?R.drawable.list_item_selector_dark:R.drawable.list_item_selector_light);
					
					int lay = Pref.theme==0?R.drawable.filter_button_dark:R.drawable.filter_button_light;
					((RelativeLayout)ret.findViewById(R.id.wifiButton)).setBackgroundResource(lay);
					((RelativeLayout)ret.findViewById(R.id.notifyButton)).setBackgroundResource(lay);
					((RelativeLayout)ret.findViewById(R.id.windowButton)).setBackgroundResource(lay);
					((RelativeLayout)ret.findViewById(R.id.scheduleButton)).setBackgroundResource(lay);
					((RelativeLayout)ret.findViewById(R.id.categoryButton)).setBackgroundResource(lay);
					((RelativeLayout)ret.findViewById(R.id.messButton)).setBackgroundResource(lay);
					((RelativeLayout)ret.findViewById(R.id.vibrateButton)).setBackgroundResource(lay);
					((RelativeLayout)ret.findViewById(R.id.soundButton)).setBackgroundResource(lay);

					((TextView)ret.findViewById(R.id.textWifi)).setTextColor(ColorScheme.textColor);
					((TextView)ret.findViewById(R.id.textNotify)).setTextColor(ColorScheme.textColor);
					((TextView)ret.findViewById(R.id.textWindow)).setTextColor(ColorScheme.textColor);
					((TextView)ret.findViewById(R.id.textSchedule)).setTextColor(ColorScheme.textColor);
					((TextView)ret.findViewById(R.id.textCategory)).setTextColor(ColorScheme.textColor);
					((TextView)ret.findViewById(R.id.textMess)).setTextColor(ColorScheme.textColor);
					((TextView)ret.findViewById(R.id.textVibrate)).setTextColor(ColorScheme.textColor);
					((TextView)ret.findViewById(R.id.textSound)).setTextColor(ColorScheme.textColor);

					holder = new ItemHolder(activity);
					holder.type = 4;
					holder.secondLabel = (TextView)ret.findViewById(R.id.wifiFlag);
					holder.thirdLabel = (TextView)ret.findViewById(R.id.notifyFlag);
					holder.fourthLabel = (TextView)ret.findViewById(R.id.windowFlag);
					holder.fifthLabel = (TextView)ret.findViewById(R.id.scheduleFlag);
					holder.firstLabel = (TextView)ret.findViewById(R.id.categoryFlag);
					holder.sixthLabel = (TextView)ret.findViewById(R.id.messFlag);
					holder.seventhLabel = (TextView)ret.findViewById(R.id.vibrateFlag);
					holder.eighthLabel = (TextView)ret.findViewById(R.id.soundFlag);
					ret.setTag(holder);
					
					holder.secondLabel.setOnClickListener(this);
					holder.thirdLabel.setOnClickListener(this);
					holder.fourthLabel.setOnClickListener(this);
					holder.fifthLabel.setOnClickListener(this);
					holder.firstLabel.setOnClickListener(this);
					holder.sixthLabel.setOnClickListener(this);
					holder.seventhLabel.setOnClickListener(this);
					holder.eighthLabel.setOnClickListener(this);
				}
				// Each flag label is painted through onClick with saving turned off, so the click
				// handler is the single place that knows how a flag looks.
				ColorScheme.schdClick = false;
				onClick(holder.secondLabel);
				onClick(holder.thirdLabel);
				onClick(holder.fourthLabel);
				onClick(holder.fifthLabel);
				onClick(holder.firstLabel);
				onClick(holder.sixthLabel);
				onClick(holder.seventhLabel);
				onClick(holder.eighthLabel);
				ColorScheme.schdClick = true;
			} catch(Throwable e) { ret = ColorScheme.emptyView; }
		else ret = ColorScheme.emptyView;
		return ret;
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		// Group 0 lists eight categories; every other group is a single settings row.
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
		return 5;
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		if(li==null) li = Main.activityInstance.getLayoutInflater();
		ItemHolder holder = null;
		View ret = null;
		try
		{
			if(convertView!=null)
				holder = (ItemHolder)convertView.getTag();
			
			// Any recycled group view with a holder is used again, since all groups share one
			// layout.
			ret = holder!=null?convertView:null;
			if(ret==null)
			{
				ret = li.inflate(R.layout.drawer_list_group,null);
				ret.setBackgroundResource(Pref.theme==0?R.drawable.list_group_selector_dark:R.drawable.list_group_selector_light);
				holder = new ItemHolder(activity);
				holder.titleText = (TextView)ret.findViewById(R.id.groupName);
				holder.iconView = (ImageView)ret.findViewById(R.id.imageArrow);
				holder.titleText.setTextColor(ColorScheme.textColor);
				ret.setTag(holder);
			}
			
			Main.setTextIfChanged(holder.titleText,(String)Main.selectedItemsList.get(groupPosition));
			
			int res = 0;
			if(isExpanded)
				res = Pref.theme==0?R.drawable.ic_axis_minus_dark:R.drawable.ic_axis_minus_light;
			else res = Pref.theme==0?R.drawable.ic_axis_plus_dark:R.drawable.ic_axis_plus_light;
			Main.setImageIcon(holder.iconView,res);
		} catch(Throwable e) { ret = ColorScheme.emptyView; }
		return ret;
	}

	@Override
	public boolean hasStableIds()
	{
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		// Only category rows can be selected; the settings rows handle their own clicks.
		return groupPosition==0;
	}

	@Override
	public void notifyDataSetChanged()
	{
    	// All eight counters are cleared before recounting, so a category that becomes empty shows
    	// no badge instead of a stale number.
    	for(ctI=0;ctI<counts.length;ctI++) counts[ctI] = 0;
    	ArrayList<DownloadItem> cnt = (ArrayList<DownloadItem>)LinkList.listByCategory(Main.actionFullMode,7);
    	// Slot 7 holds the total of all listed items; every other slot counts its own category.
    	// The category value must stay within 0 to 7 or the array index fails.
    	for(DownloadItem cit : cnt) { counts[7]++; Main.listAdapter.counts[cit.category]++; }
		// Exceptions from the base notify call are swallowed so a count refresh never breaks the
		// caller.
		try { super.notifyDataSetChanged(); } catch(Throwable e) {}
	}

	@Override
	public void onClick(View v)
	{
    	SharedPreferences.Editor ed = null;
    	// The editor exists only on real taps; every branch that writes to it checks schdClick
    	// first, and the commit at the end checks it again, so refresh calls never touch it.
    	if(ColorScheme.schdClick) ed = DownloadUtils.getPrefsEditor();
		switch(v.getId())
		{
		case R.id.scheduleFlag:
			if(ColorScheme.schdClick)
			{
				Pref.schdFlag = !Pref.schdFlag;
				ed.putBoolean("SCHD_FLAG",Pref.schdFlag);
			}
			if(Pref.theme==0)
			{
				Main.setButtonClicked((TextView)v);
				Main.setTextColorAlpha((TextView)v,Pref.schdFlag);
			}
			else Main.setTextColorChecked((TextView)v,Pref.schdFlag);
			Main.setTextResIfChanged((TextView)v,Pref.schdFlag?R.string.on_sign:R.string.off_sign);
			break;
		case R.id.vibrateFlag:
			if(ColorScheme.schdClick)
			{
				Pref.vibrFlag = !Pref.vibrFlag;
				ed.putBoolean("VIBR_FLAG",Pref.vibrFlag);
			}
			if(Pref.theme==0)
			{
				Main.setButtonClicked((TextView)v);
				Main.setTextColorAlpha((TextView)v,Pref.vibrFlag);
			}
			else Main.setTextColorChecked((TextView)v,Pref.vibrFlag);
			Main.setTextResIfChanged((TextView)v,Pref.vibrFlag?R.string.on_sign:R.string.off_sign);
			break;
		case R.id.soundFlag:
			if(ColorScheme.schdClick)
			{
				Pref.soundFlag = !Pref.soundFlag;
				ed.putBoolean("SOND_FLAG",Pref.soundFlag);
			}
			if(Pref.theme==0)
			{
				Main.setButtonClicked((TextView)v);
				Main.setTextColorAlpha((TextView)v,Pref.soundFlag);
			}
			else Main.setTextColorChecked((TextView)v,Pref.soundFlag);
			Main.setTextResIfChanged((TextView)v,Pref.soundFlag?R.string.on_sign:R.string.off_sign);
			break;
		case R.id.messFlag:
			if(ColorScheme.schdClick)
			{
				Pref.noteMess = !Pref.noteMess;
				ed.putBoolean("NOTE_MESS",Pref.noteMess);
			}
			if(Pref.theme==0)
			{
				Main.setButtonClicked((TextView)v);
				Main.setTextColorAlpha((TextView)v,Pref.noteMess);
			}
			else Main.setTextColorChecked((TextView)v,Pref.noteMess);
			Main.setTextResIfChanged((TextView)v,Pref.noteMess?R.string.on_sign:R.string.off_sign);
			break;
		case R.id.notifyFlag:
			if(ColorScheme.schdClick)
			{
				Pref.noteFlag = !Pref.noteFlag;
				ed.putBoolean("NOTE_FLAG",Pref.noteFlag);
			}
			if(Pref.theme==0)
			{
				Main.setButtonClicked((TextView)v);
				Main.setTextColorAlpha((TextView)v,Pref.noteFlag);
			}
			else Main.setTextColorChecked((TextView)v,Pref.noteFlag);
			Main.setTextResIfChanged((TextView)v,Pref.noteFlag?R.string.on_sign:R.string.off_sign);
			break;
		case R.id.windowFlag:
			if(ColorScheme.schdClick)
			{
				// The flag is cleared before the window preference flips.
				Back.serviceStarted = false;
				Pref.topWindowFlag = !Pref.topWindowFlag;
				ed.putBoolean("TOPW_FLAG",Pref.topWindowFlag);
			}
			if(Pref.theme==0)
			{
				Main.setButtonClicked((TextView)v);
				Main.setTextColorAlpha((TextView)v,Pref.topWindowFlag);
			}
			else Main.setTextColorChecked((TextView)v,Pref.topWindowFlag);
			Main.setTextResIfChanged((TextView)v,Pref.topWindowFlag?R.string.on_sign:R.string.off_sign);
			break;
		case R.id.wifiFlag:
			if(ColorScheme.schdClick)
			{
				Pref.wifiFlag = !Pref.wifiFlag;
				ed.putBoolean("WIFI_FLAG",Pref.wifiFlag);
			}
			if(Pref.theme==0)
			{
				Main.setButtonClicked((TextView)v);
				Main.setTextColorAlpha((TextView)v,Pref.wifiFlag);
			}
			else Main.setTextColorChecked((TextView)v,Pref.wifiFlag);
			Main.setTextResIfChanged((TextView)v,Pref.wifiFlag?R.string.on_sign:R.string.off_sign);
			break;
		case R.id.categoryFlag:
			if(ColorScheme.schdClick)
			{
				Pref.catsFlag = !Pref.catsFlag;
				ed.putBoolean("CATS_FLAG",Pref.catsFlag);
			}
			if(Pref.theme==0)
			{
				Main.setButtonClicked((TextView)v);
				Main.setTextColorAlpha((TextView)v,Pref.catsFlag);
			}
			else Main.setTextColorChecked((TextView)v,Pref.catsFlag);
			Main.setTextResIfChanged((TextView)v,Pref.catsFlag?R.string.on_sign:R.string.off_sign);
			break;
		case R.id.textDownloadsThr:
			if(ColorScheme.schdClick)
			{
				Pref.downRestart = !Pref.downRestart;
				ed.putBoolean("DOWN_RESTART",Pref.downRestart);
			}
			if(Pref.theme==0)
			{
				Main.setButtonClicked((TextView)v);
				Main.setTextColorAlpha((TextView)v,Pref.downRestart);
			}
			else Main.setTextColorChecked((TextView)v,Pref.downRestart);
			Main.setTextResIfChanged((TextView)v,Pref.downRestart?R.string.on_sign:R.string.off_sign);
			break;
		case R.id.textListMod:
			if(ColorScheme.schdClick)
			{
				Pref.listFlag = !Pref.listFlag;
				ed.putBoolean("LIST_FLAG",Pref.listFlag);
				// The list flag changes which filter panels and totals the filter row shows, so
				// adapters are rebuilt right away.
				Main.refreshAdapters();
			}
			if(Pref.theme==0)
			{
				Main.setButtonClicked((TextView)v);
				Main.setTextColorAlpha((TextView)v,Pref.listFlag);
			}
			else Main.setTextColorChecked((TextView)v,Pref.listFlag);
			Main.setTextResIfChanged((TextView)v,Pref.listFlag?R.string.on_sign:R.string.off_sign);
			break;
		case R.id.pathSelect:
			{
				// while only refreshing, the current value is shown as it is
				boolean downFlip = Pref.getMode()==(ColorScheme.schdClick?0:1);
				if(ColorScheme.schdClick) Pref.setDownAlgorithm(downFlip?1:0);
				if(Pref.theme==0)
				{
					Main.setButtonClicked((TextView)v);
					Main.setTextColorAlpha((TextView)v,downFlip);
				}
				else Main.setTextColorChecked((TextView)v,downFlip);
				Main.setTextResIfChanged((TextView)v,downFlip?R.string.on_sign:R.string.off_sign);
				break;
			}
		case R.id.dirButton:
	    	APath.readOnly = true;
	    	APath.useEditorPath = true;
	    	// substring(0) on a whole string gives a string equal to the stored folder path.
	    	APath.currentDir = Pref.downDirs.substring(0);
			DownloadUtils.startIntentThread(new Intent(DownloadUtils.appContext,APath.class));
			break;
		default:
			// Filter and sort rows share one tail: after the choice is stored, every adapter is
			// refreshed and the drawer closes after 150 ms.
			switch(v.getId())
			{
			case R.id.listMod:
				// Mode 1 keeps its own filter choice in actionFilterTwo, any other mode in
				// actionFilterOne, so switching modes keeps each choice.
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
    	// One commit covers whichever preference this click toggled; sort, filter and folder
    	// clicks commit an empty edit.
    	if(ColorScheme.schdClick) ed.commit();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		TextView tv = (TextView)seekBar.getTag();
		switch(seekBar.getId())
		{
		case R.id.downloadsNumberBar:
			if(Pref.theme==0)
			{
				Main.setButtonClicked(tv);
				// The download count is highlighted above 1, the thread count above 5.
				Main.setTextColorAlpha(tv,progress>0?true:false);
			}
			else Main.setTextColorChecked(tv,progress>0?true:false);
			tv.setText((progress+1)+"");
			break;
		case R.id.downloadsThreadBar:
			if(Pref.theme==0)
			{
				Main.setButtonClicked(tv);
				Main.setTextColorAlpha(tv,progress>4?true:false);
			}
			else Main.setTextColorChecked(tv,progress>4?true:false);
			tv.setText((progress+1)+"");
			break;
		case R.id.speedNumberBar:
			// The speed label is highlighted when the size for this step exceeds 0x1FFFFF.
			boolean fls = DownloadUtils.indexToSize(progress+16)>0x1FFFFF?true:false;
			if(Pref.theme==0)
			{
				Main.setButtonClicked(tv);
				Main.setTextColorAlpha(tv,fls);
			}
			else Main.setTextColorChecked(tv,fls);
			// The top step, 945, is shown as MAX rather than a size.
			tv.setText(progress==945?"MAX":DownloadUtils.formatSizeAt(progress+16));
			break;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) { }

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
		switch(seekBar.getId())
		{
		case R.id.downloadsNumberBar:
			// Values are saved only when the drag ends, so dragging updates just the label; the
			// count change also refreshes the download limit.
			Pref.setDownLoads(seekBar.getProgress()+1);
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
	public boolean onTouch(View v, MotionEvent e)
	{
		// While a finger is down the parent may not intercept, so a horizontal drag is not taken
		// as a list scroll; lifting the finger gives control back.
		if(e.getAction()==MotionEvent.ACTION_DOWN)
			v.getParent().requestDisallowInterceptTouchEvent(true);
		else if(e.getAction()==MotionEvent.ACTION_UP)
			v.getParent().requestDisallowInterceptTouchEvent(false);
		v.onTouchEvent(e);
		// The event is handled by the bar itself and always consumed.
		return true;
	}
}
