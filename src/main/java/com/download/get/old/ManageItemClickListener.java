package com.download.get.old;

import android.preference.Preference;

final class ManageItemClickListener
  implements Preference.OnPreferenceClickListener
{
  final Pref owner;

  ManageItemClickListener(Pref paramPref)
  {
    owner = paramPref;
  }

  public final boolean onPreferenceClick(Preference paramPreference)
  {
    // Opens dialog id 5 through Dialogs. The id must match the case Dialogs uses for it.
    Dialogs.showDialog(5);
    return true;
  }
}
