/*
 * Activity that both takes in new download links from intents and edits entries already in the
 * link list, keeping its state in static fields that other screens such as AFine read and write.
 * onCreate first handles bulk start, stop and list-import intents and finishes without a UI.
 * Otherwise it loads the list item named by the pos extra or parses an incoming link, and with
 * Pref.editFlag it may add the link quietly and close. When the UI is built, the buttons and
 * watchers act on the shared fields, and saveItem writes them into a DownloadItem. The static
 * views must be set by onCreate before helpers such as getUrlText or setButtonsEnabled run.
 */
package com.download.get.old;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dv.get.old.download.DownloadItem;
import com.dv.get.old.download.HostRules;
import com.dv.get.old.download.LinkList;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/**
 * State is static so helper listeners, threads and the settings screen can reach it without a
 * reference to this activity; only one editor's values are held at a time.
 */
public class AEditor extends Activity implements OnClickListener, OnLongClickListener {
	/**
	 * Trimmed URL and file name being edited; onClick refreshes them from the fields on every
	 * click, and AFine closes itself while either is null.
	 */
	public static String currentUrl;
	public static String currentFileName;
	
	static ViewTag setBrowNote = new ViewTag(3);
	static ViewTag urlBrowNote = new ViewTag(4);
	static AutoCompleteTextView fileNameEdit;
	static TextView sizeText;
	static EditText urlEdit;
	static Button confirmButton;
	static Button startButton;
	private static Button cancelButton;
	
	static ImageButton webButton;
	static ImageButton serviceButton;
	static ImageButton nameResetButton;
	private static ImageButton siteButton;
	private static ImageButton settingsButton;
	private static ImageButton pathButton;
	static ProgressBar infoProgress;
	
	static LinearLayout renameLayout;
	static LinearLayout saveLayout;
	
	/**
	 * List entry whose name matches an incoming link; set only on the new-link path, and cleared
	 * when editFlag gives the link a dated name instead.
	 */
	public static DownloadItem existingItem;
	/**
	 * stopRunningItem stops this item's worker; onCreate clears it.
	 */
	public static DownloadItem currentItem;
	/**
	 * Item the editor writes into: the list item at pos when editing, otherwise null until
	 * saveItem adopts existingItem or creates a new item.
	 */
	public static DownloadItem activeItem;
	
	/**
	 * Clipboard text kept only when its first line passes AppUtils.isUrl; otherwise empty.
	 */
	static String pasteText;
	static String suggestedName = "";
	static Activity currentActivity;
	private static Activity resumedActivity;
	
	/**
	 * Destination file for an incoming link, built from the host rule folder and the name;
	 * save_rename builds its new path beside it.
	 */
	static File targetFile;
	
	public static boolean resumed;
	static boolean autoStart = true;
	
	/**
	 * Per-item overrides copied into the item by saveItem; AFine treats an empty agent or a zero
	 * thread count or speed as use-the-default.
	 */
	public static String savePath = "";
	public static String catsFlag = "";
	public static String userAgent = "";
	public static int priority = 0;
	public static int threadCount = 0;
	public static int bandwidthLimit = 0;
	
	/**
	 * Expected size; onResume compares it with the free space of the save folder, and saveItem
	 * copies it into new items.
	 */
	public static long totalBytes = 0;
	
	public static boolean keepAlive = false;
	/**
	 * startMode and retryCount are copied only into newly created items, retryCount going into
	 * rangeIgnored.
	 */
	public static int startMode = 0;
	public static int retryCount = 0;
	/**
	 * Referring page from the BackUP extra and cookies from the Cookies extra; both become empty
	 * when missing.
	 */
	public static String pageUrl = "";
	public static String cookieHeader = "";
	
	static boolean isWebPage;
	static int partCount;
	static boolean notesEnabled = true;
	static String filePath;
	static View urlTools;
	/**
	 * Main-thread handler for delayed UI work, such as the note refresh posted 500 ms after a
	 * referring page arrives.
	 */
	static Handler handler = new Handler(Looper.getMainLooper());
	
