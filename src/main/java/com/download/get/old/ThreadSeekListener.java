/*
 * Maps the thread seek bar to ASite.threads, shows it in the thread label, and marks the site
 * changed when it differs from the last value.
 */
package com.download.get.old;

import android.widget.SeekBar;

final class ThreadSeekListener implements SeekBar.OnSeekBarChangeListener {


    final ASite site;

    ThreadSeekListener(final ASite site) {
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
        // Progress 0 gives 1 and progress 7 gives 8, so the bar position is offset by one.
        ASite.threads = progress + 1;
        site.threadLabel.setText(": " + ASite.threads);
        if (ASite.threads != ASite.savedThreads) {
            site.markChanged();
        }
        // savedThreads follows every move, so the comparison is against the previous position
        // rather than the value loaded from the rule.
        ASite.savedThreads = ASite.threads;
    }
}
