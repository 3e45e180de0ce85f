package com.download.get.old;

import android.widget.SeekBar;

/**
 * Turns the seek bar position into a count starting at one.
 */
final class CountSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final AFine fine;

    CountSeekBarListener(AFine fine) {
        this.fine = fine;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 0 gives count 1 and progress 4 gives 5, so the count is never zero.
        AFine.selectedThreads = progress + 1;
        // The label updates on every change, whether or not the user made it.
        this.fine.threadLabel.setText(": " + AFine.selectedThreads);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
