/*
 * Starts playback as soon as a MediaPlayer reports it is prepared, ignoring any error from start.
 */
package com.download.get.old;

import android.media.MediaPlayer;

final class PlayerStartListener implements MediaPlayer.OnPreparedListener {
  @Override
  public final void onPrepared(MediaPlayer mp) {
    try {
      mp.start();
    } catch (Throwable ignored) {}
  }
}
