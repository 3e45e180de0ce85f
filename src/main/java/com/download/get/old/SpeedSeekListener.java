/*
 * Maps the speed seek bar to ASite.speedLimit, shows it in the speed label, and marks the site
 * changed when it differs from the last value.
 */
package com.download.get.old;

import android.widget.SeekBar;

final class SpeedSeekListener implements SeekBar.OnSeekBarChangeListener {


    final ASite site;

    SpeedSeekListener(final ASite site) {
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
        // Progress 0 gives 16 and progress 945 gives 961, and 961 is the one value the label shows
        // as MAX instead of a formatted size.
        ASite.speedLimit = progress + 16;
        site.speedLabel.setText(": " + (ASite.speedLimit == 961
            ? "MAX" : AppUtils.formatSpeedAt(ASite.speedLimit)));
        if (ASite.speedLimit != ASite.savedSpeed) {
            site.markChanged();
        }
        // savedSpeed follows every move, so markChanged fires only on a real change of position.
        ASite.savedSpeed = ASite.speedLimit;
    }
}
