/*
 * Deletes AEditor.targetFile off the main thread. Only when the delete succeeds does it post an
 * EditorRefreshRunnable through fileNameEdit, to run 100 ms later on the UI thread.
 */
package com.download.get.old;

final class EditorDeleteThread extends Thread {

	final AEditor editor;
	
	EditorDeleteThread(AEditor editor) {
		super();
		this.editor = editor;
	}
	
	@Override
	public final void run() {
		if (AEditor.targetFile.delete()) {
			AEditor.fileNameEdit.postDelayed(new EditorRefreshRunnable(this), 100L);
		}
	}
	
}
