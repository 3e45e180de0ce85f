/*
 * Runs LinkDatabase.insertLinks on a background thread for the given list.
 */
package com.dv.get.old.download;

import java.util.ArrayList;

final class InsertThread extends Thread {

	private final ArrayList list;

	InsertThread(final ArrayList list) {
		this.list = list;
	}

	@Override
	public final void run() {
		LinkDatabase.insertLinks(list);
	}
}
