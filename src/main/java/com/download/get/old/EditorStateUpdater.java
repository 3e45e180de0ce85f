/*
 * Applies AEditor.currentItem to the editor: copies totalBytes, rangeIgnored, sendReferer and
 * isWebPage into the static editor state, then refreshes the name reset button, file name,
 * progress indicator and size label. It also warns when the size exceeds free space, posts the
 * item's description in state 4, and relabels the start button for a web page.
 */
package com.download.get.old;

import android.view.View;

import com.dv.get.old.download.HostRules;

final class EditorStateUpdater implements Runnable {
    EditorStateUpdater() {
    }

    public final void run() {
        // Any missing view or item aborts the update and clears currentItem.
        if ((AEditor.currentItem == null) || (AEditor.startButton == null) || (AEditor.infoProgress == null) || (AEditor.nameResetButton == null) || (AEditor.sizeText == null)) {
            AEditor.currentItem = null;
            return;
        }

        AEditor.totalBytes = AEditor.currentItem.totalBytes;
        AEditor.partCount = AEditor.currentItem.rangeIgnored;
        AEditor.priority = AEditor.currentItem.sendReferer;
        AEditor.isWebPage = AEditor.currentItem.isWebPage;

        // An empty captured name is refilled from the field so the comparisons below have a value.
        if (AEditor.currentFileName.length() == 0)
            AEditor.currentFileName = AEditor.getFileNameText();
        // A non-empty suggested name from the fetched item is used; otherwise the
        // name comes from the URL.
        if (AEditor.currentItem.suggestedName.length() == 0)
            AEditor.suggestedName = AppUtils.extractFileName(AEditor.getUrlText());
        else {
            AEditor.suggestedName = AEditor.currentItem.suggestedName;
        }
        // The reset button is hidden only when the current name equals both the suggested name and
        // the URL's file name; any difference shows it.
        AEditor.nameResetButton.setVisibility(AEditor.currentFileName.compareTo(AEditor.suggestedName) == 0 ? (AEditor.currentFileName.compareTo(AppUtils.extractFileName(AEditor.getUrlText())) != 0 ? View.VISIBLE : View.GONE) : View.VISIBLE);

        // When the name field gives extension index 0 and the suggested name does not, the
        // suggested name replaces the field.
        if ((AppUtils.getExtensionIndex(AEditor.getFileNameText()) == 0) && (AppUtils.getExtensionIndex(AEditor.suggestedName) != 0))
            AEditor.setFileNameText(AEditor.suggestedName);
        AEditor.infoProgress.setVisibility(View.GONE);

        if (AEditor.totalBytes != 0L) {
            long freeSpace = AppUtils.getFreeSpace(HostRules.getFolder(AEditor.currentItem));
            // The label reads " (size/free)", or " (size)" alone when getFreeSpace returns
            // Long.MAX_VALUE.
            AEditor.sizeText.setText(new StringBuilder(" (").append(AppUtils.formatSize(AEditor.totalBytes))
                    .append(freeSpace != Long.MAX_VALUE ? '/' + AppUtils.formatSize(freeSpace) : "").append(')').toString());
            AEditor.sizeText.setVisibility(View.VISIBLE);
            // Free space is taken on the item's folder from HostRules; a larger size only raises a
            // notice and does not stop anything.
            if (AEditor.totalBytes > freeSpace) {
                AppUtils.notifyResAlways(R.string.download_no_space);
            }
        }
        // In state 4 the item's description is posted as a message.
        if (AEditor.currentItem.state == 4) {
            AppUtils.postText(AEditor.currentItem.description, true);
        }
        // A web page changes the start button's label and rechecks the web note.
        if (AEditor.currentItem.isWebPage) {
            Main.setButtonLabel(AEditor.startButton, R.string.s2463);
            if (AEditor.notesEnabled)
                AEditor.notesEnabled = ANote.checkNote(AEditor.urlBrowNote);
        }
    }
}
