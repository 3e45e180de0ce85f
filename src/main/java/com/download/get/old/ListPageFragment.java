package com.download.get.old;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * One page of the download list as a fragment. newInstance stores the page index in the arguments,
 * and onCreate reads it back. onCreateView builds the list, its adapter and its listeners, and
 * registers the fragment in Main.pages, which is how the adapter learns whether it serves page 0
 * or 1.
 */
public final class ListPageFragment extends Fragment
{

	ListView listView;

	public ListAdapter adapter;

	private int position;

	public ListPageFragment()
	{

		super();

	}

	public static ListPageFragment newInstance(int position)
	{

		ListPageFragment fragment = new ListPageFragment();

		Bundle args = new Bundle();
		// The same key must be used in onCreate, or the position reads as the default -1.
		args.putInt("  |  ", position);

		fragment.setArguments(args);

		return fragment;

	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);

		Bundle args = getArguments();

		// Without an index from newInstance this is -1, and the Main.pages store in onCreateView
		// would throw.
		position = args.getInt("  |  ", -1);

	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		View root = inflater.inflate(R.layout.list_holder, null);

		listView = (ListView) root.findViewById(R.id.list_view);

		adapter = new ListAdapter();

		listView.setAdapter(this.adapter);

		listView.setOnItemClickListener(new ListItemClickListener(this));
		listView.setOnItemLongClickListener(new ListItemLongClickListener(this));
		listView.setOnScrollListener(new ListScrollListener(this));

		Main.pages[this.position] = this;

		return root;

	}

	@Override
	public final void onResume()
	{

		super.onResume();

		// Colors are reapplied on every resume, so theme and color preference changes show when
		// the page returns.
		listView.setBackgroundColor(Pref.listBackColor);
		listView.setDivider(new ColorDrawable(Main.resources.getColor(Pref.theme == 0 ? R.color.light_theme_element : R.color.dark_theme_element)));
		listView.setDividerHeight(1);

	}

}