	/**
	 * Two actions handled in onCreate without a UI, then the extra keys for a bulk import: the
	 * list text, a target folder and whether to open the main screen.
	 */
	private final String startAllAction = "com.dv.get.ACTION_START_ALL";
	private final String stopAllAction = "com.dv.get.ACTION_STOP_ALL";
	private final String listAddAction = "com.dv.get.ACTION_LIST_ADD";
	private final String listPathAction = "com.dv.get.ACTION_LIST_PATH";
	private final String listOpenAction = "com.dv.get.ACTION_LIST_OPEN";
	
	/**
	 * Name and folder the edited item had when opened; saveItem compares the new values with them,
	 * ignoring case, to decide whether a move is needed.
	 */
	String oldName;
	String newName;
	
	String oldPath;
	String newPath;
	
	/**
	 * Whether onCreate builds the editor UI; it starts as the inverse of Pref.editFlag and is
	 * forced true when a link needs a decision.
	 */
	private boolean showEditor;
	/**
	 * Index of the list item being edited, or -1 for a new link; -1 also selects the new-item
	 * branch in saveItem.
	 */
	int listPosition;
	
	/**
	 * ModeE value from saved state or the intent; 2 keeps the editor open where it would otherwise
	 * finish.
	 */
	int mode = 0;
	
	/**
	 * Does nothing while no editor is in the foreground, since onPause clears resumedActivity.
	 */
	public static void refreshOnUiThread() {
		if (resumedActivity != null)
			resumedActivity.runOnUiThread(new EditorStateUpdater());
	}
	
	// Applies the editor fields to the edited, existing or new item; returns true if the item was handled
	static boolean saveItem(AEditor editor, boolean start) {
		// Nothing is written unless both URL and name are non-empty; the caller then gets false.
		boolean saved = false;
		if (currentUrl != null && currentFileName != null && currentUrl.length() != 0 && currentFileName.length() != 0) {
			// Editing branch: with a null activeItem nothing happens and false is returned.
			if (editor.listPosition != -1) {
				if (activeItem != null) {
					// Copies URL, name, path, category flag, agent and the three numeric overrides
					// onto the item.
					activeItem.setUrlAndName(currentUrl, currentFileName);
					activeItem.localPath = savePath.substring(0);
					activeItem.catsFlag = catsFlag.substring(0);
					activeItem.userAgent = userAgent.substring(0);
					activeItem.connectionsOverride = priority;
					activeItem.threadsOverride = threadCount;
					activeItem.speedOverride = bandwidthLimit;
					// With a save path, a changed name or folder starts FileMoveThread, which also
					// gets the start flag; e.g. old a.zip in /x and new A.ZIP in /x counts as
					// unchanged and only the optional start happens.
					if (activeItem.localPath.length() != 0) {
						editor.newName = currentFileName;
						editor.newPath = savePath.substring(0);
						if (editor.newName.compareToIgnoreCase(editor.oldName) == 0 && editor.newPath.compareToIgnoreCase(editor.oldPath) == 0) {
							// Start is skipped for state 2, the same state in which
							// setButtonsEnabled keeps the start button off.
							if (start && activeItem.state != 2)
								activeItem.startDownload();
						}
						else {
							new FileMoveThread(editor, activeItem, start).start();
						}
						saved = true;
					}
					else {
						if (start && activeItem.state != 2)
							activeItem.startDownload();
						saved = true;
					}
				}
			}
			else {
				// New-link branch: reuse a same-named list entry, or create a fresh item.
				if (existingItem != null) {
					activeItem = existingItem;
					// The entry is updated only when its phase is -1 and its state is neither 1
					// nor 3; otherwise the user sees the in-progress notice, yet true is still
					// returned.
					if (activeItem.phase == -1 && activeItem.state != 1 && activeItem.state != 3) {
						activeItem.setUrlAndName(currentUrl, currentFileName);
						// Cookies are replaced only when the new header is non-empty and its hash
						// differs from the stored one.
						if (cookieHeader.length() != 0 && cookieHeader.hashCode() != activeItem.cookie.hashCode())
							activeItem.cookie = cookieHeader.substring(0);
						// State 4 is reset to 0 before the optional start.
						if (activeItem.state == 4)
							activeItem.state = 0;
						if (start && activeItem.state != 2)
							activeItem.startDownload();
					}
					else
						AppUtils.notifyResAlways(R.string.download_in_progress);
				}
				else {
					// A fresh item takes every editor field, including size, start mode, referer
					// and cookies, and is handed to Main.pendingScrollFirst.
					activeItem = new DownloadItem(currentUrl, currentFileName);
					activeItem.catsFlag = catsFlag.substring(0);
					activeItem.userAgent = userAgent.substring(0);
					activeItem.localPath = savePath.substring(0);
					activeItem.connectionsOverride = priority;
					activeItem.threadsOverride = threadCount;
					activeItem.speedOverride = bandwidthLimit;
					activeItem.totalBytes = totalBytes;
					activeItem.startMode = startMode;
					activeItem.rangeIgnored = retryCount;
					activeItem.referer = pageUrl.substring(0);
					activeItem.cookie = cookieHeader.substring(0);
					if (start)
						activeItem.startDownload();
					Main.pendingScrollFirst = activeItem;
				}
				saved = true;
			}
		}
		return saved;
	}
	
