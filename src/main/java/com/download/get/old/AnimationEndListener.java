/*
 * Makes Main's bottom bar visible once the slide animation finishes; ActionModeCallback installs
 * it when the bar had already been shown before. Start and repeat events are ignored.
 */
package com.download.get.old;

import android.view.View;
import android.view.animation.Animation;

final class AnimationEndListener implements Animation.AnimationListener {

  final ActionModeCallback menuCallback;

  AnimationEndListener(ActionModeCallback menuCallback) {
    this.menuCallback = menuCallback;
  }

  @Override
  public final void onAnimationEnd(Animation animation) {
    Main.bottomBarLayout.setVisibility(View.VISIBLE);
  }

  @Override
  public final void onAnimationRepeat(Animation animation) {}

  @Override
  public final void onAnimationStart(Animation animation) {}
}
