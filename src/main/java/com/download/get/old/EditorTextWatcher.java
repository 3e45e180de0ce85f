/*
 * Reacts to edits of the URL field: refreshes editor state and the paste button, fills an empty
 * file name from the URL, and resets the per-link info (web-page flag, suggested name, size and
 * counts). For a URL it shows the URL tools and, when Pref.intrSize allows it, schedules
 * InfoFetchRunnable 100 ms later.
 */
package com.download.get.old;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class EditorTextWatcher implements TextWatcher {
    final AEditor editor;

    EditorTextWatcher(final AEditor activity) {
        editor = activity;
    }

    @Override
    public final void afterTextChanged(final Editable s) {
        final String url = AEditor.getUrlText();
        AEditor.updateState();
        // The paste button shows only when clipboard links exist and the URL differs from them.
        AEditor.serviceButton.setVisibility(AEditor.pasteText.length() != 0 && url.compareTo(AEditor.pasteText) != 0 ? View.VISIBLE : View.GONE);
        // Only an empty name is filled, so a name the user typed survives URL edits.
        if (0 != url.length() && 0 == AEditor.getFileNameText().length()) {
            AEditor.setFileNameText(AppUtils.extractFileName(url));
        }
        // Every URL change discards what was known about the previous link until a new fetch fills
        // it in again.
        Main.setButtonLabel(AEditor.startButton, R.string.delete);
        AEditor.isWebPage = false;
        AEditor.suggestedName = "";
        AEditor.totalBytes = 0L;
        AEditor.partCount = 0;
        AEditor.priority = 0;
        // Text shorter than 7 characters is never passed to isUrl and hides the tools.
        if (url.length() >= 7 && AppUtils.isUrl(url)) {
            AEditor.urlTools.setVisibility(View.VISIBLE);
            // Fetch the link's info in the background when enabled
            if (Pref.intrSize && AEditor.activeItem == null && AEditor.currentItem == null && AppUtils.isNetworkUsable())
                AEditor.urlEdit.postDelayed(new InfoFetchRunnable(this, url), 100L);
        } else {
            AEditor.urlTools.setVisibility(View.GONE);
        }
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }
}
