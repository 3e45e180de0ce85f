/*
 * Handles the picker's confirm button by storing the current folder where the picker was opened
 * for, closing its dialog, and finishing the picker 50 ms later through APathConfirmFinisher.
 */
package com.download.get.old;

import android.view.View;

final class PathConfirmListener implements View.OnClickListener {


    final APath path;

    PathConfirmListener(final APath path) {
        super();
        this.path = path;
    }

    @Override
    public final void onClick(final View clicked) {
        /** set default download or remember last path */
        if (APath.readOnly) {
            // In read-only mode the folder becomes the default download folder and is committed to
            // preferences at once.
            Pref.downDirs = APath.currentDir.substring(0);
            AppUtils.getPrefsEditor().putString("DOWN_DIRS"
                , Pref.downDirs).commit();
        } else {
            // The remembered path is written only when remembering is on and catsFlag is not
            // empty.
            if (Pref.rememberFolder && path.catsFlag.length() != 0) {
                Pref.rememberedPath = APath.currentDir.substring(0);
                AppUtils.getPrefsEditor().putString("REME_PATH"
                    , Pref.rememberedPath).commit();
            }
            APath.addPathToHistory();
            if (APath.useEditorPath) {
                path.savedPath = path.buildFullPath(APath.currentDir);
                AEditor.savePath = path.savedPath.substring(0);
                AEditor.catsFlag = path.catsFlag.substring(0);
            } else {
                ASite.sitePath = APath.currentDir.substring(0);
            }
        }
        DialogHolder.dismiss();
        // Finishing is posted to the view's queue, so it runs after this handler and the dismissal
        // return.
        clicked.postDelayed(new APathConfirmFinisher(this), 50);
    }
}
