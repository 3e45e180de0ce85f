/*
 * Download listener that ignores every download request, so a WebView using it starts none.
 */
package com.download.get.old;

import android.webkit.DownloadListener;

final class NoOpDownloadListener implements DownloadListener {
    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) { }
}
