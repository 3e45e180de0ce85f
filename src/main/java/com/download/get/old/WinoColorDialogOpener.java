package com.download.get.old;

import android.preference.Preference;
import android.view.View;
import android.widget.CheckBox;

final class WinoColorDialogOpener
  implements Preference.OnPreferenceClickListener
{
  final Pref owner;

  WinoColorDialogOpener(Pref paramPref)
  {
    owner = paramPref;
  }

  /**
   * Shows four boxes as two pairs, 1/2 and 3/4. The last two boxes are hidden with GONE (8).
   */
  public final boolean onPreferenceClick(Preference paramPreference)
  {
    View localView = owner.getLayoutInflater().inflate(R.layout.mulb, null);
    CheckBox localCheckBox1 = (CheckBox)localView.findViewById(R.id.mulc00);
    CheckBox localCheckBox2 = (CheckBox)localView.findViewById(R.id.mulc01);
    CheckBox localCheckBox3 = (CheckBox)localView.findViewById(R.id.mulc02);
    CheckBox localCheckBox4 = (CheckBox)localView.findViewById(R.id.mulc03);
    ((CheckBox)localView.findViewById(R.id.mulc04)).setVisibility(8);
    ((CheckBox)localView.findViewById(R.id.mulc05)).setVisibility(8);
    localCheckBox1.setText(R.string.s3173);
    localCheckBox2.setText(R.string.s3174);
    localCheckBox3.setText(R.string.s3175);
    localCheckBox4.setText(R.string.s3176);
    // The initial states come straight from the flags, so a pair is only shown exclusive if the
    // stored values already are.
    localCheckBox1.setChecked(Pref.colorWini1);
    localCheckBox2.setChecked(Pref.colorWini2);
    localCheckBox3.setChecked(Pref.colorWini3);
    localCheckBox4.setChecked(Pref.colorWini4);
    // each pair of boxes is mutually exclusive
    localCheckBox1.setOnCheckedChangeListener(new WinoColor1Listener(this, localCheckBox2));
    // Each listener gets its partner box so it can set that box to the opposite state.
    localCheckBox2.setOnCheckedChangeListener(new WinoColor2Listener(this, localCheckBox1));
    localCheckBox3.setOnCheckedChangeListener(new WinoColor3Listener(this, localCheckBox4));
    localCheckBox4.setOnCheckedChangeListener(new WinoColor4Listener(this, localCheckBox3));
    Dialogs.showViewDialog(R.string.s3172, localView);
    return true;
  }
}