	/**
	 * Also restores the URL field's line limit from the url_line_count resource.
	 */
	static void hideLayout(LinearLayout layout) {
		layout.setVisibility(LinearLayout.GONE);
		urlEdit.setMaxLines(AppUtils.appContext.getResources().getInteger(R.integer.url_line_count));
	}

	/**
	 * Confirm follows the flag; start stays off while activeItem is in state 2.
	 */
	private static void setButtonsEnabled(boolean enabled) {
		Main.setButtonEnabledStyle(confirmButton, enabled);
		Main.setButtonEnabledStyle(startButton, activeItem != null && activeItem.state == 2 ? false : enabled);
	}
	
	/**
	 * Puts the cursor at the end; any failure, such as the view not being created yet, is
	 * swallowed.
	 */
	static void setUrlText(String text) {
		try {
			urlEdit.setText(text);
			urlEdit.setSelection(urlEdit.length());
		} catch (Throwable t) {}
	}
	
	/**
	 * Also closes the suggestion drop-down and moves the cursor to the end, swallowing failures.
	 */
	static void setFileNameText(String text) {
		try {
			fileNameEdit.setText(text);
			fileNameEdit.dismissDropDown();
			fileNameEdit.setSelection(fileNameEdit.length());
		} catch (Throwable t) {}
	}
	
	/**
	 * Sets state 0 and stops the worker before dropping the reference; null currentItem is a
	 * no-op.
	 */
	static void stopRunningItem() {
		if (currentItem != null) {
			currentItem.state = 0;
			currentItem.worker.stop();
			currentItem = null;
		}
	}
	
	/**
	 * Both buttons are enabled only when the trimmed URL and name are non-empty.
	 */
	static void updateState() {
		setButtonsEnabled(getUrlText().length() != 0 && getFileNameText().length() != 0);
	}
	
	static void enableButtons() {
		setButtonsEnabled(true);
	}
	
