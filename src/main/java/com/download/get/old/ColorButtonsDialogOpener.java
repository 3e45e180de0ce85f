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
    View localView = owner.getLayoutInflater().inflate(2130903076, null);
    CheckBox localCheckBox1 = (CheckBox)localView.findViewById(2131558667);
    CheckBox localCheckBox2 = (CheckBox)localView.findViewById(2131558668);
    CheckBox localCheckBox3 = (CheckBox)localView.findViewById(2131558669);
    CheckBox localCheckBox4 = (CheckBox)localView.findViewById(2131558670);
    CheckBox localCheckBox5 = (CheckBox)localView.findViewById(2131558671);
    CheckBox localCheckBox6 = (CheckBox)localView.findViewById(2131558672);
    // Labels are plain string resources and are not tied to the stored values.
    localCheckBox1.setText(2131362069);
    localCheckBox2.setText(2131361950);
    localCheckBox3.setText(2131361951);
    localCheckBox4.setText(2131361952);
    localCheckBox5.setText(2131361953);
    localCheckBox6.setText(2131361954);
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
    Dialogs.showViewDialog(2131362082, localView);
    return true;
  }
}
