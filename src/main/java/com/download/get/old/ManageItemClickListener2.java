package com.download.get.old;

import android.preference.Preference;

final class ManageItemClickListener2
  implements Preference.OnPreferenceClickListener
{
  final Pref owner;

  ManageItemClickListener2(Pref paramPref)
  {
    owner = paramPref;
  }

  public final boolean onPreferenceClick(Preference paramPreference)
  {
    // Opens dialog id 6 through Dialogs. The id must match the case Dialogs uses for it.
    Dialogs.showDialog(6);
    return true;
  }
}
