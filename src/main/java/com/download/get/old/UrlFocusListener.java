/*
 * Passes each focus change of the URL field to Web.updateUrlField with the new focus state.
 */
package com.download.get.old;

import android.view.View;

final class UrlFocusListener implements View.OnFocusChangeListener {
    final Web owner;
    UrlFocusListener(Web web) { owner = web; }
    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        Web.updateUrlField(hasFocus);
    }
}
