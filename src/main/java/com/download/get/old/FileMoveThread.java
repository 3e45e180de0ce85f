/*
 * Moves a download's file on a background thread from editor.oldPath to editor.newPath, then
 * renames it from editor.oldName to editor.newName inside its folder. A move tries File.renameTo
 * first and falls back to a copy followed by a delete, reporting progress through task.phase and
 * task.downloadedBytes; setting phase 17 from elsewhere cancels the copy. For items in state 2
 * each successful move or rename is recorded by updating the item once under the old path and once
 * under the new one. At the end phase goes to -1 and the download starts if requested and the item
 * is not in state 2.
 */
package com.download.get.old;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import com.dv.get.old.download.DownloadItem;

final class FileMoveThread extends Thread {
    private final DownloadItem task;
    /**
     * When true, the download is started at the end unless the item is in state 2.
     */
    private final boolean autoStart;
    final AEditor editor;

    FileMoveThread(final AEditor activity, final DownloadItem item, final boolean start) {
        super();
        editor = activity;
        task = item;
        autoStart = start;
    }

    // Moves the file to its new path (copying it when a rename fails), then applies a name change.
    @Override
    public final void run() {
        // Labeled so a failure to open the streams can jump past the rest of the move straight to
        // the rename step; paths equal ignoring case mean no move.
        move:
        if (editor.newPath.compareToIgnoreCase(editor.oldPath) != 0) {
            // The target's parent folders are created before the rename or the copy.
            new File(editor.newPath.substring(0, editor.newPath.lastIndexOf("/"))).mkdirs();
            final File from = new File(editor.oldPath);
            final File to = new File(editor.newPath);

            if (from.renameTo(to)) {
                // localPath is set to the old path for the update with false, then to the new path
                // for the update with true.
                if (task.state == 2) {
                    task.localPath = editor.oldPath.substring(0);
                    AppUtils.updateItem(task, false);
                    task.localPath = editor.newPath.substring(0);
                    AppUtils.updateItem(task, true);
                }
                AppUtils.postText(new StringBuilder(String.valueOf(AppUtils.getResString(R.string.new10)))
                        .append(' ').append(task.fileName).toString(), true);
            } else {
                // Falls back to a copy. existingBytes holds the source size here, and an empty source
                // is not copied.
                task.existingBytes = from.length();
                // An empty or missing source gives length 0, so nothing is copied and localPath is
                // left as it was.
                if (task.existingBytes != 0L) {
                    // Free space is checked on the target's folder.
                    if (AppUtils.getFreeSpace(to.getParent()) < task.existingBytes) {
                        // Too little room abandons the move and keeps localPath on the old file.
                        AppUtils.postText(new StringBuilder(String.valueOf(AppUtils.getResString(R.string.download_no_space)))
                                .append(' ').append(task.fileName).toString(), true);
                        task.localPath = editor.oldPath.substring(0);
                    } else {
                        InputStream is = null;
                        OutputStream os;
                        // Both streams open in one try; if either fails, the input is closed, a
                        // failure is posted and break move skips to the rename step.
                        try {
                            is = new FileInputStream(from);
                            os = new FileOutputStream(to);
                        } catch (final Throwable e) {
                            // If the input itself failed to open, is is still null and the
                            // exception from close is swallowed here.
                            try {
                                is.close();
                            } catch (final Throwable th) {
                            }
                            AppUtils.postText(new StringBuilder(String.valueOf(AppUtils.getResString(R.string.new13)))
                                    .append(' ').append(task.fileName).toString(), true);
                            task.localPath = editor.oldPath.substring(0);
                            break move;
                        }
                        // Phase 15 marks a copy in progress, and downloadedBytes counts bytes
                        // written so far out of existingBytes.
                        task.phase = 15;
                        // Copies in 65536-byte chunks with a 12 ms pause after each, so a 1 MiB
                        // file takes 16 chunks and at least about 192 ms of pauses.
                        final byte[] buf = new byte[65536];
                        task.downloadedBytes = 0L;
                        while (true) {
                            try {
                                int len = is.read(buf);
                                // End of input: close both streams, record the move for state 2,
                                // then set phase 16 and delete the source.
                                if (len == -1) {
                                    try {
                                        is.close();
                                    } catch (final Throwable th) {
                                    }
                                    try {
                                        os.flush();
                                        os.close();
                                    } catch (final Throwable th) {
                                    }
                                    if (task.state == 2) {
                                        task.localPath = editor.oldPath.substring(0);
                                        AppUtils.updateItem(task, false);
                                        task.localPath = editor.newPath.substring(0);
                                        AppUtils.updateItem(task, true);
                                    }
                                    task.phase = 16;
                                    // The source is deleted only after a full copy, so any earlier
                                    // failure leaves the original in place.
                                    from.delete();
                                    break;
                                }
                                os.write(buf, 0, len);
                                task.downloadedBytes += len;
                                AppUtils.sleep(12L);
                                // phase 17 cancels the copy
                                if (task.phase == 17)
                                    throw new Throwable();
                            } catch (final Throwable th) {
                                // A read or write error or a cancel lands here: both streams are
                                // closed, the partial target is deleted and localPath returns to
                                // the old file.
                                try {
                                    is.close();
                                } catch (final Throwable thh) {
                                }
                                try {
                                    os.close();
                                } catch (final Throwable thh) {
                                }
                                // A cancel (phase already 17) is silent; other errors post a
                                // failure message.
                                if (task.phase != 17) {
                                    AppUtils.postText(new StringBuilder(String.valueOf(AppUtils.getResString(R.string.new13)))
                                            .append(' ').append(task.fileName).toString(), true);
                                }
                                task.localPath = editor.oldPath.substring(0);
                                // Phase ends at 17 for both a cancel and an error.
                                task.phase = 17;
                                to.delete();
                                break;
                            }
                        }
                    }
                }
            }
        }
        // The rename step builds both paths in the folder of task.localPath as it stands after the
        // move step.
        if (editor.newName.compareToIgnoreCase(editor.oldName) != 0) {
            // Phase 13 marks the rename.
            task.phase = 13;
            String folder = task.localPath.substring(0, task.localPath.lastIndexOf("/"));
            editor.oldPath = new StringBuilder(String.valueOf(folder)).append('/').append(editor.oldName).toString();
            editor.newPath = new StringBuilder(String.valueOf(folder)).append('/').append(editor.newName).toString();
            final File from = new File(editor.oldPath);
            final File to = new File(editor.newPath);
            // A missing or empty file has length 0 and is not renamed; localPath points at the old
            // name.
            if (from.length() == 0L) {
                task.localPath = editor.oldPath.substring(0);
            } else if (from.renameTo(to)) {
                if (task.state == 2) {
                    task.localPath = editor.oldPath.substring(0);
                    AppUtils.updateItem(task, false);
                    task.localPath = editor.newPath.substring(0);
                    AppUtils.updateItem(task, true);
                } else {
                    task.localPath = editor.newPath.substring(0);
                }
            } else {
                AppUtils.postText(new StringBuilder(String.valueOf(AppUtils.getResString(R.string.new14)))
                        .append(' ').append(task.fileName).toString(), true);
                // On failure the item keeps the old path and gets the old name back through
                // setUrlAndName with its unchanged URL.
                task.localPath = editor.oldPath.substring(0);
                task.setUrlAndName(task.url, editor.oldName);
            }
        }

        // The phase is cleared to -1 whatever the outcome above.
        task.phase = -1;
        if ((autoStart) && (task.state != 2))
            task.startDownload();
    }
}
