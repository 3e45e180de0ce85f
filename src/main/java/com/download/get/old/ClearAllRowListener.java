/*
 * Handles a click on its preference row by opening dialog number 5 through Dialogs.showDialog, and
 * reports the click as handled.
 */
package com.download.get.old;

import android.preference.Preference;

final class ClearAllRowListener
  implements Preference.OnPreferenceClickListener
{
  final Pref owner;

  ClearAllRowListener(Pref pref)
  {
    owner = pref;
  }

  public final boolean onPreferenceClick(Preference preference)
  {
    Dialogs.showDialog(5);
    return true;
  }
}
