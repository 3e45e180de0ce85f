/*
 * Renames a download's file on disk in the background, then schedules an AdapterSetter on
 * AEditor's handler after 100 whatever the outcome. The item's localPath is rewritten to match the
 * file that actually remains, and a failed rename also restores the item's old name.
 */
package com.download.get.old;

import com.dv.get.old.download.DownloadItem;
import java.io.File;

final class FileRenameThread extends Thread {
  final AEditor editor;
  private final DownloadItem item;
  private final String oldName;
  private final String newName;

  FileRenameThread(AEditor editor, DownloadItem item, String oldName, String newName) {
    super();
    this.editor = editor;
    this.item = item;
    this.oldName = oldName;
    this.newName = newName;
  }

  @Override
  public final void run() {
    if (item.localPath.length() != 0) {
      // Both paths keep the current file's folder: localPath "/sdcard/dl/a.zip" with names "a.zip"
      // and "b.zip" gives "/sdcard/dl/a.zip" and "/sdcard/dl/b.zip".
      String folder = item.localPath.substring(0, item.localPath.lastIndexOf("/"));

      String oldPath = folder + "/" + oldName;
      String newPath = folder + "/" + newName;

      File oldFile = new File(oldPath);
      File newFile = new File(newPath);

      // A missing or empty old file has length 0, so no rename is tried and the old path is kept.
      if (oldFile.length() == 0) item.localPath = oldPath.substring(0);
      else if (oldFile.renameTo(newFile)) {

        // In state 2 the item is updated twice: first under the old path with false, then under
        // the new path with true.
        if (item.state == 2) {
          item.localPath = oldPath.substring(0);
          AppUtils.updateItem(item, false);
          item.localPath = newPath.substring(0);
          AppUtils.updateItem(item, true);
        } else item.localPath = newPath.substring(0);
      } else {
        // rename failed: keep the old file name
        item.localPath = oldPath.substring(0);
        item.setUrlAndName(item.url, oldName);
      }
    }
    AEditor.handler.postDelayed(new AdapterSetter(FileRenameThread.this), 100);
  }
}