	static void hideKeyboard() {
		if (fileNameEdit != null)
			((InputMethodManager) AppUtils.appContext.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(fileNameEdit.getWindowToken(), 0);
	}
	
	/**
	 * Trimmed, so whitespace-only input counts as empty.
	 */
	static String getUrlText() {
		return urlEdit.getText().toString().trim();
	}
	
	static String getFileNameText() {
		return fileNameEdit.getText().toString().trim();
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View view) {
		// Snapshot the fields first so each handler, and saveItem called later, sees the latest
		// text.
		currentUrl = getUrlText();
		currentFileName = getFileNameText();
		switch (view.getId()) {
		// Opens the browser on the item's referer when it has at least 7 characters, else on the
		// current URL, with ModeE 2, then closes the editor.
		case R.id.web_button:			
			AppUtils.startIntentThread(new Intent(AppUtils.appContext, Web.class).putExtra(Intent.EXTRA_TEXT, 
						activeItem != null && activeItem.referer.length() >= 7 ? 
							activeItem.referer : currentUrl).putExtra("ModeE", 2));
			finish();
			break;
			
		case R.id.site_button:
			AppUtils.startIntentThread(new Intent(AppUtils.appContext, ASite.class));
			break;

		// pause_button is the name-reset button and opens dialog 2; the service button opens
		// dialog 1.
		case R.id.pause_button:
			DialogHelper.showDialog(2);	
			break;
			
		case R.id.service_button:
			DialogHelper.showDialog(1);			
			break;
			
		case R.id.settings_button:
			AppUtils.startIntentThread(new Intent(AppUtils.appContext, AFine.class));			
			break;
			
		// Opens the folder picker writable and tied to the editor's path, starting from an empty
		// directory.
		case R.id.path_button:
			APath.readOnly = false;
			APath.useEditorPath = true;
			APath.currentDir = "";
			AppUtils.startIntentThread(new Intent(AppUtils.appContext, APath.class));
			break;

		// Adds the date suffix before the extension, e.g. song.mp3 becomes song, suffix, .mp3; a
		// name without a dot, or whose only dot is first, gets the suffix at the end. Both prompt
		// rows are then hidden.
		case R.id.item_move:
		case R.id.save_auto:
			String name = currentFileName.substring(0);
			int nameDot = name.lastIndexOf(".");
			if (nameDot > 0)
				setFileNameText(name.substring(0, nameDot) + AppUtils.dateSuffixFormat.format(new Date()) +
						name.substring(nameDot, name.length()));
			else
				setFileNameText(name + AppUtils.dateSuffixFormat.format(new Date()));
			hideLayout(renameLayout);
			hideLayout(saveLayout);
			break;
			
		case R.id.item_rename:
			// Only an idle entry (phase -1, state not 1 or 3) is renamed: it takes the dated name
			// at once, and FileRenameThread receives the old and new names.
			if (existingItem != null && existingItem.state != 1 && existingItem.state != 3 && existingItem.phase == -1) {
				hideLayout(renameLayout);
				String oldName = currentFileName.substring(0);
				int dotIndex = oldName.lastIndexOf(".");
				String newName;
				if (dotIndex > 0)
					newName = oldName.substring(0, dotIndex) + AppUtils.dateSuffixFormat.format(new Date()) +
						oldName.substring(dotIndex, oldName.length());
				else
					newName = oldName + AppUtils.dateSuffixFormat.format(new Date());
				DownloadItem target = existingItem;
				String fileName = target.fileName;
				target.setUrlAndName(target.url, newName);
				new FileRenameThread(this, target, fileName, newName).start();
			}
			else
				AppUtils.notifyResAlways(R.string.download_in_progress);
			break;
			
		case R.id.item_cancel:
			// Under the same idle test, removes the matching entry from the list, disables the
			// buttons and reruns setup 500 ms later through EditorSetupRunnable.
			if (existingItem != null && existingItem.state != 1 && existingItem.state != 3 && existingItem.phase == -1) {
				setButtonsEnabled(false);
				hideLayout(renameLayout);
				ArrayList<DownloadItem> selectedData = new ArrayList<DownloadItem>();
				selectedData.add(existingItem);
				LinkList.deleteEntries(selectedData);
				fileNameEdit.postDelayed(new EditorSetupRunnable(this), 500);
			}
			else
				AppUtils.notifyResAlways(R.string.download_in_progress);
			break;

		// Builds a dated name inside targetFile's folder, e.g. /x/a.zip gives /x/a, suffix, .zip,
		// and hands the path to RenameFileThread.
		case R.id.save_rename:
			String newFileName = currentFileName.substring(0);
			int newFileDot = newFileName.lastIndexOf(".");
			if (newFileDot > 0)
				newFileName = newFileName.substring(0, newFileDot) + AppUtils.dateSuffixFormat.format(new Date()) +
						newFileName.substring(newFileDot, newFileName.length());
			else
				newFileName = newFileName + AppUtils.dateSuffixFormat.format(new Date());
			String newFilePath = targetFile.getAbsolutePath();
			newFilePath = newFilePath.substring(0, newFilePath.lastIndexOf("/")) + "/" + newFileName; 
			new RenameFileThread(this, newFilePath).start();
			break;
			
		case R.id.save_delete:
			new EditorDeleteThread(this).start();
			break;
		}
    }

	@SuppressWarnings("deprecation")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before the window is created so the chosen style applies.
        AppUtils.startBackService(getApplicationContext());
        setTheme(AppUtils.getStyleRes());
        super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	currentActivity = this;
    	// Fills the shared browser user agent once from a WebView; if that fails the first
    	// built-in agent is used.
    	if (AppUtils.customUserAgent == null) {
	    	try {
				AppUtils.customUserAgent = new WebView(currentActivity).getSettings().getUserAgentString();
			} catch (Throwable t) {
				AppUtils.customUserAgent = AppUtils.userAgents[0];
			}
    	}
        Intent intent = getIntent();
        String action = intent.getAction();
		// Start-all runs StartServiceThread and stop-all clears Main.listLoaded; both finish with
		// no UI.
		if (action != null) {    	
	        if (action.compareTo(startAllAction) == 0) {
	        	new StartServiceThread(this).start();
	        	finish();
	        	return;
	        }
	        else if (action.compareTo(stopAllAction) == 0) {
	        	Main.listLoaded = false;
	        	finish();
	        	return;
	        }
		}
        
        String listPath = null;
        String listData = null;
        try {
			listData = intent.getStringExtra(listAddAction);
		} catch (Throwable t) {}
        if (listData != null && listData.length() > 7) {
        	try {
				listPath = intent.getStringExtra(listPathAction);
			} catch (Throwable t) {}
        	ArrayList<DownloadItem> newItems = new ArrayList<DownloadItem>();
        	String[] lines = listData.replace("\r", "").replace("\n", "").split("<line>");
        	DownloadItem item;
        	String[] parts;
        	for (String line : lines) {
        		parts = line.split("<info>");
        		// Entries whose URL part is 7 characters or fewer, or fails isUrl, are skipped.
        		if (parts[0].length() > 7 && AppUtils.isUrl(parts[0].trim())) {
        			item = new DownloadItem();
        			item.setUrlAndName(parts[0], 
        					parts.length > 1 && parts[1].trim().length() != 0 ? AppUtils.sanitizeFileName(parts[1].trim()) : AppUtils.extractFileName(parts[0].trim()));
        			// A folder longer than 3 characters sets the local path to folder, slash,
        			// name.
        			if (listPath != null && listPath.length() > 3)
                		item.localPath = listPath + "/" + item.fileName;
        			newItems.add(item);
        		}
        	}
        	// ListAddThread runs only when at least one entry passed; the activity finishes either
        	// way.
        	boolean openMain = intent.getBooleanExtra(listOpenAction, false);
			if (newItems.size() > 0)
            	new ListAddThread(this, newItems, openMain).start();
			finish();
        	return;
        }
        
        // Reset shared fields, since static values survive from an earlier editor.
        listPosition = -1;
        currentUrl = null;
        currentFileName = null;
        existingItem = null;
        currentItem = null;
        // With editFlag the editor starts hidden and shows only if something below forces it.
        showEditor = !Pref.editFlag;
        
        try {
        	listPosition = intent.getIntExtra("pos", -1);
         } catch (Throwable t) {}

        // Saved state wins over the intent, keeping mode across recreation.
        if (savedInstanceState != null)
        	mode = savedInstanceState.getInt("ModeE");
        else {
        	mode = 0;
	        try {
	        	mode = intent.getIntExtra("ModeE", 0);
	         } catch (Throwable t) {}
        }
        
        // Editing path: load the item's fields into shared state and keep its original name and
        // path for saveItem; any failure falls back to the new-link path.
        if (listPosition != -1 && listPosition < LinkList.size())
        	try {
	        	showEditor = true;
	        	activeItem = LinkList.getItem(listPosition);
	        	catsFlag = activeItem.catsFlag.substring(0);
	        	userAgent = activeItem.userAgent.substring(0);
	        	savePath = activeItem.localPath.substring(0);
	        	priority = activeItem.connectionsOverride;
	        	threadCount = activeItem.threadsOverride;
	        	bandwidthLimit = activeItem.speedOverride;
	        	oldName = activeItem.fileName.substring(0);
	        	oldPath = activeItem.localPath.substring(0);
	        	currentUrl = activeItem.url.substring(0);
	        	currentFileName = activeItem.fileName.substring(0);
        	} catch (Throwable t) {
        		listPosition = -1;
        	}
        else
        	listPosition = -1;
        	
        // New-link path: read cookies and referring page, defaulting each to empty.
        if (listPosition == -1) {
	        try {
	        	cookieHeader = intent.getStringExtra("Cookies");
	         } catch (Throwable t) {
	        	cookieHeader = "";
	         }
	        if (cookieHeader == null)
	        	cookieHeader = "";
	
	        try {
	        	pageUrl = intent.getStringExtra("BackUP");
	         } catch (Throwable t) {
	        	pageUrl = "";
	         }
	        if (pageUrl == null)
	        	pageUrl = "";
	        else if (pageUrl.length() != 0)
	        	handler.postDelayed(new NoteRefreshRunnable(this), 500);
	        
	        // URL from the intent data, else EXTRA_TEXT; name from the filename extra, else the
	        // song extra.
	        try {
		        currentUrl = intent.getDataString();
		        if (currentUrl == null)
			        currentUrl = intent.getStringExtra(Intent.EXTRA_TEXT);
	         } catch (Throwable t) {}
	        try {
	        	currentFileName = intent.getStringExtra("com.android.extra.filename");
	         } catch (Throwable t) {}
	        if (currentFileName == null)
	        	try {
	        		currentFileName = intent.getStringExtra("song");
	        	} catch (Throwable t) {}
	        // No URL means an empty editor for manual entry.
	        if (currentUrl == null) {
	        	currentUrl = "";
	        	currentFileName = "";
	        	showEditor = true;
	        }
	        else {
	        	// Extracts the URL from the text, then derives a name from it or sanitizes the
	        	// given one.
	        	currentUrl = AppUtils.extractUrl(currentUrl.trim());
		        if (currentFileName == null)
		        	currentFileName = AppUtils.extractFileName(currentUrl);
				else
		        	currentFileName = AppUtils.sanitizeFileName(currentFileName.trim());
		        existingItem = LinkList.findByName(currentFileName);
		        // A name clash gets a dated name when editFlag is set; otherwise the editor opens
		        // so the user can choose.
		        if (existingItem != null) {
		        	if (Pref.editFlag) {
			        	Date now = new Date();
			        	String oldName = currentFileName;
		        		int dotPoint = oldName.lastIndexOf(".");
		        		if (dotPoint > 0)
		        			currentFileName = oldName.substring(0, dotPoint) + AppUtils.dateSuffixFormat.format(now) +
		        				oldName.substring(dotPoint, oldName.length());
		        		else
		        			currentFileName = oldName + AppUtils.dateSuffixFormat.format(now);
		        		existingItem = null; // Save new item
		        	}
		        	else
		        		showEditor = true;
		        }
		        // A non-empty file already present in the host rule folder also forces the editor
		        // open.
		        targetFile = new File(new File(HostRules.getFolder(new DownloadItem().setUrlAndName(currentUrl, currentFileName))), currentFileName);
		        if (targetFile.isFile() && targetFile.length() > 0)
		        	showEditor = true;
	        	AppUtils.vibrate(Pref.vibrAdd);
	        	AppUtils.playNotificationSound(Pref.soundAdded); 
	        }
	        // New links start with no active item and empty overrides, so AFine shows the
	        // defaults.
	        activeItem = null;
	        catsFlag = "";
	        userAgent = "";
	        savePath = "";
	        priority = 0;
	        threadCount = 0;
	        bandwidthLimit = 0;
        }
        
    	// Quick add: with editFlag, nothing to decide, a URL and mode not 2, StatusMessageThread
    	// runs and the activity closes; any other hidden case just closes.
    	if (!showEditor && listPosition == -1 && currentUrl.length() != 0 && Pref.editFlag && mode != 2) {
			new StatusMessageThread(this).start();
			finish();
			return;
    	}
    	else if (!showEditor && mode != 2) {
    		finish();
    		return;
    	}
		
    	// A layout failure closes the activity, since all later code needs these views.
    	try {
	    	setContentView(R.layout.layout_editor);
	    	fileNameEdit = (AutoCompleteTextView) findViewById(R.id.file_name_edit);
	        urlEdit = (EditText) findViewById(R.id.url_edit);
	    	sizeText = (TextView) findViewById(R.id.size_text);
    	} catch (Throwable t) {
    		finish();
    		return;
    	}
    	fileNameEdit.setOnKeyListener(new EnterKeyListener());
    	urlEdit.setOnKeyListener(new EnterKeyListener());
    	Main.styleEditText(fileNameEdit);
    	Main.styleEditText(urlEdit);
    	// Confirm and cancel swap layout slots below API 11.
    	confirmButton = (Button) findViewById(Build.VERSION.SDK_INT < 11 ? R.id.delete_button : R.id.save_button);
    	cancelButton = (Button) findViewById(Build.VERSION.SDK_INT < 11 ? R.id.save_button : R.id.delete_button);
    	startButton = (Button) findViewById(R.id.delete_button2);
    	Main.setButtonLabel(startButton, R.string.delete);
    	Main.setButtonLabel(confirmButton, R.string.save_base);
    	Main.setButtonLabel(cancelButton, R.string.cancel);
    	Main.setButtonEnabledStyle(cancelButton, true);
    	setButtonsEnabled(true);
    	confirmButton.setOnClickListener(new AddClickListener(this));
    	cancelButton.setOnClickListener(new EditorCancelClickListener(this));
    	startButton.setOnClickListener(new SaveAndOpenClickListener(this));
    	webButton = (ImageButton) findViewById(R.id.web_button);
    	siteButton = (ImageButton) findViewById(R.id.site_button);
    	settingsButton = (ImageButton) findViewById(R.id.settings_button);
    	pathButton = (ImageButton) findViewById(R.id.path_button);
    	infoProgress = (ProgressBar) findViewById(R.id.progress_bar);
    	urlTools = findViewById(R.id.url_tools);
    	serviceButton = (ImageButton) findViewById(R.id.service_button);
    	nameResetButton = (ImageButton) findViewById(R.id.pause_button);
    	webButton.setOnLongClickListener(this);
        webButton.setOnClickListener(this);
        serviceButton.setOnClickListener(this);
        nameResetButton.setOnClickListener(this);
        siteButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        pathButton.setOnClickListener(this);
        // The classic drawables are used when theme is 0; the name-reset and settings buttons
        // reuse the service and site images.
        webButton.setImageResource(Pref.theme == 0 ? R.drawable.web_button_classic : 
        	R.drawable.web_button);
        serviceButton.setImageResource(Pref.theme == 0 ? R.drawable.service_button_classic : 
        	R.drawable.service_button);
        nameResetButton.setImageResource(Pref.theme == 0 ? R.drawable.service_button_classic : 
        	R.drawable.service_button);
        siteButton.setImageResource(Pref.theme == 0 ? R.drawable.site_button_classic : 
        	R.drawable.site_button);
        settingsButton.setImageResource(Pref.theme == 0 ? R.drawable.site_button_classic : 
        	R.drawable.site_button);
        pathButton.setImageResource(Pref.theme == 0 ? R.drawable.path_button_classic : 
        	R.drawable.path_button);
    	renameLayout = (LinearLayout) findViewById(R.id.rename_layout);
    	saveLayout = (LinearLayout) findViewById(R.id.save_layout);
    	Main.setButtonLabel((Button) findViewById(R.id.item_move), R.string.item_move);
    	Main.setButtonLabel((Button) findViewById(R.id.item_rename), R.string.item_rename);
    	Main.setButtonLabel((Button) findViewById(R.id.item_cancel), R.string.item_cancel);
    	Main.setButtonLabel((Button) findViewById(R.id.save_auto), R.string.item_move);
    	Main.setButtonLabel((Button) findViewById(R.id.save_rename), R.string.item_rename_file);
    	Main.setButtonLabel((Button) findViewById(R.id.save_delete), R.string.item_delete_file);
    	// setButtonEnabledStyle returns the button, so the listener is chained onto it.
    	Main.setButtonEnabledStyle((Button) findViewById(R.id.item_move), true).setOnClickListener(this);
    	Main.setButtonEnabledStyle((Button) findViewById(R.id.item_rename), true).setOnClickListener(this);
    	Main.setButtonEnabledStyle((Button) findViewById(R.id.item_cancel), true).setOnClickListener(this);
    	Main.setButtonEnabledStyle((Button) findViewById(R.id.save_auto), true).setOnClickListener(this);
    	Main.setButtonEnabledStyle((Button) findViewById(R.id.save_rename), true).setOnClickListener(this);
    	Main.setButtonEnabledStyle((Button) findViewById(R.id.save_delete), true).setOnClickListener(this);
    	
    	pasteText = "";
    	// pasteText needs at least 7 characters of clipboard text with a first line that passes
    	// isUrl.
    	if (Back.clipboardManager != null && Back.clipboardManager.hasText()) {
			CharSequence clipText = Back.clipboardManager.getText();
			if (clipText != null && clipText.length() >= 7) {
				String clip = clipText.toString().trim();
				if (AppUtils.isUrl(clip.replace("\r", "").split("\n")[0].trim()))
					pasteText = clip;
			}
    	}
    	
        // Watchers are attached before the fields are filled, so the initial text below passes
        // through them.
        urlEdit.addTextChangedListener(new EditorTextWatcher(this));
        fileNameEdit.addTextChangedListener(new FileNameWatcher(this));
        // Suggestions are the names in the link list; older platforms use a custom row layout.
        fileNameEdit.setAdapter(new ArrayAdapter<String>(this, Build.VERSION.SDK_INT < 11 ? R.layout.layout_spinner : 
        	android.R.layout.simple_dropdown_item_1line, LinkList.getNames()));
        fileNameEdit.setOnFocusChangeListener(new AEditorFocusListener(this));
        setUrlText(currentUrl);
        setFileNameText(currentFileName);
    }
	
