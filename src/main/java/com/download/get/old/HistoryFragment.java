/*
 * One page of the history pager. newInstance stores the page number in the arguments and onCreate
 * reads it back. onCreateView builds the list with a new HistoryListAdapter and registers the
 * fragment in Web.pages at that number, so static Web code can reach its adapter. Item clicks,
 * long clicks and scroll state go to the listener classes that follow.
 */
package com.download.get.old;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

public final class HistoryFragment extends Fragment {
	
	private int position;
	
	private ListView listView;
	
	HistoryListAdapter adapter;
	
	public HistoryFragment() {
		super();
	}
	
	public static HistoryFragment newInstance(int number) {
		HistoryFragment fragment = new HistoryFragment();
		Bundle args = new Bundle();
		args.putInt("  |  ", number);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Falls back to -1 when no number was stored, and -1 would index Web.pages out of range in
		// onCreateView. Instances must therefore be made through newInstance.
		position = getArguments().getInt("  |  ", -1);
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.list_holder, null);
		listView = (ListView) view.findViewById(R.id.list_view);
		adapter = new HistoryListAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new HistoryItemClickListener(this));
		listView.setOnItemLongClickListener(new HistoryItemLongClickListener(this));
		listView.setOnScrollListener(new HistoryScrollListener(this));
		Web.pages[position] = this;
		return view;
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		// Colors are reapplied on every resume, so a theme preference changed in the meantime
		// takes effect.
		listView.setBackgroundColor(Pref.listBackColor);
		listView.setDivider(new ColorDrawable(Web.resources.getColor(Pref.theme == 0
				? R.color.dv_grey_64 : R.color.dv_grey_48)));
		listView.setDividerHeight(1);
	}
	
}
