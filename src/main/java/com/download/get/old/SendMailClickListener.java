/*
 * On a preference click, it builds a SENDTO intent with a mailto address taken from resource
 * act44. The subject is the app name, a space and AppUtils.getAppVersion(). The intent is then
 * handed to AppUtils.startIntentThread.
 */
package com.download.get.old;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

final class SendMailClickListener
  implements Preference.OnPreferenceClickListener
{
  final Pref owner;

  SendMailClickListener(Pref pref)
  {
    owner = pref;
  }

  public final boolean onPreferenceClick(Preference preference)
  {
    Intent intent = new Intent("android.intent.action.SENDTO");
    intent.setData(Uri.fromParts("mailto", AppUtils.getResString(R.string.act44), null));
    intent.putExtra("android.intent.extra.SUBJECT", AppUtils.getResString(R.string.app_name) + " " + AppUtils.getAppVersion());
    AppUtils.startIntentThread(intent);
    return true;
  }
}
