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
    // An empty local path skips the rename but still posts the completion callback.
    if (item.localPath.length() != 0) {
      // The path must contain "/"; otherwise lastIndexOf returns -1 and substring throws.
      String src_parent = item.localPath.substring(0, item.localPath.lastIndexOf("/"));

      String old_name = src_parent + "/" + oldName;
      String new_name = src_parent + "/" + newName;

      File old_file = new File(old_name);
      File new_file = new File(new_name);

      // A zero length also covers a missing file, so nothing is renamed and the path points at the
      // old name.
      if (old_file.length() == 0) item.localPath = old_name.substring(0);
      else if (old_file.renameTo(new_file)) {

        // For state 2, the record is saved once under the old path with false and again under the
        // new path with true.
        if (item.state == 2) {
          item.localPath = old_name.substring(0);
          AppUtils.updateItem(item, false);
          item.localPath = new_name.substring(0);
          AppUtils.updateItem(item, true);
        } else item.localPath = new_name.substring(0);
      } else {
        // rename failed: keep the old file name
        item.localPath = old_name.substring(0);
        // Restores the old name on the item so it matches the file still on disk.
        item.setUrlAndName(item.url, oldName);
      }
    }
    // Completion is posted to the UI handler after 100 ms, whatever the outcome.
    AEditor.handler.postDelayed(new AdapterSetter(FileRenameThread.this), 100);
  }
}
