/*
 * Makes the bottom bar visible once the selection menu's slide animation ends; start and repeat
 * events are ignored.
 */
package com.download.get.old;

import android.view.View;
import android.view.animation.Animation;

final class MenuAnimListener implements Animation.AnimationListener {
    
    private final SelectionCallback owner;
    MenuAnimListener(SelectionCallback owner) { this.owner = owner; }
    
    @Override
    public final void onAnimationStart(Animation animation) { }
    
    @Override
    public final void onAnimationRepeat(Animation animation) { }
    
    @Override
    public final void onAnimationEnd(Animation animation) { Web.bottomBar.setVisibility(View.VISIBLE); }
    
}
