/*
 * When run, hides AEditor's save layout through its static helper.
 */
package com.download.get.old;

final class EditorRestartRunnable implements Runnable {
    
    private final RenameFileThread owner;
    EditorRestartRunnable(RenameFileThread owner) { this.owner = owner; }
    
    @Override
    public final void run() {
        AEditor.hideLayout(AEditor.saveLayout);
    }
    
}
