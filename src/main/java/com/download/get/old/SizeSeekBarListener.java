package com.download.get.old;

import android.widget.SeekBar;

/**
 * Turns the seek bar position into a size with an offset of 16.
 */
final class SizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final AFine fine;

    SizeSeekBarListener(AFine fine) {
        this.fine = fine;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 0 gives size 16 and progress 945 gives 961.
        AFine.selectedSpeed = progress + 16;
        // A size of exactly 961 shows as "MAX"; every other size is passed to formatSpeedAt.
        this.fine.speedLabel.setText(new StringBuilder(": ").append(AFine.selectedSpeed == 961 ? "MAX" : AppUtils.formatSpeedAt(AFine.selectedSpeed)).toString());
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
