/*
 * Maps the depth seek bar to ASite.depth, shows it in the depth label, and marks the site changed
 * when it differs from the last value.
 */
package com.download.get.old;

import android.widget.SeekBar;

final class DepthSeekListener implements SeekBar.OnSeekBarChangeListener {


    final ASite site;

    DepthSeekListener(final ASite site) {
        super();
        this.site = site;
    }

    @Override
    public final void onStartTrackingTouch(final SeekBar seekBar) {
        /** do nothing */
    }

    @Override
    public final void onStopTrackingTouch(final SeekBar seekBar) {
        /** do nothing */
    }

    @Override
    public final void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        // Progress 0 gives depth 1 and progress 4 gives depth 5, so the shown depth is always one
        // above the bar position.
        ASite.depth = progress + 1;
        site.depthLabel.setText(": " + ASite.depth);
        if (ASite.depth != ASite.savedDepth) {
            site.markChanged();
        }
        // savedDepth follows every move, so the next comparison is against this position.
        ASite.savedDepth = ASite.depth;
    }
}
