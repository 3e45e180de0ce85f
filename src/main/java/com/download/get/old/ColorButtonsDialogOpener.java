/*
 * On a preference click, it inflates the six-checkbox layout mulb and labels each box. It loads
 * the boxes in order from Pref.colorButton1 through colorButton6, and gives box n the
 * ColorButtonnListener so that each toggle writes that flag back. The filled view is then shown in
 * a dialog titled s3670.
 */
package com.download.get.old;

import android.preference.Preference;
import android.view.View;
import android.widget.CheckBox;

final class ColorButtonsDialogOpener
  implements Preference.OnPreferenceClickListener
{
  final Pref owner;

  ColorButtonsDialogOpener(Pref pref)
  {
    owner = pref;
  }

  public final boolean onPreferenceClick(Preference preference)
  {
    // A fresh view and a fresh set of listeners are built on every click, so nothing carries over
    // between dialogs.
    View container = owner.getLayoutInflater().inflate(R.layout.mulb, null);
    CheckBox searchBox = (CheckBox)container.findViewById(R.id.mulc00);
    CheckBox addBox = (CheckBox)container.findViewById(R.id.mulc01);
    CheckBox actionsBox = (CheckBox)container.findViewById(R.id.mulc02);
    CheckBox browserBox = (CheckBox)container.findViewById(R.id.mulc03);
    CheckBox settingsBox = (CheckBox)container.findViewById(R.id.mulc04);
    CheckBox getBox = (CheckBox)container.findViewById(R.id.mulc05);
    searchBox.setText(R.string.s3541);
    addBox.setText(R.string.s2461);
    actionsBox.setText(R.string.s2462);
    browserBox.setText(R.string.s2463);
    settingsBox.setText(R.string.s2464);
    getBox.setText(R.string.s2467);
    // States are loaded before any listener is attached, so filling the boxes does not trigger a
    // write back to the preferences.
    searchBox.setChecked(Pref.colorButton1);
    addBox.setChecked(Pref.colorButton2);
    actionsBox.setChecked(Pref.colorButton3);
    browserBox.setChecked(Pref.colorButton4);
    settingsBox.setChecked(Pref.colorButton5);
    getBox.setChecked(Pref.colorButton6);
    searchBox.setOnCheckedChangeListener(new ColorButton1Listener(this));
    addBox.setOnCheckedChangeListener(new ColorButton2Listener(this));
    actionsBox.setOnCheckedChangeListener(new ColorButton3Listener(this));
    browserBox.setOnCheckedChangeListener(new ColorButton4Listener(this));
    settingsBox.setOnCheckedChangeListener(new ColorButton5Listener(this));
    getBox.setOnCheckedChangeListener(new ColorButton6Listener(this));
    Dialogs.showViewDialog(R.string.s3670, container);
    return true;
  }
}
