package com.download.get.old;

import java.io.File;

/**
 * Renames AEditor.targetFile to the given path off the UI thread.
 */
final class RenameFileThread extends Thread
{
  final AEditor owner;
  private final String path;

  RenameFileThread(AEditor activity, String renamedPath)
  {
    owner = activity;
    path = renamedPath;
  }

  public final void run()
  {
    // Only a successful rename posts an EditorRestartRunnable, 100 ms later, to AEditor.handler. A
    // failure produces no callback.
    if (AEditor.targetFile.renameTo(new File(path)))
      AEditor.handler.postDelayed(new EditorRestartRunnable(this), 100L);
  }
}
