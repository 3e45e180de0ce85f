/*
 * Starts a background info fetch for a URL typed in the editor. It shows the progress indicator,
 * hides the size and reset controls, builds a fresh DownloadItem in AEditor.currentItem with the
 * editor's cookie and catsFlag, marks it finished in state 5 and runs it on an ItemDownloadThread.
 */
package com.download.get.old;

import android.view.View;

import java.util.Date;

import com.dv.get.old.download.DownloadItem;
import com.dv.get.old.download.ItemDownloadThread;

final class InfoFetchRunnable implements Runnable {
    private final String url;
    final EditorTextWatcher watcher;

    InfoFetchRunnable(final EditorTextWatcher urlWatcher, final String link) {
        watcher = urlWatcher;
        url = link;
    }

    @Override
    public final void run() {
        // Skipped when the editor views are gone by the time the delayed post runs.
        if (AEditor.infoProgress == null || AEditor.sizeText == null || AEditor.nameResetButton == null)
            return;
        AEditor.infoProgress.setVisibility(View.VISIBLE);
        AEditor.sizeText.setVisibility(View.GONE);
        AEditor.nameResetButton.setVisibility(View.GONE);
        AEditor.currentItem = new DownloadItem();
        AEditor.currentItem.url = url;
        AEditor.currentItem.fileName = AEditor.getFileNameText();
        // The name falls back from the field to the URL's name and then to the current date in
        // dateSuffixFormat, so an empty field and a nameless URL still give one.
        if (AEditor.currentItem.fileName.length() == 0)
            AEditor.currentItem.fileName = AppUtils.extractFileName(url);
        if (AEditor.currentItem.fileName.length() == 0)
            AEditor.currentItem.fileName = AppUtils.dateSuffixFormat.format(new Date());
        AEditor.currentItem.cookie = AEditor.cookieHeader.substring(0);
        AEditor.currentItem.referer = AEditor.catsFlag.substring(0);
        AEditor.currentItem.finished = true;
        AEditor.currentItem.state = 5;
        new ItemDownloadThread(AEditor.currentItem).start();
    }
}
