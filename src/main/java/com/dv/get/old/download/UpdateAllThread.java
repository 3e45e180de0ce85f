/*
 * Rewrites every item's database row from a list snapshot on a background thread.
 */
package com.dv.get.old.download;

final class UpdateAllThread extends Thread {

	@Override
	public final void run() {
		LinkDatabase.updateLinks(LinkList.copyItems());
	}
}
