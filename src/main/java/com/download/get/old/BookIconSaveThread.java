/*
 * Encodes a bitmap as PNG into a given file on its own thread, so compression and disk writes stay
 * off the caller's thread; IconChromeClient starts it.
 */
package com.download.get.old;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

final class BookIconSaveThread extends Thread {
    
    private final File file;
    private final Bitmap bitmap;
    BookIconSaveThread(IconChromeClient owner, File file, Bitmap bitmap) {
        this.file = file;
        this.bitmap = bitmap;
    }
    
    @Override
    public final void run() {
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.flush();
            stream.close();
        } catch (Throwable e) {
            try { stream.close(); } catch (Throwable t) { }
        }
    }
    
}
