package com.download.get.old;

import android.widget.SeekBar;

/**
 * Turns the seek bar position into a speed index with an offset of 16.
 */
final class SpeedSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final AFine fine;

    SpeedSeekBarListener(AFine fine) {
        this.fine = fine;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 0 gives speed 16 and progress 945 gives 961.
        AFine.selectedSpeed = progress + 16;
        // A speed of exactly 961 shows as "MAX"; every other speed is passed to formatSpeedAt.
        this.fine.speedLabel.setText(new StringBuilder(": ").append(AFine.selectedSpeed == 961 ? "MAX" : AppUtils.formatSpeedAt(AFine.selectedSpeed)).toString());
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
