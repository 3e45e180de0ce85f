/*
 * After a 1 s pause, saves the editor item, passing true when auto-edit is on or the editor is in
 * mode 1, and on success posts a saved or updated message with the file name.
 */
package com.download.get.old;

final class StatusMessageThread extends Thread {
    final AEditor editor;

    StatusMessageThread(final AEditor activity) {
        super();
        editor = activity;
    }

    @Override
    public final void run() {
        AppUtils.sleep(1000L);
        if (AEditor.saveItem(editor, (Pref.editAuto) || (editor.mode == 1))) {
            // Errors while building or posting the message are ignored.
            try {
                AppUtils.postText(AppUtils.getResString(AEditor.existingItem == null ? R.string.s2245 : R.string.s2497) + ' ' + AEditor.currentFileName, true);
            } catch (final Throwable th) {
            }
        }
    }
}
