/*
 * Supplies the main view pager with one or two list pages, depending on Pref.listFlag, and titles
 * each page with its label and item count. getCount also notices when listFlag has changed and
 * resets the shared list state in Main to match.
 */
package com.download.get.old;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.dv.get.old.download.LinkList;

final class MainPagerAdapter extends FragmentPagerAdapter {
    
    int itemCount;
    final Main activity;
    
    
    public MainPagerAdapter(
        final Main activity,
        final FragmentManager fragmentManager
    ) {
        super(
            fragmentManager
        );
        this.activity = activity;
        Main.currentTitle = AppUtils.getResString(R.string.nvTitleOne).toUpperCase();
        Main.currentSubtitle = AppUtils.getResString(R.string.nvTitleTwo).toUpperCase();
    }

    
    @Override
    public final int getCount() {
        // hideTabs records the listFlag last seen. On a change, the list position, offset and
        // actionFullMode go back to 0, and the tab strip is hidden when there is a single page.
        if (Main.hideTabs != Pref.listFlag) {
            Main.hideTabs = Pref.listFlag;
            Main.listPosition = 0;
            Main.listOffset = 0;
            Main.actionFullMode = 0;
            Main.updateSubtitle();
            notifyDataSetChanged();
            activity.tabStrip.setVisibility(
                Pref.listFlag ? View.GONE : View.VISIBLE
            );
            // Any error from rebuilding the options menu is ignored, so the count is still
            // returned.
            try {
                activity.invalidateOptionsMenu();
            } catch (Throwable ignored) {
            }
        }
        return (
            Pref.listFlag ? 1 : 2
        );
    }

    
    @Override
    public final Fragment getItem(
        final int position
    ) {
        return ListPageFragment.newInstance(
            position
        );
    }

    
    @Override
    public final CharSequence getPageTitle(
        final int position
    ) {
        itemCount = LinkList.listByCategory(
            position,
            Main.actionType
        ).size();
        // Page 0 uses currentTitle and other pages use currentSubtitle. With 3 items the result is
        // the title plus " (3)"; with none it is just the title.
        return new StringBuilder(
            String.valueOf(
                position == 0x00
                    ? Main.currentTitle
                    : Main.currentSubtitle
            )
        ).append(
            itemCount == 0
                ? ""
                : (" (" + itemCount + ")")
        ).toString();
    }

}
