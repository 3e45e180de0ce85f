/*
 * Edits the host rule for the editor's pending download: host pattern, folder, user agent,
 * connections, threads and speed limit. onCreate seeds the static fields from the rule that
 * findForUrl returns for the download's host, or from preferences when there is none. onResume
 * pushes those fields into the inputs and seek bars and compares them with the saved values to
 * flag changes. The save button adds a rule when none exists, updates it when modified and deletes
 * it otherwise, and changes the editor's save path when the rule governs the download. The browse
 * button's path flow goes through APath, which reads sitePath.
 */
package com.download.get.old;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dv.get.old.download.HostDb;
import com.dv.get.old.download.HostEntry;
import com.dv.get.old.download.HostRules;

public class ASite extends Activity 
		implements View.OnClickListener {
	
	static EditText aliasField;
	private SeekBar depthBar, threadBar, speedBar;
	
	TextView depthLabel, threadLabel, speedLabel;
	
	/**
	 * Static so listeners, dialogs and APath can read and change them between onCreate and
	 * onResume.
	 */
	public static String siteName, sitePath, siteAlias;
	public static int depth, threads, speedLimit;
	
	static EditText siteNameField;
	EditText pathField;
	
	static Activity currentActivity;
	static HostEntry currentSite;
	
	ImageButton saveButton;
	
	private static String downloadUrl, downloadName;
	
	static String lastPath;
	
	static boolean modified;
	
	/**
	 * Marks unsaved edits only for an existing rule and only once, switching the save icon to the
	 * add image.
	 */
	final void markChanged(){
		if (currentSite != null && !modified) {
			modified = true;
			saveButton.setImageResource(
					Pref.theme == 0 ? 
							R.drawable.b_add : R.drawable.h_add);
		}
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.site_update: {
			// Sets up APath as editable and not in editor mode with an empty folder, so it starts
			// from sitePath.
			APath.readOnly = false;
			APath.useEditorPath = false;
			APath.currentDir = "";
			AppUtils.startIntentThread( 
					new Intent(AppUtils.appContext, APath.class));
			break;
		}
		case R.id.site_save : {
			// Nothing happens without a host pattern; otherwise the three outcomes are add (no
			// rule), update (modified) or delete (unchanged rule).
			if (siteName.length() != 0){
				boolean hasDownload = downloadName.length() != 0 && downloadUrl.length() != 0;
				
				if (currentSite == null){
					// add it
					currentSite = new HostEntry();
					
					currentSite.pattern = siteName.substring(0);
					currentSite.folder = sitePath.substring(0);
					currentSite.userAgent = siteAlias.substring(0);
					currentSite.connections = depth;
					currentSite.threads = threads;
					currentSite.speed = speedLimit;
					
					AppUtils.notifyText( AppUtils.getResString(R.string.reg_add) + 
							" " + currentSite.pattern);
					
					HostRules.add(currentSite);
					HostDb.addAsync(currentSite);
					
					modified = false;
					saveButton.setImageResource(
							Pref.theme == 0 ? 
									R.drawable.b_save : R.drawable.h_save);
					
					// If the new rule is the one findForUrl now returns for the download's host,
					// the editor saves into the rule's folder.
					if (hasDownload) 
						if (currentSite == HostRules.findForUrl( AppUtils.getHost(downloadUrl) ))
							AEditor.savePath = sitePath + "/" + downloadName;
					
					break;
				}
				
				if (modified){

					// The match is tested before the fields are overwritten, so it still uses the
					// rule's previous pattern.
					if (hasDownload)
						if (currentSite == HostRules.findForUrl( AppUtils.getHost(downloadUrl) ))
							AEditor.savePath = sitePath + "/" + downloadName;
					
					currentSite.pattern = siteName.substring(0);
					currentSite.folder = sitePath.substring(0);
					currentSite.userAgent = siteAlias.substring(0);
					currentSite.connections = depth;
					currentSite.threads = threads;
					currentSite.speed = speedLimit;
					
					modified = false;
					saveButton.setImageResource(
							Pref.theme == 0 ? 
									R.drawable.b_save : R.drawable.h_save);
					
					AppUtils.notifyText( AppUtils.getResString(R.string.reg_upd) + 
							" " + currentSite.pattern);
					
					break;
				}
				
				// Tested before removal, because afterwards findForUrl can no longer return the
				// deleted rule.
				boolean engaged = 
						hasDownload && 
						currentSite == HostRules.findForUrl( AppUtils.getHost(downloadUrl) );
				
				AppUtils.notifyText( AppUtils.getResString(R.string.reg_del) + 
						" " + currentSite.pattern);
				
				HostRules.remove(currentSite);
				HostDb.deleteAsync(currentSite);
				
				currentSite = null;
				modified = false;
				saveButton.setImageResource(
        				Pref.theme == 0 ? 
        						R.drawable.b_add : R.drawable.h_add);
				
				// When the deleted rule governed the download, the save path falls back to the
				// remembered folder, or to downDirs with a category folder; only the second case
				// updates the editor's flag.
				if (engaged)
					if (Pref.rememberFolder) 
						AEditor.savePath = Pref.rememberedPath.substring(0) + "/" + downloadName;
					
					else {
						
						AEditor.savePath = AppUtils.resolveFileName(
								Pref.catsFlag, Pref.downDirs, 
								AppUtils.getExtensionIndex(downloadName), 
								"/") + "/" + downloadName;
						AEditor.catsFlag = Pref.catsFlag ? "true" : "false";
					}
			}
			break;
		}
		case R.id.site_close: 
			SiteDialogs.showDialog(1);
			break;
		case R.id.site_new: 
			SiteDialogs.showDialog(2);
			break;
		}
	}
	
	/**
	 * Last committed values; onResume compares the live values with them to decide whether to mark
	 * a change.
	 */
	static String savedPath, savedName;
	static int savedDepth, savedThreads, savedSpeed;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		AppUtils.startBackService(getApplicationContext());
		
		this.setTheme(AppUtils.getStyleRes());
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		try{
			setContentView(R.layout.site);
		} catch (Throwable t){
			finish();
			return;
		}
		if (AEditor.currentFileName == null || AEditor.currentUrl == null) finish();
		else {

			currentActivity = ASite.this;
			
			// The default user agent is read from a WebView once; if that fails, the first entry
			// of userAgents is used.
			if (AppUtils.customUserAgent == null)
				try{
					AppUtils.customUserAgent = 
							(new WebView(currentActivity)).getSettings().getUserAgentString();
				} catch (Throwable t){
					AppUtils.customUserAgent = 
							AppUtils.userAgents[0];
				}
			
			((TextView) findViewById(R.id.site_name_des)).setText(
					AppUtils.getResString(R.string.host) + ":");
			((TextView) findViewById(R.id.site_path_des)).setText(
					AppUtils.getResString(R.string.folder) + ":");
			
			aliasField = (EditText) findViewById(R.id.site_label_input);
			pathField = (EditText) findViewById(R.id.site_path_input);
			depthBar = (SeekBar) findViewById(R.id.site_connections);
			threadBar = (SeekBar) findViewById(R.id.site_threads);
			speedBar = (SeekBar) findViewById(R.id.site_downspeed);
			
			depthLabel = ((TextView) findViewById(R.id.site_connections_label));
			threadLabel = ((TextView) findViewById(R.id.site_threads_label));
			speedLabel = ((TextView) findViewById(R.id.site_downspeed_label));
			
			siteNameField = (EditText) findViewById(R.id.site_name_input);
			
			siteNameField.setOnKeyListener(new EnterKeyListener());
			aliasField.setOnKeyListener(new EnterKeyListener());
			pathField.setOnKeyListener(new EnterKeyListener());
			
			Main.styleEditText(siteNameField);
			Main.styleEditText(aliasField);
			Main.styleEditText(pathField);
			
			// Progress is value minus an offset: connections 1 to 3, threads 1 to 9, speed 16 to
			// 961, where 961 is shown as MAX.
			depthBar.setMax(2);
			threadBar.setMax(8);
			speedBar.setMax(961 - 16);
			
			Button browseButton = (Button) findViewById(R.id.site_browse);
			
			Main.setButtonLabel(browseButton, R.string.browse);
			Main.setButtonEnabledStyle(browseButton, true);
			
			browseButton.setOnClickListener(new SiteDoneListener(this));
			
			saveButton = (ImageButton) findViewById(R.id.site_save);
			saveButton.setOnClickListener(this);
			
			((ImageButton) findViewById(R.id.site_update)).setImageResource(
					Pref.theme == 0 ? R.drawable.b_reset : R.drawable.h_reset);
			((ImageButton) findViewById(R.id.site_new)).setImageResource(
					Pref.theme == 0 ? R.drawable.b_history : R.drawable.h_history);
			((ImageButton) findViewById(R.id.site_close)).setImageResource(
					Pref.theme == 0 ? R.drawable.b_history : R.drawable.h_history);
			
			((ImageButton) findViewById(R.id.site_update)).setOnClickListener(this);
			((ImageButton) findViewById(R.id.site_new)).setOnClickListener(this);
			((ImageButton) findViewById(R.id.site_close)).setOnClickListener(this);
			
			try {
				
                downloadName = AEditor.currentFileName.substring(0);
                downloadUrl = AEditor.currentUrl.substring(0);
				
					siteName = AppUtils.getHost(downloadUrl);
					
					currentSite = HostRules.findForUrl(siteName);
					
					if (currentSite == null) {
						
						saveButton.setImageResource(	
								Pref.theme == 0 ? R.drawable.b_add : R.drawable.h_add);
						
				        savedName = AppUtils.getUserAgent();
						savedPath = Pref.downDirs.substring(0);
						savedDepth = Pref.getDownLoads();
						savedThreads = Pref.getDownThreads();
						savedSpeed = Pref.getDownSpeed();
					}
					else {
						
				        // A rule whose pattern differs from the host, ignoring case, shows its own
				        // pattern instead.
				        if (currentSite.pattern.compareToIgnoreCase(siteName) != 0) siteName = currentSite.pattern.substring(0);
				        
				        saveButton.setImageResource(	
				        		Pref.theme == 0 ? R.drawable.b_save : R.drawable.h_save);
						
				        savedName = currentSite.userAgent.substring(0);
						savedPath = currentSite.folder.substring(0);
						savedDepth = currentSite.connections;
						savedThreads = currentSite.threads;
						savedSpeed = currentSite.speed;
						// A stored speed of 0 is replaced by the preference speed.
						if (savedSpeed == 0) savedSpeed = Pref.getDownSpeed();
					}
					
					siteNameField.setText(siteName);
					
					siteAlias = savedName.substring(0);
					sitePath = savedPath.substring(0);
					depth = savedDepth;
					threads = savedThreads;
					speedLimit = savedSpeed;
					
			} catch (Throwable t){
				finish();
			    return;
			}
			// Change tracking is reset after the fields are filled and before the listeners are
			// attached.
			modified = false;  
			siteNameField.addTextChangedListener(new SiteNameWatcher(this));
			aliasField.addTextChangedListener(new SiteAliasWatcher(this));
			pathField.addTextChangedListener(new SitePathWatcher(this));
			depthBar.setOnSeekBarChangeListener(new DepthSeekListener(this));
			threadBar.setOnSeekBarChangeListener(new ThreadSeekListener(this));
			speedBar.setOnSeekBarChangeListener(new SpeedSeekListener(this));
		}
	}
	
	@Override
	protected void onPause() {		
		
		SiteDialogs.dismiss();
		// Writes all host rules asynchronously whenever the screen pauses.
		HostDb.updateAllAsync();     
		
		super.onPause();
	}
	
	@Override
	public void onResume(){
		super.onResume();
		
		lastPath = sitePath.substring(0);
		pathField.setText(sitePath);
		aliasField.setText(siteAlias);
		// This block runs only when progress ends at 0, i.e. depth 1; depth 3 gives progress 2 and
		// skips it.
		depthBar.setProgress(depth - 1);
		
		if (depthBar.getProgress() == 0) { 
			depthLabel.setText(
					": " + String.valueOf(depth)); 
			if (depth != savedDepth)
				markChanged();
			savedDepth = depth;
		}
		
		threadBar.setProgress(threads - 1);
		
		if (threadBar.getProgress() == 0) {
			threadLabel.setText(  
					": " + String.valueOf(threads));
			if (threads != savedThreads)
				markChanged();
			savedThreads = threads;
		}
		
		// Speed 16 gives progress 0 and enters the block; speed 961 would be labelled MAX.
		speedBar.setProgress(speedLimit - 16);
		
		if (speedBar.getProgress() == 0) {
			
			speedLabel.setText(   
					": " + (speedLimit == 961 ? "MAX" : AppUtils.formatSpeedAt(speedLimit)));
			if (speedLimit != savedSpeed)
				markChanged();
			savedSpeed = speedLimit;
		}
	}
}
