/*
 * Folder picker screen that lists the subfolders of the shared static currentDir and lets the user
 * move through them, create folders and reuse earlier ones. Callers set readOnly, useEditorPath
 * and currentDir before starting it; onCreate then picks the start folder from the editor's
 * pending download, the item being edited, a host rule or ASite.sitePath. refreshList rebuilds the
 * list, writes the resolved target into the status line and enables Save only when a test file can
 * be written in the folder. showPathDialog opens the history, clear-history and new-folder
 * dialogs, keeps the open one in DialogHolder.dialog, and onPause dismisses it. Folder history is
 * stored as type-2 Book entries through addPathToHistory.
 */
package com.download.get.old;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.dv.get.old.download.Book;
import com.dv.get.old.download.BookStore;
import com.dv.get.old.download.HostEntry;
import com.dv.get.old.download.BookRegistry;
import com.dv.get.old.download.HostRules;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class APath extends Activity
	implements View.OnClickListener, AdapterView.OnItemClickListener, Comparator {
	
	/**
	 * Extension index of the file, passed to resolveFileName so the status line and saved path can
	 * include a category folder.
	 */
	private int category;
	private String fileName;
	private String sourceHost;
	private String sourceUrl;
	
	private ListView fileList;
	
	private CheckBox rememberCheckBox;
	private CheckBox catsCheckBox;
	
	/**
	 * Host rule matching the download's host; when one exists the start folder comes from the rule
	 * instead of the editor.
	 */
	private static HostEntry hostRule;

	/**
	 * When false, as set by ASite, the start folder comes from ASite.sitePath and Save stays
	 * enabled even with no file or URL.
	 */
	public static boolean useEditorPath = true;
	/**
	 * Read-only mode hides the checkboxes and the new and history buttons and forces catsFlag to
	 * "false".
	 */
	public static boolean readOnly = false;
	/**
	 * Kept across openings; onCreate replaces it in editor mode only when it is empty, so a folder
	 * picked earlier is kept.
	 */
	public static String currentDir = "";
	private static Activity hostActivity;

	String savedPath;
	/**
	 * Holds "true", "false" or ""; the code treats length 4 as true, and "" (host rule or edited
	 * item) turns category folders off in refreshList.
	 */
	String catsFlag;

	/**
	 * Builds the full save path for fileName under a base folder, e.g. base "/sdcard/Download"
	 * plus the category part and "/name.zip". catsFlag must be set before any call.
	 */
	String buildFullPath(String baseFolder) {
		
		return (AppUtils.resolveFileName( 
				catsFlag.length() == 4, 
				baseFolder, 
				category, 
				"/" 
			) + "/" + fileName);
	}
	
	// Puts the current folder into the folder history, dropping its old entry or the one past the history limit
	static void addPathToHistory() {
		
		// Skips an empty folder and the default download folder, compared ignoring case, so the
		// default is never stored in history.
		if (currentDir.length() != 0 && currentDir.compareToIgnoreCase(Pref.downDirs) != 0) {
			
			Book book = BookRegistry.findBook(2, currentDir);
			
			// A folder not yet in history pushes out the entry at index 32 once more than 32
			// exist; a folder already present is removed so it can be added again.
			if (book == null) {
				List<Book> books = BookRegistry.listByType(2);
				if (books.size() > 32) book = books.get(32);
			}
			if (book != null) {
				BookRegistry.removeBook(book);
				BookStore.deleteBook(book);
			}
			new Book(2, currentDir, "");
		}
	}
	
	/**
	 * Turns savedPath back into a base folder, creates it if missing and relists it.
	 */
	private void enterDirectory() {
		
		currentDir = 
			AppUtils.getBaseFolder(
					catsFlag.length() == 4, savedPath);
		new File(currentDir).mkdirs();
		refreshList();
	}
	
	private Button confirmButton;
	private Button cancelButton;
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.path_new:
			showPathDialog(3); break;
		case R.id.path_cats_group:
				// The choice is stored in the preference and in this screen's string flag, then
				// persisted as CATS_FLAG after the move.
				Pref.catsFlag = catsCheckBox.isChecked();
				catsFlag = Pref.catsFlag ? "true" : "false";
				savedPath = buildFullPath(currentDir);
				
				enterDirectory();
				AppUtils.getPrefsEditor().putBoolean(
						"CATS_FLAG", Pref.catsFlag).commit();
			break;
		case R.id.path_history:
			showPathDialog(1); break;
		case R.id.path_remember_group:
				Pref.rememberFolder = rememberCheckBox.isChecked();
				// Remembering stores the current folder; turning it off clears it, and category
				// folders cannot be switched while a folder is remembered.
				Pref.rememberedPath = Pref.rememberFolder ? currentDir.substring(0) : "";
				Main.setCheckBoxEnabled(catsCheckBox, !Pref.rememberFolder);
				savedPath = buildFullPath(Pref.rememberFolder ? Pref.rememberedPath : Pref.downDirs);
				
				enterDirectory();
				AppUtils.getPrefsEditor().putBoolean(
						"REME_FLAG", Pref.rememberFolder).commit();
				AppUtils.getPrefsEditor().putString(
						"REME_PATH", Pref.rememberedPath).commit();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		AppUtils.startBackService(getApplicationContext());
		
		this.setTheme(AppUtils.getStyleRes());
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		hostActivity = APath.this;
		
		try{
			setContentView(R.layout.path);
		} catch (Throwable t){
			finish();
			return;
		}
		// Outside read-only mode the editor's file name and URL are required; without them the
		// screen closes.
		if (!readOnly && (AEditor.currentFileName == null || AEditor.currentUrl == null)) finish();
		else {
			
			rememberCheckBox = (CheckBox) findViewById(R.id.path_remember_group);
			rememberCheckBox.setOnClickListener(this);
			
			catsCheckBox = (CheckBox) findViewById(R.id.path_cats_group);
			catsCheckBox.setOnClickListener(this);
			
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
				confirmButton = (Button) findViewById(R.id.path_second);
				cancelButton = (Button) findViewById(R.id.path_third);
			}
			else {
				confirmButton = (Button) findViewById(R.id.path_third);
				cancelButton = (Button) findViewById(R.id.path_second);
			}
			
			Main.setButtonLabel(confirmButton, R.string.save);
			Main.setButtonLabel(cancelButton, R.string.cancel);
			
			Main.setButtonEnabledStyle(confirmButton, true);
			Main.setButtonEnabledStyle(cancelButton, true);
			
			confirmButton.setOnClickListener(new PathConfirmListener(this));
			cancelButton.setOnClickListener(new PathCloseListener(this));
			
			ImageButton newButton = 
					(ImageButton) findViewById(R.id.path_new);
			ImageButton histButton = 
					(ImageButton) findViewById(R.id.path_history);
			
			newButton.setImageResource( Pref.theme == 0 ? 
	    			R.drawable.b_add : R.drawable.h_add);
			histButton.setImageResource( Pref.theme == 0 ? 
	    			R.drawable.b_history : R.drawable.h_history);
	    	
			newButton.setOnClickListener(this);
			histButton.setOnClickListener(this);
			
			fileList = (ListView) findViewById(R.id.path_list);
			fileList.setOnItemClickListener(this);
			fileList.setDividerHeight(0);
			
			if (readOnly) {
				rememberCheckBox.setVisibility(View.GONE);
				catsCheckBox.setVisibility(View.GONE);
				newButton.setVisibility(View.GONE);
				histButton.setVisibility(View.GONE);
				catsFlag = "false";
			}
			else try{
				
				// A new download takes its values from the editor fields and derives the category
				// from the file extension; an edited item brings its own.
				if (AEditor.activeItem == null){
					sourceUrl = AEditor.currentUrl.substring(0);
					fileName = AEditor.currentFileName.substring(0);
					category = AppUtils.getExtensionIndex(fileName);
				}
				else {
					sourceUrl = AEditor.activeItem.url.substring(0);
					fileName = AEditor.activeItem.fileName.substring(0);
					
					category = AEditor.activeItem.category;
				}
				sourceHost = 
					AppUtils.getHost(sourceUrl);
				hostRule = HostRules.findForUrl(sourceHost);
				
				// Editor mode applies only to a new download with no host rule. It uses the
				// editor's flag and save path and falls back to preferences when they are empty.
				if (useEditorPath 
						&& hostRule == null 
						&& AEditor.activeItem == null) {
					
					catsFlag = AEditor.catsFlag;
					savedPath = AEditor.savePath;
					
					if (catsFlag.length() == 0) catsFlag = Pref.catsFlag ? "true" : "false";
					if (savedPath.length() == 0) savedPath = buildFullPath(Pref.downDirs);
					
					if (currentDir.length() == 0)
						currentDir = AppUtils.getBaseFolder(
								catsFlag.length() == 4, savedPath);
					
					Main.setCheckBoxEnabled(catsCheckBox, !Pref.rememberFolder);
					Main.setCheckBoxEnabled(rememberCheckBox, true);
					
					catsCheckBox.setChecked(catsFlag.length() == 4);
					rememberCheckBox.setChecked(Pref.rememberFolder);
				}
				else {
					
					catsFlag = "";
					
					// For an edited item the folder is the part of localPath before its last
					// slash, e.g. "/sdcard/Download/a.zip" gives "/sdcard/Download"; an empty
					// localPath gives downDirs, and a path with no slash throws and closes the
					// screen.
					if (AEditor.activeItem != null) { 
						
						currentDir = 
								AEditor.activeItem.localPath.length() == 0 ?
								Pref.downDirs : 
								AEditor.activeItem.localPath.substring(0, AEditor.activeItem.localPath.lastIndexOf("/"));
					}
					else
						if (!useEditorPath) {
						currentDir = 
								ASite.sitePath.length() == 0 ?
								Pref.downDirs : ASite.sitePath.substring(0);
					}
					else
						if (hostRule != null){
						currentDir = 
								hostRule.folder.length() == 0 ?
								Pref.downDirs : hostRule.folder.substring(0);
					}
					
					Main.setCheckBoxEnabled(catsCheckBox, false);
					Main.setCheckBoxEnabled(rememberCheckBox, false);
					
					catsCheckBox.setChecked(false);
					rememberCheckBox.setChecked(false);
				}
			} catch (Throwable t){
				finish();
			}
		}
	}
	
	 /** Called when an item is clicked. */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
	    
		// The dl_progress view holds the absolute path bound in refreshList, so the ".." row moves
		// to the parent folder.
		currentDir = 
				((TextView)v.findViewById(R.id.dl_progress)).getText().toString();
		refreshList();
	}
	
	final void refreshList(){
		((TextView) findViewById(R.id.path_status)).setText(
						AppUtils.resolveFileName(
								catsFlag.length() == 0 ? 
										false : catsFlag.length() == 4, 
								currentDir, 
								category, 
								" + /"
							)
					);
		
		List<Map<String, String>> data = new Vector<Map<String, String>>();
		Map<String, String> item = new HashMap<String, String>();
		
		// Parent folder for the ".." row: "/sdcard/Download" gives "/sdcard", while "/sdcard"
		// (slash at 0) or a path with no slash gives "/".
		int slash = currentDir.lastIndexOf("/");
		String parent = slash > 0 ? currentDir.substring(0, slash) : "/";
    	
    	item.put("Path", "..");
    	item.put("Name", parent);
    	data.add(item);
		
		File dir = new File(currentDir);
		
		// listFiles returns null for a missing or unreadable folder, and then only the ".." row is
		// shown.
		File[] list = dir.listFiles();
		
		File file = null;
		
		if (list != null) {
			// Sorted by name ignoring case through compare; plain files are then left out.
			Arrays.sort(list, this);
			
			for (int i = 0; i < list.length; i++){
				
				file = list[i];
				
				if (file.isDirectory()){

					item = new HashMap<String, String>();
					
					item.put("Path", file.getName());
					item.put("Name", file.getAbsolutePath());
			    	
			    	data.add(item);
				}
			}
		}
		
		try {
			
			// Writability probe: the folder counts as writable only if this file can be created,
			// closed and deleted, and otherwise Save is disabled.
			File tempFile = new File(currentDir, "123456.789");
			
			new RandomAccessFile(tempFile, "rw").close();
			
			tempFile.delete();
			
			// Save is enabled in read-only mode, when a file name or URL exists, or when the start
			// folder came from ASite.
			Main.setButtonEnabledStyle(confirmButton, 
					readOnly || fileName.length() != 0 || sourceUrl.length() != 0 || !useEditorPath);
			
		} catch (Throwable ex){ 
			
			Main.setButtonEnabledStyle(confirmButton, false);
			
		}
		
		// "Path" (display name) binds to dl_base and "Name" (absolute path) to dl_progress, which
		// onItemClick reads back.
		SimpleAdapter adapter = new SimpleAdapter(
				this, 
				data,
				Pref.theme == 0 ? R.layout.path_item : R.layout.path_item_h, 
				new String[] {"Path", "Name"}, 
				new int[] {R.id.dl_base, R.id.dl_progress}
			);
			
			fileList.setAdapter(adapter);
	}
	
	/**
	 * Opens dialog 1 (history list), 2 (clear history) or 3 (new folder); any other id builds the
	 * view but shows nothing.
	 */
	public final void showPathDialog(int id) {
    	
		// Uses the last created APath as host and stops if it is gone or finishing.
		if (hostActivity == null || hostActivity.isFinishing()) return;
		
		LayoutInflater inflater =	hostActivity.getLayoutInflater();
		View content = inflater.inflate(R.layout.dialog, null);
		
		TextView title = 
				(TextView) content.findViewById((R.id.dialog_title));
		Button dialogCancel = (Button) 
				content.findViewById(
						Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? 
						R.id.dialog_third : R.id.dialog_second);
		Button dialogOk = (Button) 
				content.findViewById(
						Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? 
						R.id.dialog_second : R.id.dialog_third);
		
		Main.setButtonLabel(dialogCancel, R.string.cancel);
		Main.setButtonLabel(dialogOk, R.string.ok);
		
		Main.setButtonEnabledStyle(dialogCancel, true);
		Main.setButtonEnabledStyle(dialogOk, true);
		
		dialogCancel.setOnClickListener(new PathCancelListener(this));
		title.setTextColor(
				AppUtils.appContext.getResources().getColor(
						Pref.theme == 0 ? R.color.light_light : R.color.light_dark));
		
		//choose path
		if (id == 1){
			
			// Entries are the default folder, then the external download folder when it differs,
			// then each history folder.
			StringBuilder builder = new StringBuilder(Pref.downDirs);
			
			if (AppUtils.hasSecondaryStorage() && 
					AppUtils.externalDownloadDir.compareTo(Pref.downDirs) != 0)
				builder.append("\n" + AppUtils.externalDownloadDir);
			
			List<Book> books = BookRegistry.listByType(2);
			for (Book book : books)
				builder.append("\n" + book.url);
			
			// When the joined text passes 128 characters a dl_list header becomes the first entry,
			// shifting the folder entries down by one.
			if (builder.length() > 128)
				builder.insert(0, AppUtils.getResString(
							R.string.dl_list) + "\n");
			
			String paths[] = builder.toString().split("\n");
			
			DialogHolder.dialog = 
					Main.showListDialog(hostActivity, 
							paths, 
							new PathItemListener(this, paths));
			return;
		}
		//clear the folder history
		else if (id == 2){
			
			// Clearing is offered only when the history has entries.
			if (BookRegistry.listByType(2).size() != 0){
				
				title.setText(R.string.dl_save);
				
				dialogOk.setOnClickListener(new PathClearListener(this));
				
				try{
					DialogHolder.dialog = 
							Main.showViewDialog(hostActivity, content);
					Main.sizeDialog(DialogHolder.dialog, hostActivity, true);
					
				} catch (Throwable ex){
					DialogHolder.dialog = null;
				}
			}
			return;
		}
		//new folder
		else if (id == 3){
			
			EditText folderInput = (EditText) content.findViewById((R.id.dialog_url_input));
			Main.styleEditText(folderInput);
			
			folderInput.setOnKeyListener(new EnterKeyListener());
			folderInput.setVisibility(View.VISIBLE); 
			folderInput.addTextChangedListener(
					new PathTextWatcher(this, dialogOk));
			// The text is set after the watcher is attached, so the watcher also runs for the
			// empty start value.
			folderInput.setText("");
			
			title.setText(R.string.new_folder);
			
			dialogOk.setOnClickListener(new PathNameListener(this, folderInput));
			
			try{
				DialogHolder.dialog = 
						Main.showViewDialog(hostActivity, content);
				Main.sizeDialog(DialogHolder.dialog, hostActivity, true);
				Main.fixDialogInput(DialogHolder.dialog); 
			} catch (Throwable ex){
				DialogHolder.dialog = null;
			}
			return;
		}
	}
	
	@Override
	public int compare(Object object1, Object object2) {
		File file1 = (File) object1, file2 = (File) object2;
		return file1.getName().compareToIgnoreCase(file2.getName());
	}
	
	@Override
	protected void onPause() {
		// Dismisses any open picker dialog so none stays open over the paused screen.
		DialogHolder.dismiss();
		super.onPause();
	}
	
	@Override
	public void onResume(){
		super.onResume();
		
		// Recreates the current folder if missing and relists it each time the screen returns.
		new File(currentDir).mkdirs();
		refreshList();
	}
}
