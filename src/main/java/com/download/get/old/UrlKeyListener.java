/*
 * Submits the URL field's trimmed text when Enter is pressed, and Web decides between loading it
 * and searching.
 */
package com.download.get.old;

import android.view.KeyEvent;
import android.view.View;

final class UrlKeyListener implements View.OnKeyListener {
    final Web owner;
    UrlKeyListener(Web web) { owner = web; }
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
        // Only key-down is acted on, so one press submits once; other keys return false and pass
        // through.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                Web.loadUrlOrSearch(Web.urlField.getText().toString().trim());
                return true;
            }
        }
        return false;
    }
}
