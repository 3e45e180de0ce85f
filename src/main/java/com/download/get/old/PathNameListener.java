/*
 * Click handler for a new folder name that dismisses the dialog and, if the trimmed input is not
 * empty, appends it to the current folder and reloads the picker.
 */
package com.download.get.old;

import android.view.View;
import android.widget.EditText;

final class PathNameListener implements View.OnClickListener {


    final APath path;
    private final EditText input;

    PathNameListener(final APath path, final EditText input) {
        super();
        this.path = path;
        this.input = input;
    }

    @Override
    public final void onClick(final View clicked) {
        DialogHolder.dismiss();
        if (input.getText().toString().trim().length() > 0) {
            // For example, currentDir /sdcard with the input " music " becomes /sdcard/music.
            APath.currentDir += "/" + input.getText().toString().trim();
            path.onResume();
        }
    }
}
