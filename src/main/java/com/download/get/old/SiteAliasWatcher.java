/*
 * Tracks edits of the alias field: the trimmed text becomes ASite.siteAlias, and a
 * case-insensitive difference from savedName marks the site changed.
 */
package com.download.get.old;

import android.text.Editable;
import android.text.TextWatcher;

final class SiteAliasWatcher implements TextWatcher {


    final ASite site;

    SiteAliasWatcher(final ASite site) {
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
        ASite.siteAlias = s.toString().trim();
        if (ASite.siteAlias.compareToIgnoreCase(ASite.savedName) != 0) {
            site.markChanged();
        }
        // Because savedName follows every edit, each comparison is against the previous text, so a
        // case-only edit such as "Name" to "name" does not mark a change.
        ASite.savedName = ASite.siteAlias.substring(0);
    }
}
