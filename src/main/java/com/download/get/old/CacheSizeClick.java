/*
 * Confirms the clear-cache dialog, closes it and shows a notice with the size that
 * BackupHelper.deleteCacheFiles returns.
 */
package com.download.get.old;

import android.content.DialogInterface;

import com.dv.get.old.download.BackupHelper;

final class CacheSizeClick implements DialogInterface.OnClickListener {
    CacheSizeClick() { }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Dialogs.dismiss();
        // The scan starts from the cache directory's parent, the app's data folder.
        AppUtils.notifyText(AppUtils.getResString(R.string.deleted) + " "
            + AppUtils.formatSize(BackupHelper.deleteCacheFiles(AppUtils.appContext.getCacheDir().getParentFile())));
    }
}
