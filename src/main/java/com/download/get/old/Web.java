/*
 * Runs an in-app browser screen that switches between a two-page home pager of saved links and a
 * WebView area. Nearly all of its state lives in static fields, so helper classes and list
 * adapters call its static methods directly. Navigation requests come in through onNewIntent, the
 * address field or menu items, pass through loadUrlOrSearch and loadUrl, and end in refreshState,
 * which shows the pager when currentUrl is empty and the browser otherwise. Open pages are Book
 * entries in tabs, each with its own WebView, and closeTab swaps which one sits in webFrame.
 * onCreate must run first, because it fills activity, urlField, webFrame, pager and the other
 * views that every static helper reads.
 */
package com.download.get.old;

import android.app.ActionBar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebIconDatabase;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dv.get.old.download.Book;
import com.dv.get.old.download.BookStore;
import com.dv.get.old.download.BookRegistry;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class Web extends android.support.v4.app.FragmentActivity
  implements View.OnClickListener
{
  static String firstTabTitle;
  static String secondTabTitle;
  /**
   * Set to 1 by refreshState whenever the home pager is shown. onBackPressed and the back menu
   * item treat 1 as a reason to return home instead of finishing.
   */
  static int webMode;
  static int extraMode;
  static String previousUrl;
  static String currentUrl;
  static String lastMediaUrl;
  static WebView currentWebView;
  /**
   * Only compared against 100, in onCreateOptionsMenu, to decide whether the stop item or the
   * reload item stays in the menu.
   */
  static int loadState;
  static Paint bgPaint;
  static Paint linePaint;
  static int screenWidth;
  /**
   * The canvas and bitmap form a strip one pixel high and as wide as the screen. pixelView
   * stretches it with FIT_XY, so anything drawn into it with bgPaint and linePaint shows as a thin
   * bar.
   */
  static Canvas pixelCanvas;
  static Bitmap pixelBitmap;
  static ImageView pixelView;
  static AutoCompleteTextView urlField;
  private static RelativeLayout browserLayout;
  static RelativeLayout webFrame;
  /**
   * This and the other cached fields below are scratch holders for a view's tag value. They let a
   * setter skip work when the view already shows the wanted value.
   */
  static Integer cachedImageResource;
  private static String cachedText;
  static Boolean cachedBold;
  private static Integer cachedTextColor;
  public static FragmentActivity activity;
  /**
   * onResume sets both flags to true, and onPause sets scrollIdle back to false.
   */
  public static volatile boolean active;
  public static volatile boolean scrollIdle;
  /**
   * Current pager page. It is saved as WEB_FULL in onPause, applied to the pager in onResume, and
   * passed as the list type when selected books move up or down.
   */
  public static volatile int webFull;
  public static volatile int authAttempts;
  /**
   * Index of the drawer group expanded at start, saved as WEB_CATS. A value of -1 makes onCreate
   * skip expanding any group.
   */
  public static volatile int webCats;
  private static ViewPager pager;
  static DrawerLayout drawerLayout;
  static PagerAdapter pagerAdapter;
  static RelativeLayout drawerMenuLayout;
  static RelativeLayout bottomBar;
  static Animation slideAnimation;
  static Resources resources;
  static boolean bottomBarShownOnce;
  static BrowserListAdapter drawerAdapter;
  static HistoryListAdapter currentAdapter;
  private static ActionBar actionBar;
  static ArrayList groupTitles = new ArrayList();
  /**
   * Book entries for open pages, each with an optional webView. Because the list is static it
   * outlives an activity instance. onCreate seeds one empty-URL entry only when the list is empty,
   * and onDestroy clears it.
   */
  static ArrayList tabs = new ArrayList();
  static ActionMode actionMode;
  /**
   * Both slots are reset to null in onCreate, so a new instance does not keep fragments from an
   * earlier one.
   */
  static HistoryFragment[] pages = new HistoryFragment[2];

  /**
   * Books picked in multi-select mode. When the size goes from 0 to 1 the action mode starts, and
   * when it drops back to 0 the action mode ends.
   */
  static ArrayList selectedBooks = new ArrayList();
  ExpandableListView drawerList;
  /**
   * Theme the current views were built with. onResume compares it with Pref.theme to detect a
   * theme change made elsewhere.
   */
  private int createdTheme;
  private ActionBarDrawerToggle drawerToggle;
  /**
   * Maps a host name to its icon Bitmap. loadIcon overwrites an entry with null when it finds the
   * bitmap recycled.
   */
  static HashMap iconCache = new HashMap();
  /**
   * Started in onResume and cancelled in onPause.
   */
  private ProgressPollTask progressPoll;

  static void markBottomBarShownOnce()
  {
    bottomBarShownOnce = true;
  }

  static void clearActionMode()
  {
    actionMode = null;
  }

  static void addVisited()
  {
    // Records the current page under list type 1. The bookmark menu item uses the same path with
    // type 0.
    addBookmark(1);
  }

  static void updateSearchAdapter()
  {
    // Rebuilds the address dropdown from the registry's host names. Callers invoke it only on API
    // 14 and up, after the list of books changes.
    urlField.setAdapter(new ArrayAdapter(activity, R.layout.item_dropdown, R.id.item_search_text, BookRegistry.hostNames()));
  }

  static void updateSelection()
  {
    // The action mode title shows the number of selected books, for example "3".
    if (actionMode != null)
      actionMode.setTitle(new StringBuilder().append(selectedBooks.size()).toString());
  }

  static void clearSelection()
  {
    // Works when bottomBar or actionMode is null, as on layouts without the bottom bar. The list
    // is emptied before the action mode is finished.
    selectedBooks.clear();

    if (bottomBar != null) {
      bottomBar.setVisibility(View.GONE);
    }

    if (actionMode != null)
      actionMode.finish();
  }

  /**
   * Builds a WebView with this screen's touch, download, chrome, client and long-click handlers,
   * each given the view it serves. User agent, image loading and JavaScript are not set here;
   * loadUrl sets them on every load.
   */
  static WebView createWebView()
  {
    WebView webView = new WebView(activity);

    webView.requestFocus(View.FOCUS_DOWN);
    webView.setOnTouchListener(new TouchFocusListener());

    webView.setDownloadListener(new DownloadStarter(webView));

    webView.setWebChromeClient(new WebChromeHandler(webView));
    webView.setWebViewClient(new PageClient(webView));

    webView.setLongClickable(true);
    webView.setOnLongClickListener(new LongClickListener(webView));

    WebSettings settings = webView.getSettings();

    settings.setSaveFormData(true);
    settings.setUseWideViewPort(true);
    settings.setAllowFileAccess(true);
    settings.setDatabaseEnabled(true);
    settings.setAppCacheEnabled(true);
    settings.setDomStorageEnabled(true);
    settings.setSupportMultipleWindows(true);
    settings.setDefaultTextEncodingName("UTF-8");
    settings.setSavePassword(true);
    settings.setLightTouchEnabled(true);

    // Plugin state exists from API 8. The file-URL access flags exist from API 16, and both are
    // turned off there while plain file access stays on.
    if (Build.VERSION.SDK_INT >= 8) {
      settings.setPluginState(WebSettings.PluginState.ON);
    }

    if (Build.VERSION.SDK_INT >= 16) {
      settings.setAllowFileAccessFromFileURLs(false);
      settings.setAllowUniversalAccessFromFileURLs(false);
    }

    // A failure while enabling zoom or script-opened windows is ignored, so a usable view is still
    // returned.
    try {
      settings.setSupportZoom(true);
      settings.setBuiltInZoomControls(true);
      settings.setJavaScriptCanOpenWindowsAutomatically(true);
    } catch (Throwable e) {
    }
    return webView;
  }

  private static void goBack()
  {
    // Reads the history entry one before the current index. When such an entry exists the view
    // goes back and the address field shows its title as a hint; when it does not, the screen
    // returns home.
    WebHistoryItem previousItem = null;

    if (currentWebView != null) {
      previousItem = currentWebView.copyBackForwardList().getItemAtIndex(currentWebView.copyBackForwardList().getCurrentIndex() - 1);
    }

    if (previousItem != null) {
      try {
        currentWebView.goBack();
        currentWebView.requestFocus();

        urlField.setText("");
        urlField.setHint(titleOf(previousItem));

        // currentUrl follows the entry being returned to, so later menu building and bookmarking
        // see that page.
        currentUrl = previousItem.getUrl();
      }
      catch (Throwable e)
      {
      }

    }
    else
      goHome();
  }

  static void refreshState()
  {
    // Rebuilding the options menu lets onCreateOptionsMenu pick the home menu or the browser menu
    // to match currentUrl.
    if (!activity.isFinishing())
      try {
        activity.invalidateOptionsMenu();
      }
      catch (Throwable e)
      {
      }
    // An empty currentUrl means home mode. The web view is detached, stopped, paused and dropped,
    // and the drawer, logo and address field are reset to their empty state.
    if (currentUrl.length() == 0) {
      webMode = 1;

      pager.setVisibility(View.VISIBLE);
      browserLayout.setVisibility(View.GONE);

      webFrame.removeAllViews();

      if (currentWebView != null) {
        currentWebView.stopLoading();
        currentWebView.onPause();

        currentWebView = null;

        refreshDrawer();

        updateLogo(new Book());
      }

      updateUrlField(false);
    }
    else {
      pager.setVisibility(View.GONE);
      browserLayout.setVisibility(View.VISIBLE);
    }
  }

  static void goHome()
  {
    // currentUrl is cleared before closeTab runs, but closeTab can switch to a neighbouring tab
    // and set currentUrl again. With tabs [home, A, B] and A current, B is shown. With [home, A],
    // A is removed, currentUrl stays empty and refreshState shows the pager.
    currentUrl = "";

    closeTab(null);

    refreshState();
  }

  static void openFirstSelected()
  {
    // With nothing selected, this only resets the selection state.
    if (selectedBooks.size() <= 0)
    {
      clearSelection();

      return;
    }

    Book book = (Book)selectedBooks.get(0);

    // This WebView is never added to webFrame, so it loads off-screen. Its clients receive the
    // book and the view itself.
    WebView webView = new WebView(activity);

    webView.setDownloadListener(new NoOpDownloadListener());

    webView.setWebChromeClient(new IconChromeClient(book));
    webView.setWebViewClient(new BookWebClient(webView, book));

    webView.loadUrl(book.url);
  }

  public static synchronized void refreshList()
  {
    // Does nothing until some list has assigned currentAdapter; onResume sets it back to null.
    if (currentAdapter != null)
      currentAdapter.notifyDataSetChanged();
  }

  static void setIconResource(ImageView imageView, int resId)
  {
    try {
      // The tag under R.id.categoryButton holds the last resource id set. A recycled row that gets
      // the same icon skips setImageResource, and any error leaves the view as it was.
      cachedImageResource = (Integer)imageView.getTag(R.id.categoryButton);

      if ((cachedImageResource == null) || ((cachedImageResource != null) && (cachedImageResource.intValue() != resId)))
      {
        imageView.setTag(R.id.categoryButton, new Integer(resId));
        imageView.setImageResource(resId);
      }
    }
    catch (Throwable e)
    {
    }
  }

  static void loadIcon(ImageView imageView, Book book)
  {
    // A recycled bitmap cannot be drawn, so it is dropped and looked up again.
    if ((book.icon != null) && (book.icon.isRecycled())) {
      book.icon = null;
    }

    // Lookup order is the book's own bitmap, then iconCache by host, then a cache file named after
    // the host. A book with an empty URL keeps no icon and shows the default image.
    if ((book.icon == null) && (book.url.length() != 0)) {
      String host = AppUtils.getHost(book.url);

      book.icon = (Bitmap)iconCache.get(host);

      if ((book.icon != null) && (book.icon.isRecycled())) {
        iconCache.put(host, null);
        book.icon = null;
      }

      // Load the cached icon file in the background when it is not in memory yet
      if (book.icon == null) {
        File file = new File(AppUtils.appContext.getCacheDir(), host);

        // The loaded flag stops a second loader thread from starting for the same book while
        // the list rebinds.
        if ((file.exists()) && (!book.iconLoading)) {
          new IconLoadThread(book, file, host).start();
        }
      }
    }

    try {
      // Until a bitmap arrives, the row shows the default button image.
      if (book.icon == null)
        imageView.setImageResource(R.drawable.web_button_classic);
      else
        imageView.setImageBitmap(book.icon);
    }
    catch (Throwable e)
    {
    }
  }

  static void applyDefaultStyle(TextView textView)
  {
    // Applies the primary text color through the tag cache in applyTextColor.
    applyTextColor(textView, HistoryViewHolder.textColorPrimary);
  }

  static void applyToggleState(TextView textView, boolean on)
  {
    // The tag under R.id.soundButton holds the last bold state, so the typeface is reset only when
    // the state actually flips.
    cachedBold = (Boolean)textView.getTag(R.id.soundButton);

    if ((cachedBold == null) || ((cachedBold != null) && (cachedBold.booleanValue() != on)))
    {
      textView.setTag(R.id.soundButton, new Boolean(on));
      textView.setTypeface(null, on ? Typeface.BOLD : Typeface.NORMAL);
    }
  }

  static void toggleSelection(Book book)
  {
    // Adding the first book starts the action mode, but only while the activity is alive. Removing
    // the last book calls clearSelection and returns early, so the title is not updated.
    if (!selectedBooks.contains(book)) {
      if ((selectedBooks.size() == 0) && (activity != null) && (!activity.isFinishing())) {
        actionMode = activity.startActionMode(new SelectionCallback());
      }
      selectedBooks.add(book);
    }
    else {
      selectedBooks.remove(book);

      if (selectedBooks.size() == 0) {
        clearSelection();
        return;
      }
    }

    updateSelection();
  }

  static String titleOf(WebHistoryItem item)
  {
    // Uses the page title when it is present. Otherwise it falls back to the host of the entry's
    // URL, and otherwise to an empty string.
    String title = item.getTitle();

    if (title == null) {
      title = "";
    }

    if ((title.length() == 0) && 
      (item.getUrl() != null)) {
      title = AppUtils.getHost(item.getUrl());
    }

    return title;
  }

  public static synchronized void refreshDrawer()
  {
    if (drawerAdapter != null)
      drawerAdapter.notifyDataSetChanged();
  }

  private static void closeDrawerDelayed(int delayMillis)
  {
    // On layouts without a drawer this does nothing. Otherwise a DrawerCloseRunnable is posted
    // after the given delay.
    if (drawerLayout != null)
      drawerLayout.postDelayed(new DrawerCloseRunnable(), delayMillis);
  }

  static void setToggleLabel(TextView textView, int resId)
  {
    // Loads the string resource and passes it through the hash-compare cache in setTextSafe.
    setTextSafe(textView, AppUtils.getResString(resId));
  }

  static void setTextSafe(TextView textView, String text)
  {
    try {
      cachedText = (String)textView.getTag(R.id.vibrateButton);

      // The cache is compared by hashCode only. Two different strings with equal hashes are
      // treated as unchanged and skip setText. A null text throws and is swallowed, so the
      // view keeps its old text.
      if ((cachedText != null) && ((cachedText == null) || (cachedText.hashCode() == text.hashCode())))
        return;
      textView.setText(text);

      // The tag is written only after setText succeeds, so it matches what the view shows.
      textView.setTag(R.id.vibrateButton, text);
    }
    catch (Throwable e)
    {
    }
  }

  static void applyDarkToggle(TextView textView, boolean on)
  {
    // Uses the accent color when on and the primary color when off, through the same tag cache as
    // applyDefaultStyle.
    applyTextColor(textView, on ? HistoryViewHolder.textColorAccent : HistoryViewHolder.textColorPrimary);
  }

  static void updateUrlField(boolean hasFocus)
  {
    // Losing focus hides the keyboard and leaves the text empty, with the page title as the hint,
    // so the field reads as a title. Gaining focus shows the full URL selected, so typing replaces
    // it.
    if (!hasFocus) {
      ((InputMethodManager)AppUtils.appContext.getSystemService("input_method")).hideSoftInputFromWindow(urlField.getWindowToken(), 0);

      WebHistoryItem item = null;

      if (currentWebView != null) {
        WebBackForwardList backForwardList = currentWebView.copyBackForwardList();

        WebHistoryItem currentItem = backForwardList.getCurrentItem();

        item = currentItem;
      }

      if (item != null) {
        urlField.setText("");
        urlField.setHint(titleOf(item));
      }
      else {
        urlField.setText(currentUrl);
        urlField.setHint(AppUtils.getResString(R.string.s2442));
      }
    }
    else {
      ((InputMethodManager)AppUtils.appContext.getSystemService("input_method")).showSoftInput(urlField, 0);

      urlField.setText(currentUrl);
      urlField.setHint(AppUtils.getResString(R.string.s2442));
      urlField.selectAll();
    }
  }

  public static synchronized void stopAll()
  {
    // Finishes the activity only while it is alive, so repeated calls are harmless.
    if ((activity != null) && (!activity.isFinishing()))
      activity.finish();
  }

  // onCreate picks the layout, so an open browser is built again after the setting changes.
  static void updateLayout()
  {
    if ((activity == null) || (activity.isFinishing()))
      return;

    if (Build.VERSION.SDK_INT >= 11)
      activity.recreate();
    else
      Pref.restartActivity(activity);
  }

  static void addBookmark(int type)
  {
    // Nothing is recorded while on the home pager.
    if (currentUrl.length() == 0)
      return;

    // An existing entry for this URL and type is removed first, so the page moves to a new entry
    // instead of appearing twice.
    Book book = BookRegistry.findBook(type, currentUrl);

    if (book == null) {
      ArrayList list = BookRegistry.listByType(type);

      // When there is no match and the list holds more than 192 entries, the one at index 192 is
      // removed. For example, with 193 entries the last one goes and 192 are left before the new
      // one is built.
      if (list.size() > 192) {
        book = (Book)list.get(192);
      }

    }

    if (book != null) {
      BookRegistry.removeBook(book);

      BookStore.deleteBook(book);
    }

    if (currentWebView != null) {
      WebBackForwardList backForwardList = currentWebView.copyBackForwardList();

      WebHistoryItem currentItem = backForwardList.getCurrentItem();

      // A new Book is built only when the web view has a current history entry; its title comes
      // from titleOf.
      if (currentItem != null) {
        new Book(type, currentUrl, titleOf(currentItem));
      }

    }

    if (Build.VERSION.SDK_INT >= 14)
      updateSearchAdapter();
  }

  static void applyTextColor(TextView textView, int color)
  {
    // The tag under R.id.speedBar caches the last color, so setTextColor runs only when the color
    // changes.
    cachedTextColor = (Integer)textView.getTag(R.id.speedBar);

    if ((cachedTextColor == null) || ((cachedTextColor != null) && (cachedTextColor.intValue() != color)))
    {
      textView.setTag(R.id.speedBar, new Integer(color));
      textView.setTextColor(color);
    }
  }

  static void updateLogo(Book book)
  {
    try {
      if (book.icon == null) {
        actionBar.setLogo(R.drawable.web_button_classic);
      } else {
        // The icon is scaled to 32 density-independent pixels. At density 1.5 that is 48 by 48
        // pixels, and at 2.0 it is 64 by 64.
        Drawable logo = new BitmapDrawable(resources, Bitmap.createScaledBitmap(book.icon, (int)(HistoryViewHolder.density * 32.0F), (int)(HistoryViewHolder.density * 32.0F), true));

        actionBar.setLogo(logo);
      }
    }
    catch (Throwable e) {
    }
  }

  // Removes the given tab, or the tab of the current page after switching to a neighbouring tab
  static void closeTab(Book tab) {
    if (tab == null)
    {
      Iterator iterator = tabs.iterator();

      while (iterator.hasNext()) {
        Book book = (Book)iterator.next();

        if ((book.webView != null) && (book.webView == currentWebView))
        {
          tab = book;

          int i = tabs.indexOf(tab);

          // The neighbour is never index 0, because useNext needs i ≥ 1, which gives a target of
          // at least 2, and usePrevious needs i ≥ 2, which gives at least 1. With [home, A] and i
          // = 1 neither holds, so A is removed without switching.
          boolean useNext = (i > 0) && (i <= tabs.size() - 2);

          boolean usePrevious = (i >= 2) && (i == tabs.size() - 1);

          if ((useNext) || (usePrevious)) {
            // The old view is detached, stopped and paused before the neighbour's view is attached
            // and resumed, so only one view is ever inside webFrame.
            webFrame.removeAllViews();

            if (currentWebView != null) {
              currentWebView.stopLoading();
              currentWebView.onPause();
            }

            // The neighbour is i+1 when useNext holds, otherwise i-1. With tabs of size 4 and i=3,
            // usePrevious is true and tab 2 becomes current.
            Book nextTab = (Book)tabs.get(i + (useNext ? 1 : -1));

            currentUrl = nextTab.url.substring(0);
            currentWebView = nextTab.webView;

            updateLogo(nextTab);

            if (currentWebView != null)
              try {
                previousUrl = currentUrl.substring(0);
                webFrame.addView(currentWebView);
                currentWebView.requestFocus();
                currentWebView.onResume();

                WebBackForwardList backForwardList = currentWebView.copyBackForwardList();

                WebHistoryItem currentItem = backForwardList.getCurrentItem();

                if (currentItem != null) {
                  urlField.setText("");
                  urlField.setHint(titleOf(currentItem));
                }

              }
              catch (Throwable e)
              {
              }
          }
          break;
        }
      }

    }

    // The tab is removed after any switch. If no tab owns currentWebView, tab stays null and
    // nothing is removed.
    if (tab != null) {
      tabs.remove(tab);
      refreshDrawer();
    }
  }

  static void loadUrlOrSearch(String input)
  {
    // An empty input means reload. The current history entry's URL is used when there is one.
    if (input.length() == 0)
    {
      if (currentWebView != null) {
        WebBackForwardList backForwardList = currentWebView.copyBackForwardList();

        WebHistoryItem currentItem = backForwardList.getCurrentItem();

        if (currentItem != null) {
          input = currentItem.getUrl();
        }
      }

    }

    if (input.length() != 0) {
      if (!AppUtils.isUrl(input)) {
        input = "https://www.google.com/search?q=" + Uri.encode(input);
      }
    }
    if ((input.length() != 0) && 
      (!input.contains("://"))) {
      input = "http://" + input;
    }

    // If the input is still empty after these steps, the screen just refreshes, which shows the
    // home pager.
    if (input.length() != 0)
      loadUrl(input);
    else
      refreshState();
  }

  static void loadUrl(String url)
  {
    // previousUrl takes the page being left. On the first load, when currentUrl is empty, it takes
    // the new URL instead.
    String backUrl = currentUrl.length() != 0 ? currentUrl : url;

    previousUrl = backUrl.substring(0);
    currentUrl = url.substring(0);

    // The web view is created lazily on the first load after going home or after onNewIntent
    // dropped it.
    if (currentWebView == null) {
      currentWebView = createWebView();
      webFrame.addView(currentWebView);
    }

    WebSettings settings = currentWebView.getSettings();

    // Set before every load, so changed preferences apply to the next page. The desktop option
    // picks userAgents[2].
    settings.setUserAgentString(Pref.browDesk ? AppUtils.userAgents[2] : AppUtils.getUserAgent());

    settings.setLoadsImagesAutomatically(Pref.browImage);
    try
    {
      settings.setJavaScriptEnabled(Pref.browJava);
    }
    catch (Throwable e) {
    }
    currentWebView.loadUrl(url);
    currentWebView.requestFocus();
    refreshState();
  }

  static void closeDrawerSoon()
  {
    closeDrawerDelayed(100);
  }

  @Override
  public void onBackPressed()
  {
    // Priority order is selection, then open drawer, then web history, then leaving the page, and
    // finally the default back action.
    if (selectedBooks.size() != 0) {
      clearSelection();
      refreshList();
    }
    else if ((drawerLayout != null) && (drawerLayout.isDrawerOpen(drawerMenuLayout))) {
      drawerLayout.closeDrawer(drawerMenuLayout);
    }
    else
    {
      if ((currentWebView != null) && (currentWebView.canGoBack()))
      {
        goBack();
      }
      else if (currentUrl.length() != 0)
      {
        // With home mode or three or more tabs, back returns home (which may show another tab).
        // Otherwise the activity finishes and control returns to whatever opened it.
        if ((webMode == 1) || (tabs.size() >= 3)) {
          goHome();
        } else {
          finish();
        }
      } else
        try
        {
          super.onBackPressed();
        } catch (Throwable e) {
        }
    }
  }

  @Override
  public void onClick(View view)
  {
    int id = view.getId();

    switch (id)
    {
    case R.id.bbCopy:
      // Each bottom-bar id triggers the action written next to it. For example, bbSelAll deletes
      // the selected books from the registry and then clears the selection.
      openFirstSelected();
      break;
    case R.id.bbClear:
      if (selectedBooks.size() != 0) {
        LinkActions.showItemDialog((Book)selectedBooks.get(0));
      }
      clearSelection();
      break;
    case R.id.bbUp:
      BookRegistry.moveBooksUp(webFull, selectedBooks, false);
      break;
    case R.id.bbDown:
      BookRegistry.moveBooksDown(webFull, selectedBooks, false);
      break;
    case R.id.bbSelAll:
      BookRegistry.removeBooks(selectedBooks);

      clearSelection();

      AppUtils.notifyResAlways(R.string.deleted);

      break;
    case R.id.mSe:
      AppUtils.startIntentThread(new Intent(AppUtils.appContext, Pref.class));

      closeDrawerDelayed(500);
      break;
    case R.id.nho:
      AppUtils.startIntentThread(new Intent(AppUtils.appContext, Main.class));

      closeDrawerDelayed(500);
      break;
    case R.id.mGe:
      // Footer mGe posts FinishWebRunnable after 50 ms. As the last case, it needs no break.
      view.postDelayed(new FinishWebRunnable(this), 50L);
    }

    // Every click ends with a list refresh, so rows redraw after a selection or order change.
    refreshList();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);

    if ((drawerLayout == null) || (drawerToggle == null)) return;
    try
    {
      drawerToggle.onConfigurationChanged(newConfig);
    } catch (Throwable e) {
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    Object footer = null;

    if (AppUtils.appContext == null) {
      AppUtils.appContext = getApplicationContext();
    }

    // The theme has to be applied before super.onCreate and setContentView, or the views would not
    // pick it up.
    Pref.reloadTheme();

    createdTheme = Pref.theme;

    setTheme(Pref.theme == 0 ? R.style.AppThemeLight : R.style.AppThemeDark);

    resources = getResources();
    try
    {
      super.onCreate(savedInstanceState);

      // The full layout is used only when Pref.browLeft is on and the url_line_count resource is
      // 4.
      if ((Pref.browLeft) && (resources.getInteger(R.integer.url_line_count) == 4))
      {
        setContentView(R.layout.activity_web_full);
      }
      else
        setContentView(R.layout.activity_web);
    }
    catch (Throwable e) {
      // If the layout fails, the activity finishes before activity or any view field is assigned.
      finish();

      return;
    }

    activity = this;

    // The default user agent is read once per process from a throwaway WebView. If that fails,
    // userAgents[0] is used instead.
    if (AppUtils.customUserAgent == null) {
      try {
        WebView webView = new WebView(activity);

        AppUtils.customUserAgent = webView.getSettings().getUserAgentString();
      }
      catch (Throwable e) {
        AppUtils.customUserAgent = AppUtils.userAgents[0];
      }
    }

    if (!AppUtils.startBackService(getApplicationContext())) {
      Pref.applySettings();
    }

    HistoryViewHolder.textColorAccent = resources.getColor(R.color.dv_highlight);
    HistoryViewHolder.textColorPrimary = resources.getColor(Pref.theme == 0 ? R.color.dv_blue_light : R.color.dv_text_color_dark);

    HistoryViewHolder.emptyView = getLayoutInflater().inflate(R.layout.sli, null);

    // Density sizes the logo in updateLogo, and the pixel width sets the width of the progress
    // strip.
    Display display = getWindowManager().getDefaultDisplay();
    DisplayMetrics metrics = new DisplayMetrics();
    display.getMetrics(metrics);

    HistoryViewHolder.density = metrics.density;
    screenWidth = metrics.widthPixels;
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    try
    {
      WebIconDatabase.getInstance().open(getDir("icons", MODE_PRIVATE).getPath());
    }
    catch (Throwable e) {
    }
    browserLayout = (RelativeLayout)findViewById(R.id.webmain);
    webFrame = (RelativeLayout)findViewById(R.id.webview);

    SharedPreferences prefs = AppUtils.getPrefs();

    // Restores the pager page and the expanded drawer group that onPause saved.
    webFull = prefs.getInt("WEB_FULL", 0);
    webCats = prefs.getInt("WEB_CATS", 0);

    pages[0] = null;
    pages[1] = null;

    groupTitles.clear();

    groupTitles.add(AppUtils.getResString(R.string.s3640));
    groupTitles.add(AppUtils.getResString(R.string.s3340));

    // Because tabs is static, seeding only when it is empty keeps a single home entry across
    // recreations.
    if (tabs.size() == 0) {
      tabs.add(new Book().setUrlAndTitle("", AppUtils.getResString(R.string.s3641)));
    }

    loadState = 0;

    previousUrl = "";
    currentUrl = "";
    lastMediaUrl = null;

    bgPaint = new Paint();
    linePaint = new Paint();

    bgPaint.setColor(Pref.barBackColor);
    linePaint.setColor(Pref.barLoadColor);

    // If the strip cannot be created, pixelView is set to null, which leaves the progress bar
    // unset.
    try {
      pixelBitmap = Bitmap.createBitmap(screenWidth, 1, Bitmap.Config.ARGB_8888);

      pixelCanvas = new Canvas(pixelBitmap);
      pixelView = (ImageView)findViewById(R.id.webprogress);
      pixelView.setScaleType(ImageView.ScaleType.FIT_XY);
    } catch (Throwable e) {
      pixelView = null;
    }
    try
    {
      // The bottom bar exists only in some layouts. Its theming and click wiring run only when it
      // is present, and any error here finishes the activity.
      bottomBar = (RelativeLayout)findViewById(R.id.web_contex);

      if (bottomBar != null) {
        bottomBar.setBackgroundResource(Pref.theme == 0 ? R.color.dv_grey_64 : R.color.dv_grey_48);

        bottomBar.findViewById(R.id.bbSelAllI).setBackgroundResource(Pref.theme == 0 ? R.drawable.button_graph_paste_light : R.drawable.button_graph_paste_dark);

        bottomBar.findViewById(R.id.bbCopyI).setBackgroundResource(Pref.theme == 0 ? R.drawable.button_graph_copy_light : R.drawable.button_graph_copy_dark);

        bottomBar.findViewById(R.id.bbClearI).setBackgroundResource(Pref.theme == 0 ? R.drawable.button_graph_clear_light : R.drawable.button_graph_clear_dark);

        bottomBar.findViewById(R.id.bbDownI).setBackgroundResource(Pref.theme == 0 ? R.drawable.button_graph_down_light : R.drawable.button_graph_down_dark);

        bottomBar.findViewById(R.id.bbUpI).setBackgroundResource(Pref.theme == 0 ? R.drawable.button_graph_up_light : R.drawable.button_graph_up_dark);

        ((TextView)bottomBar.findViewById(R.id.bbSelAllT)).setTextColor(HistoryViewHolder.textColorPrimary);
        ((TextView)bottomBar.findViewById(R.id.bbCopyT)).setTextColor(HistoryViewHolder.textColorPrimary);
        ((TextView)bottomBar.findViewById(R.id.bbClearT)).setTextColor(HistoryViewHolder.textColorPrimary);
        ((TextView)bottomBar.findViewById(R.id.bbDownT)).setTextColor(HistoryViewHolder.textColorPrimary);
        ((TextView)bottomBar.findViewById(R.id.bbUpT)).setTextColor(HistoryViewHolder.textColorPrimary);

        bottomBar.findViewById(R.id.bbSelAll).setOnClickListener(this);
        bottomBar.findViewById(R.id.bbCopy).setOnClickListener(this);
        bottomBar.findViewById(R.id.bbClear).setOnClickListener(this);
        bottomBar.findViewById(R.id.bbDown).setOnClickListener(this);
        bottomBar.findViewById(R.id.bbUp).setOnClickListener(this);

        slideAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_up);

        bottomBar.setAnimation(slideAnimation);

        bottomBarShownOnce = false;
      }
    } catch (Throwable e) {
      finish();

      return;
    }

    actionBar = getActionBar();

    try
    {
      actionBar.setHomeButtonEnabled(true);

      actionBar.setIcon(R.drawable.action_bar_icon);
    }
    catch (Throwable e) {
    }
    actionBar.setDisplayShowCustomEnabled(true);
    actionBar.setCustomView(R.layout.item_address);

    urlField = (AutoCompleteTextView)actionBar.getCustomView().findViewById(R.id.linkEdit);

    // The host dropdown and its click handler are set up only on API 14 and up, matching the check
    // in addBookmark.
    if (Build.VERSION.SDK_INT >= 14) {
      updateSearchAdapter();
      urlField.setOnItemClickListener(new HostItemClick(this));
    }

    Main.styleEditText(urlField);
    urlField.setOnKeyListener(new UrlKeyListener(this));
    urlField.setOnFocusChangeListener(new UrlFocusListener(this));
    drawerLayout = (DrawerLayout)findViewById(R.id.webdrawer_layout);

    // Layouts without a drawer leave drawerLayout and drawerToggle null. Later drawer code checks
    // for null before using them.
    if (drawerLayout != null) {
      drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, android.support.v4.view.GravityCompat.START);

      drawerToggle = new WebDrawerToggle(this, this, drawerLayout, Pref.theme == 0 ? R.drawable.ic_drawer : R.drawable.ic_drawer_d);

      try {
        actionBar.setDisplayHomeAsUpEnabled(true);
      }
      catch (Throwable e) {
      }
      drawerLayout.setDrawerListener(drawerToggle);

      drawerMenuLayout = (RelativeLayout)findViewById(R.id.webdrawer_relative);

      drawerMenuLayout.setBackgroundResource(Pref.theme == 0 ? R.color.dv_grey_64 : R.color.dv_grey_48l);

      // Footer buttons are themed, wired to onClick, and the mBr entry is hidden.
      footer = (RelativeLayout)drawerMenuLayout.findViewById(R.id.webdrawer_footer);

      if (footer != null) {
        ((RelativeLayout)footer).setBackgroundResource(Pref.theme == 0 ? R.color.dv_grey_64l : R.color.dv_grey_48);

        ((RelativeLayout)footer).findViewById(R.id.mGeI).setBackgroundResource(Pref.theme == 0 ? R.drawable.button_mirrors_light : R.drawable.button_mirrors_dark);

        ((RelativeLayout)footer).findViewById(R.id.mSeI).setBackgroundResource(Pref.theme == 0 ? R.drawable.button_settings_light : R.drawable.button_settings_dark);

        ((RelativeLayout)footer).findViewById(R.id.footer_home_icon).setBackgroundResource(Pref.theme == 0 ? R.drawable.menu_home : R.drawable.menu_home_black);

        ((TextView)((RelativeLayout)footer).findViewById(R.id.mGeT)).setTextColor(HistoryViewHolder.textColorPrimary);
        ((TextView)((RelativeLayout)footer).findViewById(R.id.mSeT)).setTextColor(HistoryViewHolder.textColorPrimary);
        ((TextView)((RelativeLayout)footer).findViewById(R.id.footer_home_text)).setTextColor(HistoryViewHolder.textColorPrimary);

        ((RelativeLayout)footer).findViewById(R.id.nho).setOnClickListener(this);
        ((RelativeLayout)footer).findViewById(R.id.mSe).setOnClickListener(this);
        ((RelativeLayout)footer).findViewById(R.id.mGe).setOnClickListener(this);

        ((RelativeLayout)footer).findViewById(R.id.mBr).setVisibility(View.GONE);
      }
    }

    updateLogo(new Book());

    drawerAdapter = new BrowserListAdapter(this);

    drawerList = ((ExpandableListView)findViewById(R.id.webdrawer_list));
    drawerList.setAdapter(drawerAdapter);
    drawerList.setDividerHeight(0);

    // Without a drawer the list is shown inline, so it takes the menu background itself.
    if (drawerLayout == null) {
      drawerList.setBackgroundResource(Pref.theme == 0 ? R.color.dv_grey_64 : R.color.dv_grey_48l);
    }

    drawerList.setOnChildClickListener(new BrowserChildClickListener(this));

    if (webCats != -1) {
      drawerList.expandGroup(webCats);
    }

    drawerList.setOnGroupExpandListener(new BrowserGroupExpandListener(this));
    drawerList.setOnGroupCollapseListener(new BrowserGroupCollapseListener(this));
    drawerList.setOnScrollListener(new BrowserScrollListener(this));

    pagerAdapter = new TabPagerAdapter(this, getSupportFragmentManager());

    pager = (ViewPager)findViewById(R.id.webpager);
    pager.setAdapter(pagerAdapter);

    pager.setOnPageChangeListener(new BrowserPageChangeListener(this));

    // A restored instance reloads its saved URL and modes. A fresh start handles the launching
    // intent instead; there the old currentUrl is empty, so loadUrlOrSearch always runs.
    if (savedInstanceState != null) {
      currentUrl = savedInstanceState.getString("mUrl");
      previousUrl = savedInstanceState.getString("bUrl");

      webMode = savedInstanceState.getInt("ModeW");
      extraMode = savedInstanceState.getInt("ModeE");

      loadUrlOrSearch(currentUrl);
    } else {
      onNewIntent(getIntent());
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    boolean created = false;
    try
    {
      // An empty currentUrl gets the home menu. Otherwise the browser menu is used, matching the
      // layout that refreshState shows.
      if (currentUrl.length() == 0) {
        getMenuInflater().inflate(Pref.theme == 0 ? R.menu.webhome : R.menu.webhome_black, menu);
      }
      else
      {
        getMenuInflater().inflate(Pref.theme == 0 ? R.menu.browser : R.menu.browser_black, menu);

        // At loadState 100 the stop item is removed and reload stays. At any other value reload is
        // removed and stop stays.
        menu.removeItem(loadState == 100 ? R.id.menu_stop : R.id.menu_restart_selected);
      }

      created = true;
    }
    catch (Throwable e)
    {
    }
    return created;
  }

  @Override
  protected void onDestroy()
  {
    // Detaches the web views and empties tabs. Because tabs is static, a later instance starts
    // again from one seeded home entry.
    browserLayout.setVisibility(View.GONE);

    webFrame.removeAllViews();

    currentWebView = null;

    tabs.clear();

    WebIconDatabase.getInstance().close();

    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // With a drawer, the hardware menu key toggles the drawer instead of opening the options menu.
    if ((drawerLayout != null) && (keyCode == KeyEvent.KEYCODE_MENU)) {
      if ((drawerLayout != null) && (drawerLayout.isDrawerOpen(drawerMenuLayout)))
        drawerLayout.closeDrawer(drawerMenuLayout);
      else {
        drawerLayout.openDrawer(drawerMenuLayout);
      }
      return true;
    }

    return super.onKeyDown(keyCode, event);
  }

  @Override
  public boolean onKeyLongPress(int keyCode, KeyEvent event)
  {
    // A long press on back finishes the activity at once, skipping the history steps of
    // onBackPressed.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      finish();

      return true;
    }

    return super.onKeyLongPress(keyCode, event);
  }

  @Override
  protected void onNewIntent(Intent intent)
  {
    super.onNewIntent(intent);

    // Both mode extras default to 0 when the intent lacks them or reading them fails.
    webMode = 0;

    try
    {
      webMode = intent.getIntExtra("ModeW", 0);
    }
    catch (Throwable e)
    {
    }
    extraMode = 0;

    try
    {
      extraMode = intent.getIntExtra("ModeE", 0);
    }
    catch (Throwable e)
    {
    }
    String link = null;
    try {
      // The link comes from the intent data, or failing that from the shared text extra.
      link = intent.getDataString();

      if (link == null)
        link = intent.getStringExtra("android.intent.extra.TEXT");
    }
    catch (Throwable e)
    {
    }
    // The old URL is captured before currentUrl may be replaced, so the two can be compared.
    String oldUrl = currentUrl.substring(0);

    if (link != null) {
      currentUrl = AppUtils.extractUrl(link.trim());

      // A new link drops the current web view, so loadUrl creates a fresh one for it.
      webFrame.removeAllViews();

      currentWebView = null;
    }

    // Loading runs when the screen was on home or the URL changed. An intent that repeats the URL
    // already shown leaves the page as it is.
    if ((oldUrl.length() == 0) || (oldUrl.compareTo(currentUrl) != 0))
      loadUrlOrSearch(currentUrl);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    boolean result;
    if (drawerLayout != null) {
      // The Home button expands the first drawer group just before the toggle opens the drawer.
      if ((item.getItemId() == android.R.id.home) && 
        (drawerLayout != null) && (!drawerLayout.isDrawerOpen(drawerMenuLayout)))
      {
        drawerList.expandGroup(0);
      }

      if (drawerToggle.onOptionsItemSelected(item)) {
        return true;
      }

      // Any other item closes an open drawer before it is handled.
      if ((drawerLayout != null) && (drawerLayout.isDrawerOpen(drawerMenuLayout))) {
        drawerLayout.closeDrawer(drawerMenuLayout);
      }

    }

    switch (item.getItemId()) {
    case R.id.mGet:
      getWindow().getDecorView().postDelayed(new FinishWebRunnable(this), 50L);
      break;
    case R.id.menu_book:
      addBookmark(0);

      AppUtils.notifyResAlways(R.string.new09);

      break;
    case R.id.menu_home:
      AppUtils.startIntentThread(new Intent(AppUtils.appContext, Main.class));
      break;
    case R.id.mSet:
      AppUtils.startIntentThread(new Intent(AppUtils.appContext, Pref.class));
      break;
    case R.id.menu_close:
      goHome();
      break;
    case R.id.menu_restart_selected:
        // Reload sends the address field text back through the URL or search rules.
        loadUrlOrSearch(urlField.getText().toString().trim());
      break;
    case R.id.menu_back:
      // Uses the same rule as onBackPressed: below home mode and with fewer than three tabs, back
      // closes the screen.
      if ((webMode != 1) && (tabs.size() < 3))
        finish(); else
        goBack();
      break;
    case R.id.menu_stop:
      if (currentWebView != null)
        currentWebView.stopLoading();
      break;
    case R.id.menu_forward:
      WebHistoryItem nextItem = null;

      if (currentWebView == null)
        nextItem = null;
      else
        nextItem = currentWebView.copyBackForwardList().getItemAtIndex(currentWebView.copyBackForwardList().getCurrentIndex() + 1);

      if (nextItem != null) {
        try {
          currentUrl = nextItem.getUrl();

          urlField.setText("");
          urlField.setHint(titleOf(nextItem));

          currentWebView.goForward();
          currentWebView.requestFocus();
        }
        catch (Throwable e)
        {
        }
      }
    }

    result = super.onOptionsItemSelected(item);
    return result;
  }

  @Override
  protected void onPause()
  {
    // Stops and pauses the visible page so it does no work while the screen is hidden.
    if (currentWebView != null) {
      currentWebView.stopLoading();
      currentWebView.onPause();
    }

    SharedPreferences.Editor editor = AppUtils.getPrefsEditor();

    // Saves the pager page and drawer group for the next onCreate.
    editor.putInt("WEB_FULL", webFull);
    editor.putInt("WEB_CATS", webCats);
    editor.commit();

    LinkActions.dismissDialog();

    // Cancels the poll that onResume started.
    if (progressPoll != null) {
      progressPoll.cancel(true);
    }
    scrollIdle = false;

    BookStore.updateBooksAsync();

    super.onPause();
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState)
  {
    super.onPostCreate(savedInstanceState);

    if ((drawerLayout == null) || (drawerToggle == null)) return;
    try
    {
      drawerToggle.syncState();
    }
    catch (Throwable e)
    {
    }
  }

  @Override
  protected void onResume()
  {
    super.onResume();

    // A theme changed elsewhere needs the activity rebuilt. The early return skips the rest of the
    // resume work for this dying instance.
    if (!AppUtils.startBackService(getApplicationContext())) {
      Pref.applySettings();
    }

    // A theme changed elsewhere needs this activity rebuilt. setTheme only works before
    // setContentView, so the activity restarts without animation.
    if (createdTheme != Pref.theme) {
      createdTheme = Pref.theme;

      Intent intent = getIntent();

      overridePendingTransition(0, 0);

      intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

      finish();

      overridePendingTransition(0, 0);

      startActivity(intent);

      return;
    }

    active = true;
    scrollIdle = true;

    // Cleared so that refreshList does nothing until a list assigns its adapter again.
    currentAdapter = null;

    clearSelection();

    // If there is no pager the activity cannot work, so it finishes.
    if (pager != null)
      pager.setCurrentItem(webFull);
    else {
      finish();
      return;
    }

    refreshDrawer();

    if (currentWebView != null) {
      currentWebView.requestFocus();
      currentWebView.onResume();
    }
    try
    {
      progressPoll = new ProgressPollTask(this);

      // From API 11 the default AsyncTask execute runs tasks one at a time, so the poll uses the
      // thread pool to run beside other tasks.
      if (Build.VERSION.SDK_INT < 11)
        progressPoll.execute(new Void[0]);
      else
        progressPoll.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[] { null, null });
    }
    catch (Throwable e)
    {
      progressPoll = null;

      finish();
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState)
  {
    // These keys match the ones onCreate reads back when it restores the page and modes.
    super.onSaveInstanceState(outState);
    outState.putString("mUrl", currentUrl);
    outState.putString("bUrl", previousUrl);

    outState.putInt("ModeW", webMode);
    outState.putInt("ModeE", extraMode);
  }
}