	/**
	 * Long press on the web button posts the referer when it has at least 7 characters; the event
	 * is always consumed.
	 */
	@Override
	public boolean onLongClick(View view) {
		switch (view.getId()) {
        case R.id.web_button:
        	if (activeItem != null && activeItem.referer.length() >= 7)
        		AppUtils.postText(activeItem.referer, true);
	    	break;
		}
		return true;
	}

    /**
     * Hides the keyboard, dismisses dialogs and clears resumedActivity so refreshOnUiThread stops
     * targeting this activity.
     */
    @Override
    protected void onPause() {
    	if (fileNameEdit != null) {
    		InputMethodManager inputManager = (InputMethodManager) AppUtils.appContext.getSystemService(INPUT_METHOD_SERVICE);
        	inputManager.hideSoftInputFromWindow(fileNameEdit.getWindowToken(), 0);
    	}	
    	DialogHelper.dismissDialog();
    	resumedActivity = null;
    	resumed = false;
		super.onPause();
    }
	
	@Override
	protected void onResume() {
	    super.onResume();
		resumedActivity = this;
		resumed = true;
    	// When size and save path are known, shows size and free space of the folder before the
    	// last slash; free space of Long.MAX_VALUE is left out, and a size above free space raises
    	// the no-space notice.
    	if (totalBytes != 0 && savePath.length() != 0) {
    		long freeSpace = AppUtils.getFreeSpace(savePath.substring(0, savePath.lastIndexOf("/")));
    		sizeText.setText(" (" + AppUtils.formatSize(totalBytes) + 
    				(freeSpace != Long.MAX_VALUE ? "/" + AppUtils.formatSize(freeSpace) : "") + ")");
    		sizeText.setVisibility(TextView.VISIBLE);
    		if (totalBytes > freeSpace)
            	AppUtils.notifyResAlways(R.string.download_no_space);
    	}
	}

    /**
     * Lets a recreated editor read mode from saved state instead of the intent.
     */
    @Override
	protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
		outState.putInt("ModeE", mode);
	}
}
