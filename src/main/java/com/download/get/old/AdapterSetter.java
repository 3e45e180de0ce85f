package com.download.get.old;

import android.os.Build;
import android.widget.ArrayAdapter;

import com.dv.get.old.download.LinkList;

/**
 * Fills the file-name field of AEditor with name suggestions from LinkList.getNames and keeps the
 * typed text with the cursor at its end. It touches views, so it must run on the thread that owns
 * them.
 */
final class AdapterSetter implements Runnable
{

	final FileRenameThread owner;

	AdapterSetter(FileRenameThread thread)
	{

		owner = thread;

	}

	@Override
	public final void run()
	{

		@SuppressWarnings ("unchecked")
		ArrayAdapter adapter = new ArrayAdapter(
				AEditor.currentActivity,
				Build.VERSION.SDK_INT < 11 ? R.layout.middle_entry : android.R.layout.simple_dropdown_item_1line,
				LinkList.getNames()
		);
		AEditor.fileNameEdit.setAdapter(adapter);
		AEditor.fileNameEdit.setText(AEditor.fileNameEdit.getText());
		// setText leaves the cursor at the start, so the selection is moved back to the end of the
		// text.
		AEditor.fileNameEdit.setSelection(AEditor.fileNameEdit.length());

	}

}
