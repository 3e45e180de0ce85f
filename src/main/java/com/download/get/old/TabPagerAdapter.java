/*
 * Supplies the two tabs of a pager: each position gets a HistoryFragment, and its title is the
 * upper-cased tab name plus the number of BookRegistry entries of that type.
 */
package com.download.get.old;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dv.get.old.download.BookRegistry;

final class TabPagerAdapter extends FragmentPagerAdapter {
    final Web web;

    /**
     * Holds only the count from the last getPageTitle call.
     */
    int entryCount;

    public TabPagerAdapter(final Web web, final FragmentManager fm) {
        super(fm);
        this.web = web;
        // Both titles are stored in Web's statics when the adapter is built.
        Web.firstTabTitle = AppUtils.getResString(R.string.s3071).toUpperCase();
        Web.secondTabTitle = AppUtils.getResString(R.string.s3072).toUpperCase();
    }

    @Override
    public final int getCount() {
        return 2;
    }

    @Override
    public final Fragment getItem(final int position) {
        return HistoryFragment.newInstance(position);
    }

    // Tab title followed by the number of entries in that tab, if any.
    @Override
    public final CharSequence getPageTitle(final int position) {
        entryCount = BookRegistry.listByType(position).size();
        // Three entries at position 1 give the second title followed by " (3)"; zero entries add
        // nothing.
        return new StringBuilder(String.valueOf(position == 0 ? Web.firstTabTitle : Web.secondTabTitle))
                .append(entryCount != 0 ? " (" + entryCount + ")" : "").toString();
    }
}
