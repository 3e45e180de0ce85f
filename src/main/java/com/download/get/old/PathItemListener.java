/*
 * Handles a pick in the picker's list dialog: one entry opens path dialog 2, and any other entry
 * becomes the saved path and current folder.
 */
package com.download.get.old;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

final class PathItemListener implements AdapterView.OnItemClickListener {


    final APath path;
    private final String[] items;

    PathItemListener(final APath path, final String[] items) {
        super();
        this.path = path;
        this.items = items;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        DialogHolder.dismiss();
        // The entry is matched against a resource string ignoring case, so a difference only in
        // letter case still opens dialog 2.
        if (items[position].compareToIgnoreCase(AppUtils.getResString(R.string.dl_list)) == 0) {
            path.showPathDialog(2);
        } else {
            path.savedPath = path.buildFullPath(items[position]);
            // getBaseFolder gets a true flag only when catsFlag has exactly four characters.
            APath.currentDir = AppUtils.getBaseFolder(path.catsFlag.length() != 0 && path.catsFlag.length() == 4, path.savedPath);
            // mkdirs creates the folder and any missing parents before the list is reloaded from
            // it.
            new File(APath.currentDir).mkdirs();
            path.refreshList();
        }
    }
}
