/*
 * Opens in the browser the page of the book whose suffix matches the clicked item's string.
 */
package com.download.get.old;

import android.view.View;
import android.widget.AdapterView;

import com.dv.get.old.download.BookRegistry;

final class HostItemClick implements AdapterView.OnItemClickListener {
    
    private final Web web;
    HostItemClick(Web web) { this.web = web; }
    
    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        try {
            // A failed lookup or a non-string item throws, and the click is then silently ignored.
            Web.loadUrl(BookRegistry.findBookBySuffix((String) parent.getItemAtPosition(position)).url);
        } catch (Throwable e) { }
    }
    
}
