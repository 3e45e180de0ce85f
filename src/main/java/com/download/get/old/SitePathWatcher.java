/*
 * Tracks edits of the site path field the same way as the alias watcher, except that clearing the
 * field while ASite.lastPath is set refills the field with lastPath.
 */
package com.download.get.old;

import android.text.Editable;
import android.text.TextWatcher;

final class SitePathWatcher implements TextWatcher {


    final ASite site;

    SitePathWatcher(final ASite site) {
        super();
        this.site = site;
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        /** do nothing */
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        /** do nothing */
    }

    @Override
    public final void afterTextChanged(final Editable s) {
        ASite.sitePath = s.toString().trim();
        if (ASite.sitePath.length() == 0 && ASite.lastPath.length() != 0) {
            // In this branch the empty text stays in ASite.sitePath, savedPath keeps its old
            // value, and markChanged is not called.
            site.pathField.setText(ASite.lastPath);
        } else {
            if (ASite.sitePath.compareToIgnoreCase(ASite.savedPath) != 0) {
                site.markChanged();
            }
            // savedPath follows every accepted edit, so only an edit that differs from the
            // previous text beyond letter case marks the site changed.
            ASite.savedPath = ASite.sitePath.substring(0);
        }
    }
}
