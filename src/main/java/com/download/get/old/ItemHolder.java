package com.download.get.old;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Row holder of the drawer list, kept as the row's tag. type is the group the row was built for
 * (0 categories, 1 sort, 2 filter, 3 downloads, 4 toggles), so a recycled row is reused only for
 * the same group; each group fills only the views its layout has.
 */
final class ItemHolder {

  final Main main;
  int type;
  TextView titleText, counterText;
  TextView firstLabel, secondLabel, thirdLabel, fourthLabel, fifthLabel, sixthLabel, seventhLabel,
      eighthLabel, ninthLabel, tenthLabel, eleventhLabel;
  ImageView iconView;
  RelativeLayout firstPanel, secondPanel, thirdPanel, fourthPanel, fifthPanel, sixthPanel;
  SeekBar countSeekBar, threadSeekBar, speedSeekBar;

  ItemHolder(Main main) {
    this.main = main;
  }
}
