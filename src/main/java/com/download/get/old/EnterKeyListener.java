/*
 * Hides the soft keyboard when Enter is pressed in a view that has this key listener.
 */
package com.download.get.old;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class EnterKeyListener implements View.OnKeyListener {

    @Override
    public final boolean onKey(
        final View view,
        final int keyCode,
        final KeyEvent event
    ) {
        // Only the key-down of Enter is consumed; its key-up and every other key return false and
        // get default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN
        && keyCode == KeyEvent.KEYCODE_ENTER) {
            (
                (InputMethodManager) AppUtils.appContext.getSystemService(
                    Activity.INPUT_METHOD_SERVICE
                )
            ).hideSoftInputFromWindow(
                view.getWindowToken(),
                0x00
            );
            return true;
        }
        return false;
    }

}
