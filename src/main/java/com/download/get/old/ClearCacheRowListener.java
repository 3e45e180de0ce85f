/*
 * Handles a click on its preference row by opening dialog number 6 through Dialogs.showDialog, and
 * reports the click as handled.
 */
package com.download.get.old;

import android.preference.Preference;

final class ClearCacheRowListener
  implements Preference.OnPreferenceClickListener
{
  final Pref owner;

  ClearCacheRowListener(Pref pref)
  {
    owner = pref;
  }

  public final boolean onPreferenceClick(Preference preference)
  {
    Dialogs.showDialog(6);
    return true;
  }
}
