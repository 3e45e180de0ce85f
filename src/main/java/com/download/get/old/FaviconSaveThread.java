/*
 * Writes a tab's favicon as PNG to a cache file on a background thread; WebChromeHandler starts it
 * only when that file does not exist yet.
 */
package com.download.get.old;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

final class FaviconSaveThread extends Thread {
    
    private final File file;
    private final Bitmap bitmap;
    FaviconSaveThread(WebChromeHandler owner, File file, Bitmap bitmap) {
        this.file = file;
        this.bitmap = bitmap;
    }
    
    @Override
    public final void run() {
        try {
            FileOutputStream stream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.flush();
            stream.close();
        } catch (Throwable e) { }
    }
    
}
