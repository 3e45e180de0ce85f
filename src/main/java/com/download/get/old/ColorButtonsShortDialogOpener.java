package com.download.get.old;

import android.preference.Preference;
import android.view.View;
import android.widget.CheckBox;

final class ColorButtonsShortDialogOpener
  implements Preference.OnPreferenceClickListener
{
  final Pref owner;

  ColorButtonsShortDialogOpener(Pref paramPref)
  {
    owner = paramPref;
  }

  /**
   * This is the three-option variant. The same six-box layout is used with the last three boxes
   * set to GONE (8), so they take no space.
   */
  public final boolean onPreferenceClick(Preference paramPreference)
  {
    View localView = owner.getLayoutInflater().inflate(R.layout.mulb, null);
    CheckBox localCheckBox1 = (CheckBox)localView.findViewById(R.id.mulc00);
    CheckBox localCheckBox2 = (CheckBox)localView.findViewById(R.id.mulc01);
    CheckBox localCheckBox3 = (CheckBox)localView.findViewById(R.id.mulc02);
    ((CheckBox)localView.findViewById(R.id.mulc03)).setVisibility(8);
    ((CheckBox)localView.findViewById(R.id.mulc04)).setVisibility(8);
    ((CheckBox)localView.findViewById(R.id.mulc05)).setVisibility(8);
    // These reuse the first three labels of the full dialog, but the boxes are bound to
    // colorButton11 to 13 instead.
    localCheckBox1.setText(R.string.s3541);
    localCheckBox2.setText(R.string.s2461);
    localCheckBox3.setText(R.string.s2462);
    localCheckBox1.setChecked(Pref.colorButton11);
    localCheckBox2.setChecked(Pref.colorButton12);
    localCheckBox3.setChecked(Pref.colorButton13);
    localCheckBox1.setOnCheckedChangeListener(new ColorButton11Listener(this));
    localCheckBox2.setOnCheckedChangeListener(new ColorButton12Listener(this));
    localCheckBox3.setOnCheckedChangeListener(new ColorButton13Listener(this));
    // The title matches the full color dialog.
    Dialogs.showViewDialog(R.string.s3670, localView);
    return true;
  }
}
