/*
 * Saves the bookmark dialog: it edits LinkActions.pendingItem in place and queues a store update,
 * or creates a new Book and shows a notice, then refreshes the web search adapter on API 14 and
 * later.
 */
package com.download.get.old;

import android.os.Build;
import android.view.View;
import android.widget.EditText;

import com.dv.get.old.download.Book;
import com.dv.get.old.download.BookStore;

final class SaveClickListener implements View.OnClickListener {
	private final EditText titleField;
	private final EditText linkField;
	
	SaveClickListener(EditText titleInput, EditText linkInput)
	{
		titleField = titleInput;
		linkField = linkInput;
	}
	
	public final void onClick(View v)
	{
        LinkActions.dismissDialog();
		
        String title = titleField.getText().toString().trim();
        String link = linkField.getText().toString().trim();
		
        // A blank title or link after trim does nothing beyond closing the dialog.
        if ((title.length() == 0) || (link.length() == 0))
            return;
		
        Book book;
        if (LinkActions.pendingItem != null)
        {
            book = LinkActions.pendingItem;
            book.title = title;
            book.url = link;
            BookStore.updateBooksAsync();
        }
        else
        {
            book = new Book(0, link, title);
            AppUtils.notifyRes(R.string.new09);
        }
		
        if (Build.VERSION.SDK_INT >= 14)
            Web.updateSearchAdapter();
	}
}
