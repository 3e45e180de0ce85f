/*
 * Gives a view focus on touch down or up when it lacks it, and returns false so the touch still
 * reaches the view's own handling.
 */
package com.download.get.old;

import android.view.MotionEvent;
import android.view.View;

final class TouchFocusListener implements View.OnTouchListener {
    
    TouchFocusListener() { }
    
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_DOWN:
                if (v != null && !v.hasFocus()) { try { v.requestFocus(); } catch (Throwable e) { } }
                break;
        }
        return false;
    }
    
}
