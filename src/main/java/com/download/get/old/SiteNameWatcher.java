/*
 * Reacts to edits of the site name by looking the name up in HostRules. When a rule is found, its
 * values are copied into ASite's saved and current fields and the screen is reloaded, and the save
 * button's image shows whether the typed name equals the rule's pattern exactly.
 */
package com.download.get.old;

import android.text.Editable;
import android.text.TextWatcher;

import com.dv.get.old.download.HostRules;

final class SiteNameWatcher implements TextWatcher {


    final ASite site;

    SiteNameWatcher(final ASite site) {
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
        ASite.siteName = s.toString().trim();
        ASite.currentSite = HostRules.findForUrl(ASite.siteName);
        // With no matching rule, the button takes the first image of the pair picked by theme
        // variant, and all stored values keep their previous contents.
        if (ASite.currentSite == null) {
            site.saveButton.setImageResource(Pref.theme == 0
                ? R.drawable.b_add : R.drawable.h_add);
        } else {
            // A case-insensitive exact match of pattern and name clears the modified flag, while a
            // rule found for a different name sets it and shows the other image pair.
            if (ASite.currentSite.pattern.
                compareToIgnoreCase(ASite.siteName) == 0) {
                site.saveButton.setImageResource(Pref.theme == 0
                    ? R.drawable.b_save : R.drawable.h_save);
                ASite.modified = false;
            } else {
                site.saveButton.setImageResource(Pref.theme == 0
                    ? R.drawable.b_add : R.drawable.h_add);
                ASite.modified = true;
            }
            ASite.savedName = ASite.currentSite.userAgent.substring(0);
            ASite.savedPath = ASite.currentSite.folder.substring(0);
            ASite.savedDepth = ASite.currentSite.connections;
            ASite.savedThreads = ASite.currentSite.threads;
            ASite.savedSpeed = ASite.currentSite.speed;
            // A rule speed of zero falls back to the download speed from preferences.
            if (ASite.savedSpeed == 0) {
                ASite.savedSpeed = Pref.getDownSpeed();
            }
            // The current values are set equal to the saved ones, so a later listener callback
            // that reports the same value finds no difference and does not call markChanged.
            ASite.siteAlias = ASite.savedName.substring(0);
            ASite.sitePath = ASite.savedPath.substring(0);
            ASite.depth = ASite.savedDepth;
            ASite.threads = ASite.savedThreads;
            ASite.speedLimit = ASite.savedSpeed;
            site.onResume();
        }
    }
}
