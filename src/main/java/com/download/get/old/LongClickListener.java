package com.download.get.old;

import android.view.View;
import android.webkit.WebView;

final class LongClickListener implements View.OnLongClickListener {
    
    private final WebView view;
    LongClickListener(WebView view) { this.view = view; }
    
    @Override
    public final boolean onLongClick(View v) {
        WebView.HitTestResult hr = view.getHitTestResult();
        if (hr == null) return false;
        if (hr.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE
            || hr.getType() == WebView.HitTestResult.IMAGE_TYPE
            || hr.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
            LinkActions.showMessageDialog(hr.getExtra());
            return true;
        }
        return false;
    }
    
}
