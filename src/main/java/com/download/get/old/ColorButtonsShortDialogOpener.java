/*
 * Works like the full color-button dialog, but on three boxes only. The last three boxes of mulb
 * are hidden, and the first three are loaded from and bound to Pref.colorButton11 through
 * colorButton13 through their own listeners. The view is shown in a dialog titled s3670.
 */
package com.download.get.old;

import android.preference.Preference;
import android.view.View;
import android.widget.CheckBox;

final class ColorButtonsShortDialogOpener
  implements Preference.OnPreferenceClickListener
{
  final Pref owner;

  ColorButtonsShortDialogOpener(Pref pref)
  {
    owner = pref;
  }

  public final boolean onPreferenceClick(Preference preference)
  {
    View container = owner.getLayoutInflater().inflate(R.layout.mulb, null);
    CheckBox searchBox = (CheckBox)container.findViewById(R.id.mulc00);
    CheckBox addBox = (CheckBox)container.findViewById(R.id.mulc01);
    CheckBox actionsBox = (CheckBox)container.findViewById(R.id.mulc02);
    // GONE removes these boxes from the layout entirely, so the dialog shows exactly three rows
    // and leaves no blank space.
    container.findViewById(R.id.mulc03).setVisibility(View.GONE);
    container.findViewById(R.id.mulc04).setVisibility(View.GONE);
    container.findViewById(R.id.mulc05).setVisibility(View.GONE);
    searchBox.setText(R.string.s3541);
    addBox.setText(R.string.s2461);
    actionsBox.setText(R.string.s2462);
    // States are set before the listeners are attached, so loading them saves nothing.
    searchBox.setChecked(Pref.colorButton11);
    addBox.setChecked(Pref.colorButton12);
    actionsBox.setChecked(Pref.colorButton13);
    searchBox.setOnCheckedChangeListener(new ColorButton11Listener(this));
    addBox.setOnCheckedChangeListener(new ColorButton12Listener(this));
    actionsBox.setOnCheckedChangeListener(new ColorButton13Listener(this));
    Dialogs.showViewDialog(R.string.s3670, container);
    return true;
  }
}
