/*
 * On a preference click, it shows four boxes of mulb as two pairs, loaded from Pref.colorWini1
 * through colorWini4, in a dialog titled s3172. Each box's listener is also given the other box of
 * its pair.
 */
package com.download.get.old;

import android.preference.Preference;
import android.view.View;
import android.widget.CheckBox;

final class WinoColorDialogOpener
  implements Preference.OnPreferenceClickListener
{
  final Pref owner;

  WinoColorDialogOpener(Pref pref)
  {
    owner = pref;
  }

  public final boolean onPreferenceClick(Preference preference)
  {
    View container = owner.getLayoutInflater().inflate(R.layout.mulb, null);
    CheckBox lightBackBox = (CheckBox)container.findViewById(R.id.mulc00);
    CheckBox darkBackBox = (CheckBox)container.findViewById(R.id.mulc01);
    CheckBox darkTextBox = (CheckBox)container.findViewById(R.id.mulc02);
    CheckBox lightTextBox = (CheckBox)container.findViewById(R.id.mulc03);
    // Only four of the six boxes in the shared layout are used; GONE removes the other two from
    // the dialog.
    container.findViewById(R.id.mulc04).setVisibility(View.GONE);
    container.findViewById(R.id.mulc05).setVisibility(View.GONE);
    lightBackBox.setText(R.string.s3173);
    darkBackBox.setText(R.string.s3174);
    darkTextBox.setText(R.string.s3175);
    lightTextBox.setText(R.string.s3176);
    // States are loaded before the listeners are attached, so filling the boxes writes nothing
    // back and does not flip any partner box.
    lightBackBox.setChecked(Pref.colorWini1);
    darkBackBox.setChecked(Pref.colorWini2);
    darkTextBox.setChecked(Pref.colorWini3);
    lightTextBox.setChecked(Pref.colorWini4);
    // each pair of boxes is mutually exclusive
    lightBackBox.setOnCheckedChangeListener(new WinoColor1Listener(this, darkBackBox));
    // Boxes one and two form one pair over colorWini1 and colorWini2, and boxes three and four
    // form the other pair over colorWini3 and colorWini4.
    darkBackBox.setOnCheckedChangeListener(new WinoColor2Listener(this, lightBackBox));
    darkTextBox.setOnCheckedChangeListener(new WinoColor3Listener(this, lightTextBox));
    lightTextBox.setOnCheckedChangeListener(new WinoColor4Listener(this, darkTextBox));
    Dialogs.showViewDialog(R.string.s3172, container);
    return true;
  }
}
