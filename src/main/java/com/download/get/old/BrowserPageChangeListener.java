/*
 * Keeps Web.webFull and Web.currentAdapter in step with the position it receives. It also
 * copies a state flag into Web.scrollIdle, as the scroll listeners do.
 */
package com.download.get.old;

final class BrowserPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

	final Web web;
	
	BrowserPageChangeListener(Web web) {
		super();
		this.web = web;
	}
	
	@Override
	public final void onPageSelected(int position) {
		// currentAdapter is only taken from a page whose HistoryFragment has registered in
		// Web.pages. Positions with no registered page are ignored.
		if (Web.pages[position] != null) {
			Web.webFull = position;
			Web.clearSelection();
			Web.currentAdapter = Web.pages[Web.webFull].adapter;
		}
	}
	
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
	
	@Override
	public final void onPageScrollStateChanged(int state) {
		Web.scrollIdle = state == android.support.v4.view.ViewPager.SCROLL_STATE_IDLE;
	}
	
}
