package com.download.get.old;

import android.preference.Preference;
import android.view.View;
import android.widget.CheckBox;

final class TopWinoDialogOpener
  implements Preference.OnPreferenceClickListener
{
  final Pref owner;

  TopWinoDialogOpener(Pref paramPref)
  {
    owner = paramPref;
  }

  /**
   * Builds a dialog with six checkboxes from a shared layout. Each box is shown and saved against
   * one topWino flag.
   */
  public final boolean onPreferenceClick(Preference paramPreference)
  {
    View localView = owner.getLayoutInflater().inflate(R.layout.mulb, null);
    CheckBox localCheckBox1 = (CheckBox)localView.findViewById(R.id.mulc00);
    CheckBox localCheckBox2 = (CheckBox)localView.findViewById(R.id.mulc01);
    CheckBox localCheckBox3 = (CheckBox)localView.findViewById(R.id.mulc02);
    CheckBox localCheckBox4 = (CheckBox)localView.findViewById(R.id.mulc03);
    CheckBox localCheckBox5 = (CheckBox)localView.findViewById(R.id.mulc04);
    CheckBox localCheckBox6 = (CheckBox)localView.findViewById(R.id.mulc05);
    localCheckBox1.setText(R.string.notAddPa);
    localCheckBox2.setText(R.string.notAddAg);
    localCheckBox3.setText(R.string.notAddLi);
    localCheckBox4.setText(R.string.notAddPf);
    localCheckBox5.setText(R.string.notAddSe);
    localCheckBox6.setText(R.string.notAddSa);
    // The box order is 1, 3, 4, 2, 5, 6, so the second box shows topWino3 and the fourth shows
    // topWino2.
    localCheckBox1.setChecked(Pref.topWino1);
    localCheckBox2.setChecked(Pref.topWino3);
    localCheckBox3.setChecked(Pref.topWino4);
    localCheckBox4.setChecked(Pref.topWino2);
    localCheckBox5.setChecked(Pref.topWino5);
    localCheckBox6.setChecked(Pref.topWino6);
    // Each listener must match the flag its box was checked from above, or toggling a box would
    // save to a different key.
    localCheckBox1.setOnCheckedChangeListener(new TopWino1Listener(this));
    localCheckBox2.setOnCheckedChangeListener(new TopWino3Listener(this));
    localCheckBox3.setOnCheckedChangeListener(new TopWino4Listener(this));
    localCheckBox4.setOnCheckedChangeListener(new TopWino2Listener(this));
    localCheckBox5.setOnCheckedChangeListener(new TopWino5Listener(this));
    localCheckBox6.setOnCheckedChangeListener(new TopWino6Listener(this));
    Dialogs.showViewDialog(R.string.stngsDownNpW, localView);
    return true;
  }
}
