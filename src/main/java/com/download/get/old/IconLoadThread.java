/*
 * Loads a book's cached icon file into the book and the shared icon cache on a background thread.
 */
package com.download.get.old;

import android.graphics.BitmapFactory;

import com.dv.get.old.download.Book;

import java.io.File;

final class IconLoadThread extends Thread {
    
    private final Book book;
    private final File file;
    private final String key;
    IconLoadThread(Book book, File file, String key) {
        this.book = book;
        this.file = file;
        this.key = key;
    }
    
    @Override
    public final void run() {
        try {
            // iconLoading marks the book as busy during the decode; an exception skips the reset,
            // so the flag then stays true.
            book.iconLoading = true;
            book.icon = BitmapFactory.decodeFile(file.getAbsolutePath());
            Web.iconCache.put(key, book.icon);
            book.iconLoading = false;
        } catch (Throwable e) { }
    }
    
}
