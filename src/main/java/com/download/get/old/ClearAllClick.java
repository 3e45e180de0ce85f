/*
 * Confirms the clear-all dialog: it wipes every stored preference, shows a notice and exits the
 * app.
 */
package com.download.get.old;

import android.content.DialogInterface;

final class ClearAllClick implements DialogInterface.OnClickListener {
    ClearAllClick() { }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Dialogs.dismiss();
        // commit writes synchronously, so the preferences are already cleared when exitApp runs.
        Pref.prefsEditor.clear().commit();
        AppUtils.notifyResAlways(R.string.done);
        Pref.exitApp(Pref.activity);
    }
}
