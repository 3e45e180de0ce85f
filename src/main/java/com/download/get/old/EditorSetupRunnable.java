package com.download.get.old;

import android.os.Build;
import android.widget.ArrayAdapter;

import com.dv.get.old.download.LinkList;

/**
 * Fills the file name field with saved file names as suggestions and restores its text.
 */
final class EditorSetupRunnable implements Runnable {
    
    final AEditor editor;
    
    
    EditorSetupRunnable(
        final AEditor editor
    ) {
        this.editor = editor;
    }
    
    
    @Override
    public final void run() {
        AEditor.enableButtons();
        // API 11 and up use the platform dropdown row; older versions use the app's own suggestion
        // layout.
        AEditor.fileNameEdit.setAdapter(
            new ArrayAdapter(
                AEditor.currentActivity,
                (
                    Build.VERSION.SDK_INT >= 11
                    ? android.R.layout.simple_dropdown_item_1line
                    : R.layout.suggestion
                ),
                LinkList.getNames()
            )
        );
        AEditor.fileNameEdit.setText(
            AEditor.currentFileName.substring(
                0x00
            )
        );
        // Places the cursor at the end so typing appends to the restored name.
        AEditor.fileNameEdit.setSelection(
            AEditor.fileNameEdit.length()
        );
    }

}
