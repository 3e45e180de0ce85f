package com.download.get.old;

import android.preference.Preference;
import android.view.View;
import android.widget.CheckBox;

final class ColorButtonsDialogOpener
  implements Preference.OnPreferenceClickListener
{
  final Pref owner;

  ColorButtonsDialogOpener(Pref paramPref)
  {
    owner = paramPref;
  }

  /**
   * Reuses the same six-checkbox layout, this time bound one-to-one to colorButton1 through
   * colorButton6.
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
    // Labels are plain string resources and are not tied to the stored values.
    localCheckBox1.setText(R.string.s3541);
    localCheckBox2.setText(R.string.s2461);
    localCheckBox3.setText(R.string.s2462);
    localCheckBox4.setText(R.string.s2463);
    localCheckBox5.setText(R.string.s2464);
    localCheckBox6.setText(R.string.s2467);
    // Boxes start from the current static flags, not from a fresh read of the preferences.
    localCheckBox1.setChecked(Pref.colorButton1);
    localCheckBox2.setChecked(Pref.colorButton2);
    localCheckBox3.setChecked(Pref.colorButton3);
    localCheckBox4.setChecked(Pref.colorButton4);
    localCheckBox5.setChecked(Pref.colorButton5);
    localCheckBox6.setChecked(Pref.colorButton6);
    // Each listener saves its own flag, and the dialog needs no OK handler to persist changes.
    localCheckBox1.setOnCheckedChangeListener(new ColorButton1Listener(this));
    localCheckBox2.setOnCheckedChangeListener(new ColorButton2Listener(this));
    localCheckBox3.setOnCheckedChangeListener(new ColorButton3Listener(this));
    localCheckBox4.setOnCheckedChangeListener(new ColorButton4Listener(this));
    localCheckBox5.setOnCheckedChangeListener(new ColorButton5Listener(this));
    localCheckBox6.setOnCheckedChangeListener(new ColorButton6Listener(this));
    // The dialog title is shared with the short variant below.
    Dialogs.showViewDialog(R.string.s3670, localView);
    return true;
  }
}
