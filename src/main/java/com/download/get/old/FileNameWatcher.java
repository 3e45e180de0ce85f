/*
 * Reacts to edits of the file-name field: updates editor state and the name reset button, and for
 * a new entry (no activeItem) with both URL and name works out the target path and checks it for
 * clashes. A name already in LinkList shows the rename panel, an existing non-empty file shows the
 * save panel, and otherwise both panels hide and the URL field gets its configured line count. The
 * confirm button's label follows the same checks.
 */
package com.download.get.old;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.io.File;

import com.dv.get.old.download.DownloadItem;
import com.dv.get.old.download.HostRules;
import com.dv.get.old.download.LinkList;

final class FileNameWatcher implements TextWatcher {
    final AEditor editor;

    FileNameWatcher(final AEditor activity) {
        editor = activity;
    }

    @Override
    public final void afterTextChanged(final Editable s) {
        final String name = AEditor.getFileNameText();
        AEditor.updateState();
        // Shown when the name differs from the URL's file name (with a URL present) or from a
        // non-empty suggested name; a name "x.zip" matching the URL's extracted name, with no
        // suggestion, hides it.
        AEditor.nameResetButton.setVisibility(AEditor.getUrlText().length() != 0 && name.compareTo(AppUtils.extractFileName(AEditor.getUrlText())) != 0
                || AEditor.suggestedName.length() != 0 && name.compareTo(AEditor.suggestedName) != 0 ? View.VISIBLE : View.GONE);
        if (AEditor.activeItem == null && name.length() != 0 && AEditor.getUrlText().length() != 0) {
            // A throwaway item lets HostRules pick the folder for this URL and name, and supplies
            // catsFlag.
            final DownloadItem probe =
                    new DownloadItem().setUrlAndName(AEditor.getUrlText(), name);
            AEditor.filePath = new StringBuilder(String.valueOf(HostRules.getFolder(probe))).append('/')
                    .append(name).toString();
            AEditor.catsFlag = probe.catsFlag;
            AEditor.existingItem = LinkList.findByName(name);
            Main.setButtonLabel(AEditor.confirmButton,
                    AEditor.existingItem == null ? R.string.save_base : R.string.s2495);
            AEditor.targetFile = new File(AEditor.filePath);
            // Warn when the name is already in the list or the file already exists
            if (AEditor.existingItem != null) {
                AEditor.urlEdit.setMaxLines(1);
                AEditor.fileNameEdit.dismissDropDown();
                // The notice is raised only when the panel was hidden before, so more typing with
                // the clash still present does not repeat it.
                if (AEditor.renameLayout.getVisibility() == View.GONE) {
                    final DownloadItem linkItem = LinkList.findByLink(AEditor.getUrlText());
                    // The message differs when the URL itself is also found in the list.
                    AppUtils.notifyResAlways(linkItem == null ? R.string.s2791
                            : R.string.down19);
                }
                AEditor.renameLayout.setVisibility(View.VISIBLE);
                AEditor.saveLayout.setVisibility(View.GONE);
            } else if (AEditor.targetFile.isFile() && AEditor.targetFile.length() > 0L) {
                AEditor.urlEdit.setMaxLines(1);
                AEditor.fileNameEdit.dismissDropDown();
                AEditor.renameLayout.setVisibility(View.GONE);
                // Same rule as above for the save panel's notice.
                if (AEditor.saveLayout.getVisibility() == View.GONE) {
                    AppUtils.notifyResAlways(R.string.s2792);
                }
                AEditor.saveLayout.setVisibility(View.VISIBLE);
            } else {
                // No clash: the URL field gets back its line count from resources.
                AEditor.urlEdit.setMaxLines(AppUtils.appContext.getResources()
                        .getInteger(R.integer.url_line_count));
                AEditor.renameLayout.setVisibility(View.GONE);
                AEditor.saveLayout.setVisibility(View.GONE);
            }
        } else {
            // An existing entry, or a missing URL or name, gets the edit label and skips the
            // checks.
            Main.setButtonLabel(AEditor.confirmButton, R.string.edtedit);
        }
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }
}
