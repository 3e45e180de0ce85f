/*
 * Decides whether a notice screen should open for a row tag and then shows it. checkNote keeps the
 * tag in the shared static field note, and onCreate later reads that field to pick the title and
 * to tag the OK button. The tag's type, 1 to 5, selects both the preference flag in checkNote and
 * the title string in onCreate.
 */
package com.download.get.old;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class ANote extends Activity {
	
	/**
	 * Set by checkNote and read by onCreate; it stays null until checkNote first sees a checked
	 * tag.
	 */
	private static ViewTag note;

	//***************************        PUBLIC             ***************************//
	
	public static boolean checkNote(ViewTag rowTag) {
		boolean proceed = true;
		
		// An unchecked tag never opens a notice and always returns true.
		if (rowTag.checked){
			
			note = rowTag;
			
			switch (note.type){
			// Each type takes its checked value from its own preference flag, so a false flag
			// suppresses that notice.
			case 1: note.checked = 
					Pref.noteBigSize; 		break;
			case 2: note.checked = 
					Pref.noteBadLink; 		break;
			case 3: note.checked = 
					Pref.noteSetBrow; 		break;
			case 4: note.checked = 
					Pref.noteUrlBrow; 		break;
			case 5: note.checked = 
					Pref.noteSmartDl; 		break;
			}
		
			if (note.checked) {
				// Returning false tells the caller the notice has opened instead of letting it go
				// on.
				new OpenNoteThread().start();
				proceed = false;
			}
			// Cleared after the test, so the shared tag never stays checked.
			note.checked = false;
		}
		return proceed; 
	}

	//***************************     ACTIVITY LIFECYCLE        ***************************//
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		AppUtils.startBackService(getApplicationContext());
		
		this.setTheme(AppUtils.getStyleRes());
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		try{
			setContentView(R.layout.pref_add);
		} catch (Throwable t){
			finish();
			return;
		}
		// Without a stored tag or with type 0 there is nothing to show, so the screen closes.
		if (note == null) finish();
		else {
			if (note.type == 0) finish();
			else {
				
				String title = "";
				switch (note.type){
				case 1: title = AppUtils.getResString(R.string.block_add); 
						break;
				case 2: title = AppUtils.getResString(R.string.block_rem);
						break;
				case 3: title = AppUtils.getResString(R.string.msg_exception);
						break;
				case 4: title = AppUtils.getResString(R.string.statistics);
						break;
				case 5: title = AppUtils.getResString(R.string.info);
						break;
				}
				
				TextView message = (TextView)  findViewById(R.id.pref_des);
				message.setText(title);
				Button okButton = (Button) findViewById(R.id.pref_ok);
				Main.setButtonLabel(okButton, R.string.get_that);
				Main.setButtonEnabledStyle(okButton , true);
				// The dismiss listener gets the tag through the button's tag.
				okButton.setTag(note);
				okButton.setOnClickListener(new NoteDismissClickListener(this));
				
			}
		}
	}
}
