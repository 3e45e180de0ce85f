/*
 * Shows list dialogs for the site screen and keeps the shown dialog so that the item listeners can
 * dismiss it. Type 1 lists the patterns of all type-0 HostRules entries, type 2 lists the browser
 * names, and any other type shows nothing.
 */
package com.download.get.old;

import android.app.AlertDialog;

import com.dv.get.old.download.HostEntry;
import com.dv.get.old.download.HostRules;

import java.util.ArrayList;
import java.util.List;

final class SiteDialogs {


    private static AlertDialog dialog;

    /** dismiss the held dialog */
    public static void dismiss() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Throwable e) {
            }
        }
        // The reference is cleared even when closing threw, so a second dismiss call does nothing.
        dialog = null;
    }

    public static void showDialog(final int type) {
        // Nothing is shown when the site activity is absent or finishing, because a dialog needs a
        // live window to attach to.
        if (ASite.currentActivity == null || ASite.currentActivity.isFinishing()) {
            return;
        }
        if (type == 1) {
            /** show list of saved sites */
            final List<String> list = new ArrayList<String>();
            for (final HostEntry entry : (List<HostEntry>) HostRules.listByType(0)) {
                list.add(entry.pattern);
            }
            // The same array is passed to the item listener, so a clicked position maps straight
            // to a pattern.
            final String[] items = list.toArray(new String[list.size()]);
            // With no saved sites no dialog opens, and the held dialog keeps whatever value it had
            // before.
            if (items.length != 0) {
                dialog = Main.showListDialog(ASite.currentActivity, items, new ASiteListItemClickListener(items));
            }
        } else if (type == 2) {
            /** show list of browser user agents */
            dialog = Main.showListDialog(ASite.currentActivity, AppUtils.browserNames, new ASiteDefaultItemClickListener());
        }
    }
}
