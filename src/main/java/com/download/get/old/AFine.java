/*
 * Settings screen for one download's user agent, thread count and speed, fed by AEditor's shared
 * static state. Each value comes from the editor's override, else from the host rule matching the
 * URL's host, else from preferences. The results stay in static fields that the listeners update.
 * The screen closes at once if the layout fails or the editor has no URL or name.
 */
package com.download.get.old;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dv.get.old.download.HostEntry;
import com.dv.get.old.download.HostRules;

public class AFine extends Activity {
	/**
	 * Working values changed by the listeners; seeded from AEditor, with defaults filling empty or
	 * zero entries.
	 */
	public static String customName;
	public static int selectedThreads;
	public static int selectedSpeed;
	
	/**
	 * Defaults from the matching host rule or from preferences.
	 */
	public static int defaultThreads;
	public static int defaultSpeed;
	public static String defaultName;
	
	private static String sourceUrl;
	private static String sourceName;
	
	private static HostEntry hostRule;
	
	static Activity fineActivity;
	static EditText nameEdit;
	private SeekBar threadSeekBar;
	private SeekBar speedSeekBar;
    TextView threadLabel;
    TextView speedLabel;
    private Button confirmButton;
	private Button cancelButton;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        AppUtils.startBackService(getApplicationContext());
        setTheme(AppUtils.getStyleRes());
        super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	try {
	    	setContentView(R.layout.layout_settings);
    	} catch (Throwable t) {
    		finish();
    		return;
    	}
		
		if (AEditor.currentFileName == null || AEditor.currentUrl == null) {
    		finish();
    		return;
		}

		fineActivity = this;

		if (AppUtils.customUserAgent == null) {
	    	try {
				AppUtils.customUserAgent = new WebView(fineActivity).getSettings().getUserAgentString();
			} catch (Throwable t) {
				AppUtils.customUserAgent = AppUtils.userAgents[0];
			}
		}

		((TextView) findViewById(R.id.text_name)).setText(AppUtils.getResString(R.string.preference_set_name) + ":");
		((ImageButton) findViewById(R.id.service_button2)).setImageResource(Pref.theme == 0 ? R.drawable.service_button_classic : R.drawable.service_button);
		((ImageButton) findViewById(R.id.service_button2)).setOnClickListener(new ShowDialogClickListener(this));
		nameEdit = (EditText) findViewById(R.id.name_edit);
    	Main.styleEditText(nameEdit);
    	// Apply and cancel swap layout slots below API 11.
    	confirmButton = (Button) findViewById(Build.VERSION.SDK_INT < 11 ? R.id.cancel_button : R.id.apply_button);
    	cancelButton = (Button) findViewById(Build.VERSION.SDK_INT < 11 ? R.id.apply_button : R.id.cancel_button);
		threadSeekBar = (SeekBar) findViewById(R.id.count_bar);
		speedSeekBar = (SeekBar) findViewById(R.id.size_bar);
		threadLabel = (TextView) findViewById(R.id.text_count);
		speedLabel = (TextView) findViewById(R.id.text_speed);
		// Thread bar 0 to 8 maps to 1 to 9 threads (progress is threads minus 1); speed bar 0 to
		// 945 maps to 16 to 961, and 961 is shown as MAX.
		threadSeekBar.setMax(8);
		speedSeekBar.setMax(945);
    	Main.setButtonLabel(confirmButton, R.string.apply);
    	Main.setButtonLabel(cancelButton, R.string.cancel);
    	Main.setButtonEnabledStyle(confirmButton, true);
    	Main.setButtonEnabledStyle(cancelButton, true);
    	confirmButton.setOnClickListener(new ApplyAndCloseClickListener(this));
    	cancelButton.setOnClickListener(new CloseClickListener(this));
    	
    	try {
	    	// URL and name come from the edited item when one is active, else from the editor
	    	// fields; Apply is enabled only when both are non-empty.
	    	if (AEditor.activeItem == null) {
	        	sourceUrl = AEditor.currentUrl.substring(0);
	        	sourceName = AEditor.currentFileName.substring(0);
	    	}
	    	else {
	        	sourceUrl = AEditor.activeItem.url.substring(0);
	        	sourceName = AEditor.activeItem.fileName.substring(0);
	    	}
    		Main.setButtonEnabledStyle(confirmButton, sourceName.length() != 0 && sourceUrl.length() != 0);

	    	customName = AEditor.userAgent.substring(0);
	    	selectedThreads = AEditor.threadCount;
	    	selectedSpeed = AEditor.bandwidthLimit;
	        // A rule's zero speed falls back to the preference speed, but its thread count is used
	        // as it stands.
	        hostRule = HostRules.findForUrl(AppUtils.getHost(sourceUrl));
	        if (hostRule == null) {
	        	defaultName = AppUtils.getUserAgent();
	        	defaultThreads = Pref.getDownThreads();
		    	defaultSpeed = Pref.getDownSpeed();
	        }
	        else {
	        	defaultName = hostRule.userAgent.substring(0);
	        	defaultThreads = hostRule.threads;
		    	defaultSpeed = hostRule.speed;
		    	if (defaultSpeed == 0)
		    		defaultSpeed = Pref.getDownSpeed();
	        }
	        // An empty agent or a zero count or speed from the editor means the default applies.
	        if (customName.length() == 0)
	        	customName = defaultName.substring(0);
	        if (selectedThreads == 0)
	    		selectedThreads = defaultThreads;
	    	if (selectedSpeed == 0)
	    		selectedSpeed = defaultSpeed;
    	} catch (Throwable t) {
    		finish();
    		return;
    	}
    	
    	nameEdit.setText(customName);
        nameEdit.setOnKeyListener(new EnterKeyListener());
        nameEdit.addTextChangedListener(new NameTextWatcher(this));
        threadSeekBar.setOnSeekBarChangeListener(new CountSeekBarListener(this));
        speedSeekBar.setOnSeekBarChangeListener(new SpeedSeekBarListener(this));
    	// Listeners are attached first so setProgress updates the labels; setting the progress it
    	// already has fires no change, so at 0 the label is set here, e.g. 1 thread gives progress
    	// 0 and label ': 1'.
    	threadSeekBar.setProgress(selectedThreads - 1);
    	if (threadSeekBar.getProgress() == 0)
    		threadLabel.setText(": " + selectedThreads);
		// Speed 16 gives progress 0 and is labelled here the same way.
		speedSeekBar.setProgress(selectedSpeed - 16);
    	if (speedSeekBar.getProgress() == 0)
			speedLabel.setText(": " + (selectedSpeed == 961 ? "MAX" :
				AppUtils.formatSpeedAt(selectedSpeed)));
    }
    
    @Override
    protected void onPause() {
    	// Dismisses any open dialog before the screen leaves the foreground.
    	DialogManager.dismissDialog();
		super.onPause();
    }
}
