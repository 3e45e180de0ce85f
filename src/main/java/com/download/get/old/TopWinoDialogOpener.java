/*
 * On a preference click, it inflates mulb, labels its six boxes and loads them from the
 * Pref.topWino flags. It attaches the matching TopWino listener to each box, then shows the view
 * in a dialog titled stngsDownNpW.
 */
package com.download.get.old;

import android.preference.Preference;
import android.view.View;
import android.widget.CheckBox;

final class TopWinoDialogOpener
  implements Preference.OnPreferenceClickListener
{
  final Pref owner;

  TopWinoDialogOpener(Pref pref)
  {
    owner = pref;
  }

  public final boolean onPreferenceClick(Preference preference)
  {
    View container = owner.getLayoutInflater().inflate(R.layout.mulb, null);
    CheckBox percentBox = (CheckBox)container.findViewById(R.id.mulc00);
    CheckBox sizeBox = (CheckBox)container.findViewById(R.id.mulc01);
    CheckBox speedBox = (CheckBox)container.findViewById(R.id.mulc02);
    CheckBox downloadedBox = (CheckBox)container.findViewById(R.id.mulc03);
    CheckBox elapsedBox = (CheckBox)container.findViewById(R.id.mulc04);
    CheckBox remainingBox = (CheckBox)container.findViewById(R.id.mulc05);
    percentBox.setText(R.string.notAddPa);
    sizeBox.setText(R.string.notAddAg);
    speedBox.setText(R.string.notAddLi);
    downloadedBox.setText(R.string.notAddPf);
    elapsedBox.setText(R.string.notAddSe);
    remainingBox.setText(R.string.notAddSa);
    // Flags are loaded before the listeners are attached, so filling the boxes writes nothing
    // back.
    percentBox.setChecked(Pref.topWino1);
    // By position, the boxes map to topWino1, 3, 4, 2, 5 and 6. Each box's initial state and its
    // listener use the same flag, so changing one line without the other would save that box under
    // the wrong key.
    sizeBox.setChecked(Pref.topWino3);
    speedBox.setChecked(Pref.topWino4);
    downloadedBox.setChecked(Pref.topWino2);
    elapsedBox.setChecked(Pref.topWino5);
    remainingBox.setChecked(Pref.topWino6);
    percentBox.setOnCheckedChangeListener(new TopWino1Listener(this));
    sizeBox.setOnCheckedChangeListener(new TopWino3Listener(this));
    speedBox.setOnCheckedChangeListener(new TopWino4Listener(this));
    downloadedBox.setOnCheckedChangeListener(new TopWino2Listener(this));
    elapsedBox.setOnCheckedChangeListener(new TopWino5Listener(this));
    remainingBox.setOnCheckedChangeListener(new TopWino6Listener(this));
    Dialogs.showViewDialog(R.string.stngsDownNpW, container);
    return true;
  }
}
