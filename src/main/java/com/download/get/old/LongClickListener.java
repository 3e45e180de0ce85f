/*
 * On a long press in a WebView, shows the link dialog for images and links; any other hit returns
 * false, so default handling continues.
 */
package com.download.get.old;

import android.view.View;
import android.webkit.WebView;

final class LongClickListener implements View.OnLongClickListener {
    
    private final WebView webView;
    LongClickListener(WebView webView) { this.webView = webView; }
    
    @Override
    public final boolean onLongClick(View v) {
        WebView.HitTestResult result = webView.getHitTestResult();
        if (result == null) return false;
        // For these hit types getExtra carries the image or link URL, and returning true consumes
        // the press so no default menu appears.
        if (result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE
            || result.getType() == WebView.HitTestResult.IMAGE_TYPE
            || result.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
            LinkActions.showMessageDialog(result.getExtra());
            return true;
        }
        return false;
    }
    
}
