/*
 * Runs BookStore.updateBooks on its own thread.
 */
package com.dv.get.old.download;

final class UpdateBooksThread extends Thread
{
	public final void run()
	{
		BookStore.updateBooks();
	}
}
