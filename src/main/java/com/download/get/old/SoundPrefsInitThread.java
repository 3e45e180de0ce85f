/*
 * Builds the sound section of a preference screen on a background thread. After a short pause it
 * resolves the three sound values through AppUtils.prepareRingtone and stores them back in Pref.
 * It then adds an on/off checkbox and three sound entries to the given screen. Any failure while
 * adding the entries is swallowed, so the screen may end up partly filled.
 */
package com.download.get.old;

import android.preference.PreferenceScreen;

import com.dv.get.old.pref.CheckBoxPref;

final class SoundPrefsInitThread extends Thread {

    final Pref pref;
    private final PreferenceScreen screen;


    SoundPrefsInitThread(
        final Pref pref,
        final PreferenceScreen screen
    ) {
        super();
        this.pref = pref;
        this.screen = screen;
    }

    @Override
    public final void run() {
        // Pauses 100 ms first. Each prepareRingtone call gets a raw sound, a title string, the key
        // and the current value, and its result replaces that Pref field.
        AppUtils.sleep(
            100L
        );
        Pref.soundAdded = AppUtils.prepareRingtone(
            R.raw.info1,
            R.string.statSettAdd,
            "SOND_ADD",
            Pref.soundAdded
        );
        Pref.soundFinished = AppUtils.prepareRingtone(
            R.raw.info2,
            R.string.statSettFin,
            "SOND_FUL",
            Pref.soundFinished
        );
        Pref.soundError = AppUtils.prepareRingtone(
            R.raw.warning,
            R.string.statSettErr,
            "SOND_ERR",
            Pref.soundError
        );
        try {
            // The SOND_FLAG checkbox is added first because the three entries below name it as
            // their dependency by key.
            new CheckBoxPref(
                Pref.activity
            ).setup(
                screen,
                R.string.statSettSoun,
                0x00,
                "SOND_FLAG",
                Pref.soundFlag
            );
            // An empty sound value shows the statSettNone string as the summary; any other value
            // shows the name AppUtils.queryDisplayName finds for it.
            Pref.soundPrefs(
                pref
            ).setup(
                screen,
                R.string.statSettAdd,
                (
                    Pref.soundAdded.length() == 0
                        ? pref.getString(
                            R.string.statSettNone
                        )
                        : AppUtils.queryDisplayName(
                            Pref.soundAdded
                        )
                ),
                "SOND_ADD",
                Pref.soundAdded
            ).setDependency(
                "SOND_FLAG"
            );
            Pref.soundPrefs(
                pref
            ).setup(
                screen,
                R.string.statSettFin,
                (
                    Pref.soundFinished.length() == 0
                        ? pref.getString(
                            R.string.statSettNone
                        )
                        : AppUtils.queryDisplayName(
                            Pref.soundFinished
                        )
                ),
                "SOND_FUL",
                Pref.soundFinished
            ).setDependency(
                "SOND_FLAG"
            );
            Pref.soundPrefs(
                pref
            ).setup(
                screen,
                R.string.statSettErr,
                (
                    Pref.soundError.length() == 0
                        ? pref.getString(
                            R.string.statSettNone
                        )
                        : AppUtils.queryDisplayName(
                            Pref.soundError
                        )
                ),
                "SOND_ERR",
                Pref.soundError
            ).setDependency(
                "SOND_FLAG"
            );
        } catch (Throwable ignored) {
        }
    }

}
