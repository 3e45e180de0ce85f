package com.download.get.old;

import android.app.ActionBar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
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
import com.dv.get.old.download.HostRegistry;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class Web extends android.support.v4.app.FragmentActivity
  implements View.OnClickListener
{
  static String firstTabTitle;
  static String secondTabTitle;
  static int webMode;
  static int extraMode;
  static String previousUrl;
  static String currentUrl;
  static String lastMediaUrl;
  static WebView currentWebView;
  static int loadState;
  static Paint bgPaint;
  static Paint linePaint;
  static int screenWidth;
  static Canvas pixelCanvas;
  static Bitmap pixelBitmap;
  static ImageView pixelView;
  static AutoCompleteTextView urlField;
  private static RelativeLayout browserLayout;
  static RelativeLayout webFrame;
  static Integer cachedImageResource;
  private static String cachedText;
  static Boolean cachedBold;
  private static Integer cachedTextColor;
  public static FragmentActivity activity;
  public static volatile boolean active;
  public static volatile boolean scrollIdle;
  public static volatile int webFull;
  public static volatile int authAttempts;
  public static volatile int webCats;
  private static ViewPager pager;
  static DrawerLayout drawerLayout;
  static PagerAdapter pagerAdapter;
  static RelativeLayout drawerMenuLayout;
  static RelativeLayout bottomBar;
  static Animation slideAnimation;
  static Resources resources;
  static boolean bottomBarHidden;
  static BrowserListAdapter drawerAdapter;
  static HistoryListAdapter currentAdapter;
  private static ActionBar actionBar;
  static ArrayList suggestionTitles = new ArrayList();
  static ArrayList tabs = new ArrayList();
  static ActionMode actionMode;
  static HistoryFragment[] pages = new HistoryFragment[2];

  static ArrayList selectedBooks = new ArrayList();
  ExpandableListView drawerList;
  private int createdTheme;
  private ActionBarDrawerToggle drawerToggle;
  static HashMap iconCache = new HashMap();
  private ProgressPollTask progressPoll;

  static void markBottomBarHidden()
  {
    bottomBarHidden = true;
  }

  static void clearActionMode()
  {
    actionMode = null;
  }

  static void addVisited()
  {
    addBookmark(1);
  }

  static void updateSearchAdapter()
  {
    urlField.setAdapter(new ArrayAdapter(activity, R.layout.item_dropdown, R.id.item_search_text, HostRegistry.hostNames()));
  }

  static void updateSelection()
  {
    if (actionMode != null)
      actionMode.setTitle(new StringBuilder().append(selectedBooks.size()).toString());
  }

  static void clearSelection()
  {
    selectedBooks.clear();

    if (bottomBar != null) {
      bottomBar.setVisibility(8);
    }

    if (actionMode != null)
      actionMode.finish();
  }

  static WebView createWebView()
  {
    WebView localWebView = new WebView(activity);

    localWebView.requestFocus(130);
    localWebView.setOnTouchListener(new TouchFocusListener());

    localWebView.setDownloadListener(new DownloadStarter(localWebView));

    localWebView.setWebChromeClient(new WebChromeHandler(localWebView));
    localWebView.setWebViewClient(new PageClient(localWebView));

    localWebView.setLongClickable(true);
    localWebView.setOnLongClickListener(new LongClickListener(localWebView));

    WebSettings localWebSettings = localWebView.getSettings();

    localWebSettings.setSaveFormData(true);
    localWebSettings.setUseWideViewPort(true);
    localWebSettings.setAllowFileAccess(true);
    localWebSettings.setDatabaseEnabled(true);
    localWebSettings.setAppCacheEnabled(true);
    localWebSettings.setDomStorageEnabled(true);
    localWebSettings.setSupportMultipleWindows(true);
    localWebSettings.setDefaultTextEncodingName("UTF-8");
    localWebSettings.setSavePassword(true);
    localWebSettings.setLightTouchEnabled(true);

    if (Build.VERSION.SDK_INT >= 8) {
      localWebSettings.setPluginState(WebSettings.PluginState.ON);
    }

    if (Build.VERSION.SDK_INT >= 16) {
      // File pages may not read other files or other origins, even though file access itself is
      // allowed.
      localWebSettings.setAllowFileAccessFromFileURLs(false);
      localWebSettings.setAllowUniversalAccessFromFileURLs(false);
    }

    // These setters are wrapped because they can throw on some platform versions. Any failure
    // leaves the defaults in place.
    try {
      localWebSettings.setSupportZoom(true);
      localWebSettings.setBuiltInZoomControls(true);
      localWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    } catch (Throwable localThrowable) {
    }
    return localWebView;
  }

  private static void goBack()
  {
    WebHistoryItem localWebHistoryItem = null;

    if (currentWebView != null) {
      // getItemAtIndex returns null for index -1, so at the first history entry this falls through
      // to goHome.
      localWebHistoryItem = currentWebView.copyBackForwardList().getItemAtIndex(currentWebView.copyBackForwardList().getCurrentIndex() - 1);
    }

    if (localWebHistoryItem != null) {
      try {
        currentWebView.goBack();
        currentWebView.requestFocus();

        urlField.setText("");
        urlField.setHint(titleOf(localWebHistoryItem));

        currentUrl = localWebHistoryItem.getUrl();
      }
      catch (Throwable localThrowable)
      {
      }

    }
    else
      goHome();
  }

  static void refreshState()
  {
    if (!activity.isFinishing())
      try {
        activity.invalidateOptionsMenu();
      }
      catch (Throwable localThrowable1)
      {
      }
    // An empty currentUrl means the home pager is shown. The web view is paused and released from
    // the frame, and only the tab list keeps a reference to it.
    if (currentUrl.length() == 0) {
      webMode = 1;

      pager.setVisibility(0);
      browserLayout.setVisibility(8);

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
      pager.setVisibility(8);
      browserLayout.setVisibility(0);
    }
  }

  static void goHome()
  {
    currentUrl = "";

    switchTab(null);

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

    Book localBook = (Book)selectedBooks.get(0);

    // A separate off-screen WebView resolves the book URL through its own clients and never enters
    // a tab.
    WebView localWebView = new WebView(activity);

    localWebView.setDownloadListener(new NoOpDownloadListener());

    localWebView.setWebChromeClient(new IconChromeClient(localBook));
    localWebView.setWebViewClient(new BookWebClient(localWebView, localBook));

    localWebView.loadUrl(localBook.url);
  }

  static String itemTitle(WebHistoryItem paramWebHistoryItem)
  {
    return titleOf(paramWebHistoryItem);
  }

  public static synchronized void refreshList()
  {
    if (currentAdapter != null)
      currentAdapter.notifyDataSetChanged();
  }

  static void setIconResource(ImageView paramImageView, int paramInt)
  {
    try {
      // The drawable id is stored in a tag so an unchanged resource is not decoded and set again
      // on every bind.
      cachedImageResource = (Integer)paramImageView.getTag(R.id.categoryButton);

      if ((cachedImageResource == null) || ((cachedImageResource != null) && (cachedImageResource.intValue() != paramInt)))
      {
        paramImageView.setTag(R.id.categoryButton, new Integer(paramInt));
        paramImageView.setImageResource(paramInt);
      }
    }
    catch (Throwable localThrowable)
    {
    }
  }

  static void loadIcon(ImageView paramImageView, Book paramBook)
  {
    // A recycled bitmap cannot be drawn, so it is dropped here and reloaded from the per-host
    // cache.
    if ((paramBook.icon != null) && (paramBook.icon.isRecycled())) {
      paramBook.icon = null;
    }

    if ((paramBook.icon == null) && (paramBook.url.length() != 0)) {
      String str = DownloadUtils.getHost(paramBook.url);

      paramBook.icon = (Bitmap)iconCache.get(str);

      // A recycled entry in the shared host cache is cleared so the other books of that host
      // reload it too.
      if ((paramBook.icon != null) && (paramBook.icon.isRecycled())) {
        iconCache.put(str, null);
        paramBook.icon = null;
      }

      // Load the cached icon file in the background when it is not in memory yet
      if (paramBook.icon == null) {
        File localFile = new File(DownloadUtils.appContext.getCacheDir(), str);

        // The iconLoading flag stops a second loader thread from starting for the same book while
        // the list rebinds.
        if ((localFile.exists()) && (!paramBook.loaded)) {
          new IconLoadThread(paramBook, localFile, str).start();
        }
      }
    }

    try {
      if (paramBook.icon == null)
        paramImageView.setImageResource(R.drawable.web_button_classic);
      else
        paramImageView.setImageBitmap(paramBook.icon);
    }
    catch (Throwable localThrowable)
    {
    }
  }

  static void applyDefaultStyle(TextView paramTextView)
  {
    applyTextColor(paramTextView, ViewHolder2.textColorPrimary);
  }

  static void applyToggleState(TextView paramTextView, boolean paramBoolean)
  {
    cachedBold = (Boolean)paramTextView.getTag(R.id.soundButton);

    if ((cachedBold == null) || ((cachedBold != null) && (cachedBold.booleanValue() != paramBoolean)))
    {
      paramTextView.setTag(R.id.soundButton, new Boolean(paramBoolean));
      paramTextView.setTypeface(null, paramBoolean ? 1 : 0);
    }
  }

  static void toggleSelection(Book paramBook)
  {
    if (!selectedBooks.contains(paramBook)) {
      // The action mode starts only on the first selection, so later selections just update its
      // title.
      if ((selectedBooks.size() == 0) && (activity != null) && (!activity.isFinishing())) {
        actionMode = activity.startActionMode(new SelectionCallback());
      }
      selectedBooks.add(paramBook);
    }
    else {
      selectedBooks.remove(paramBook);

      // Deselecting the last item ends the action mode and hides the bottom bar.
      if (selectedBooks.size() == 0) {
        clearSelection();
        return;
      }
    }

    updateSelection();
  }

  static void urlFocusChanged(boolean paramBoolean)
  {
    updateUrlField(paramBoolean);
  }

  static String titleOf(WebHistoryItem paramWebHistoryItem)
  {
    String str = paramWebHistoryItem.getTitle();

    if (str == null) {
      str = "";
    }

    if ((str.length() == 0) && 
      (paramWebHistoryItem.getUrl() != null)) {
      str = DownloadUtils.getHost(paramWebHistoryItem.getUrl());
    }

    return str;
  }

  public static synchronized void refreshDrawer()
  {
    if (drawerAdapter != null)
      drawerAdapter.notifyDataSetChanged();
  }

  private static void closeDrawerDelayed(int paramInt)
  {
    if (drawerLayout != null)
      drawerLayout.postDelayed(new DrawerOpenRunnable(), paramInt);
  }

  static void setToggleLabel(TextView paramTextView, int paramInt)
  {
    setTextSafe(paramTextView, DownloadUtils.getResString(paramInt));
  }

  static void setTextSafe(TextView paramTextView, String paramString)
  {
    try {
      // The last text set is stored as a view tag, so list rows that are rebound with the same
      // text skip the layout pass.
      cachedText = (String)paramTextView.getTag(R.id.vibrateButton);

      // The cache is compared by hashCode only. Two different strings with equal hashes are
      // treated as unchanged and skip setText. A null paramString throws and is swallowed, so the
      // view keeps its old text.
      if ((cachedText != null) && ((cachedText == null) || (cachedText.hashCode() == paramString.hashCode())))
        return;
      paramTextView.setText(paramString);

      paramTextView.setTag(R.id.vibrateButton, paramString);
    }
    catch (Throwable localThrowable)
    {
    }
  }

  static void applyDarkToggle(TextView paramTextView, boolean paramBoolean)
  {
    applyTextColor(paramTextView, paramBoolean ? ViewHolder2.textColorAccent : ViewHolder2.textColorPrimary);
  }

  private static void updateUrlField(boolean paramBoolean)
  {
    if (!paramBoolean) {
      ((InputMethodManager)DownloadUtils.appContext.getSystemService("input_method")).hideSoftInputFromWindow(urlField.getWindowToken(), 0);

      WebHistoryItem localObject = null;

      if (currentWebView != null) {
        WebBackForwardList localWebHistoryItem1 = currentWebView.copyBackForwardList();

        WebHistoryItem localWebHistoryItem2 = localWebHistoryItem1.getCurrentItem();

        localObject = localWebHistoryItem2;
      }

      if (localObject != null) {
        urlField.setText("");
        urlField.setHint(titleOf(localObject));
      }
      else {
        urlField.setText(currentUrl);
        urlField.setHint(DownloadUtils.getResString(R.string.s2442));
      }
    }
    else {
      ((InputMethodManager)DownloadUtils.appContext.getSystemService("input_method")).showSoftInput(urlField, 0);

      urlField.setText(currentUrl);
      urlField.setHint(DownloadUtils.getResString(R.string.s2442));
      urlField.selectAll();
    }
  }

  public static synchronized void stopAll()
  {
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
      Pref.restart(activity);
  }

  static void addBookmark(int paramInt)
  {
    // The home page has no URL, so nothing is recorded.
    if (currentUrl.length() == 0)
      return;

    Book localBook = HostRegistry.findHost(paramInt, currentUrl);

    if (localBook == null) {
      ArrayList localArrayList = HostRegistry.listByType(paramInt);

      // When this URL is not already stored and the list holds more than 192 entries, the entry at
      // index 192 is evicted. This keeps the list from growing past that size.
      if (localArrayList.size() > 192) {
        localBook = (Book)localArrayList.get(192);
      }

    }

    // An existing entry for the same URL is deleted first, so re-adding it moves it rather than
    // creating a duplicate.
    if (localBook != null) {
      HostRegistry.removeHost(localBook);

      BookStore.deleteBook(localBook);
    }

    if (currentWebView != null) {
      WebBackForwardList localWebHistoryItem1 = currentWebView.copyBackForwardList();

      WebHistoryItem localWebHistoryItem2 = localWebHistoryItem1.getCurrentItem();

      if (localWebHistoryItem2 != null) {
        // The Book is constructed without being kept. It only registers a new entry if its
        // constructor stores itself, and this happens only when the page has a history item.
        new Book(paramInt, currentUrl, titleOf(localWebHistoryItem2));
      }

    }

    if (Build.VERSION.SDK_INT >= 14)
      updateSearchAdapter();
  }

  static void applyTextColor(TextView paramTextView, int paramInt)
  {
    cachedTextColor = (Integer)paramTextView.getTag(R.id.speedBar);

    if ((cachedTextColor == null) || ((cachedTextColor != null) && (cachedTextColor.intValue() != paramInt)))
    {
      Integer localInteger = new Integer(paramInt);

      paramTextView.setTag(R.id.speedBar, localInteger);
      paramTextView.setTextColor(paramInt);
    }
  }

  static void updateLogo(Book paramBook)
  {
    try {
      if (paramBook.icon == null) {
        actionBar.setLogo(R.drawable.web_button_classic);
      } else {
        // Favicons are scaled to 32dp, for example 64 px at density 2.0.
        Drawable localDrawable = new BitmapDrawable(resources, Bitmap.createScaledBitmap(paramBook.icon, (int)(ViewHolder2.density * 32.0F), (int)(ViewHolder2.density * 32.0F), true));

        actionBar.setLogo(localDrawable);
      }
    }
    catch (Throwable localThrowable) {
    }
  }

  // Removes the given tab, or the tab of the current page after switching to a neighbouring tab
  static void switchTab(Book paramBook) {
    if (paramBook == null)
    {
      Iterator localIterator1 = tabs.iterator();

      while (localIterator1.hasNext()) {
        Book localBook = (Book)localIterator1.next();

        if ((localBook.webView != null) && (localBook.webView == currentWebView))
        {
          paramBook = localBook;

          int i = tabs.indexOf(paramBook);

          boolean bool1 = (i > 0) && (i <= tabs.size() - 2);

          boolean bool2 = (i >= 2) && (i == tabs.size() - 1);

          if ((bool1) || (bool2)) {
            webFrame.removeAllViews();

            if (currentWebView != null) {
              currentWebView.stopLoading();
              currentWebView.onPause();
            }

            // The neighbour is i+1 when bool1 holds, otherwise i-1. With tabs of size 4 and i=3,
            // bool2 is true and tab 2 becomes current.
            Book localNextBook = (Book)tabs.get(i + (bool1 ? 1 : -1));

            currentUrl = localNextBook.url.substring(0);
            currentWebView = localNextBook.webView;

            updateLogo(localNextBook);

            if (currentWebView != null)
              try {
                previousUrl = currentUrl.substring(0);
                webFrame.addView(currentWebView);
                currentWebView.requestFocus();
                currentWebView.onResume();

                WebBackForwardList localWebHistoryItem1 = currentWebView.copyBackForwardList();

                WebHistoryItem localWebHistoryItem2 = localWebHistoryItem1.getCurrentItem();

                if (localWebHistoryItem2 != null) {
                  urlField.setText("");
                  urlField.setHint(titleOf(localWebHistoryItem2));
                }

              }
              catch (Throwable localThrowable)
              {
              }
          }
          break;
        }
      }

    }

    // This runs even when no neighbour was chosen, so the tab of the current page is always
    // removed from the list. The null case with no matching tab removes nothing.
    if (paramBook != null) {
      tabs.remove(paramBook);
      refreshDrawer();
    }
  }

  static void loadUrlOrSearch(String paramString)
  {
    // An empty entry reloads the current page's URL. If there is no page it goes back to the home
    // state.
    if (paramString.length() == 0)
    {
      if (currentWebView != null) {
        WebBackForwardList localWebHistoryItem1 = currentWebView.copyBackForwardList();

        WebHistoryItem localWebHistoryItem2 = localWebHistoryItem1.getCurrentItem();

        if (localWebHistoryItem2 != null) {
          paramString = localWebHistoryItem2.getUrl();
        }
      }

    }

    if (paramString.length() != 0) {
      if (!DownloadUtils.isUrl(paramString)) {
        paramString = "https://www.google.com/search?q=" + Uri.encode(paramString);
      }
    }
    if ((paramString.length() != 0) && 
      (!paramString.contains("://"))) {
      paramString = "http://" + paramString;
    }

    if (paramString.length() != 0)
      loadUrl(paramString);
    else
      refreshState();
  }

  static void loadUrl(String paramString)
  {
    // The previous URL falls back to the new one on first load, so previousUrl is never left empty
    // after a load.
    String str = currentUrl.length() != 0 ? currentUrl : paramString;

    previousUrl = str.substring(0);
    currentUrl = paramString.substring(0);

    if (currentWebView == null) {
      currentWebView = createWebView();
      webFrame.addView(currentWebView);
    }

    WebSettings localWebSettings = currentWebView.getSettings();

    // The agent, image and JavaScript settings are reapplied on every load, so preference changes
    // take effect without recreating the view.
    localWebSettings.setUserAgentString(Pref.browDesk ? DownloadUtils.userAgents[2] : DownloadUtils.getUserAgent());

    localWebSettings.setLoadsImagesAutomatically(Pref.browImage);
    try
    {
      localWebSettings.setJavaScriptEnabled(Pref.browJava);
    }
    catch (Throwable localThrowable) {
    }
    currentWebView.loadUrl(paramString);
    currentWebView.requestFocus();
    refreshState();
  }

  static void refreshPanel()
  {
    closeDrawerDelayed(100);
  }

  @Override
  public void onBackPressed()
  {
    // An active selection is cleared first, then an open drawer is closed, and only after that
    // does Back navigate.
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
        // With fewer than three tabs outside mode 1, Back leaves the activity instead of returning
        // home. The same rule is used by the back menu item.
        if ((webMode == 1) || (tabs.size() >= 3)) {
          goHome();
        } else {
          finish();
        }
      } else
        try
        {
          super.onBackPressed();
        } catch (Throwable localThrowable) {
        }
    }
  }

  @Override
  public void onClick(View paramView)
  {
    int i = paramView.getId();

    switch (i)
    {
    case R.id.bbCopy:
      openFirstSelected();
      break;
    case R.id.bbClear:
      if (selectedBooks.size() != 0) {
        LinkActions.showItemDialog((Book)selectedBooks.get(0));
      }
      clearSelection();
      break;
    case R.id.bbUp:
      HostRegistry.shiftHosts(webFull, selectedBooks, false);
      break;
    case R.id.bbDown:
      HostRegistry.moveHosts(webFull, selectedBooks, false);
      break;
    case R.id.bbSelAll:
      HostRegistry.removeHosts(selectedBooks);

      clearSelection();

      DownloadUtils.notifyResWithSound(R.string.deleted);

      break;
    case R.id.mSe:
      DownloadUtils.startIntentThread(new Intent(DownloadUtils.appContext, Pref.class));

      closeDrawerDelayed(500);
      break;
    case R.id.nho:
      DownloadUtils.startIntentThread(new Intent(DownloadUtils.appContext, Main.class));

      closeDrawerDelayed(500);
      break;
    case R.id.mGe:
      paramView.postDelayed(new FinishWebRunnable(this), 50L);
    }

    refreshList();
  }

  @Override
  public void onConfigurationChanged(Configuration paramConfiguration)
  {
    super.onConfigurationChanged(paramConfiguration);

    if ((drawerLayout == null) || (drawerToggle == null)) return;
    try
    {
      drawerToggle.onConfigurationChanged(paramConfiguration);
    } catch (Throwable localThrowable) {
    }
  }

  @Override
  public void onCreate(Bundle paramBundle)
  {
    Object localObject = null;

    if (DownloadUtils.appContext == null) {
      DownloadUtils.appContext = getApplicationContext();
    }

    Pref.reloadTheme();

    createdTheme = Pref.theme;

    setTheme(Pref.theme == 0 ? R.style.AppThemeLight : R.style.AppThemeDark);

    resources = getResources();
    try
    {
      super.onCreate(paramBundle);

      if ((Pref.browLeft) && (resources.getInteger(R.integer.url_line_count) == 4))
      {
        setContentView(R.layout.activity_web_full);
      }
      else
        setContentView(R.layout.activity_web);
    }
    catch (Throwable localThrowable3) {
      finish();

      return;
    }

    activity = this;

    // The default agent is read once from a throwaway WebView. If that fails, the first built-in
    // agent is used.
    if (DownloadUtils.customUserAgent == null) {
      try {
        WebView localWebView = new WebView(activity);

        DownloadUtils.customUserAgent = localWebView.getSettings().getUserAgentString();
      }
      catch (Throwable localThrowable4) {
        DownloadUtils.customUserAgent = DownloadUtils.userAgents[0];
      }
    }

    if (!DownloadUtils.startBackService(getApplicationContext())) {
      Pref.applySettings();
    }

    ViewHolder2.textColorAccent = resources.getColor(R.color.dv_highlight);
    ViewHolder2.textColorPrimary = resources.getColor(Pref.theme == 0 ? R.color.dv_blue_light : R.color.dv_text_color_dark);

    ViewHolder2.emptyView = getLayoutInflater().inflate(R.layout.sli, null);

    Display localDisplay = getWindowManager().getDefaultDisplay();
    DisplayMetrics localDisplayMetrics = new DisplayMetrics();
    localDisplay.getMetrics(localDisplayMetrics);

    ViewHolder2.density = localDisplayMetrics.density;
    screenWidth = localDisplayMetrics.widthPixels;
    getWindow().setSoftInputMode(2);
    try
    {
      WebIconDatabase.getInstance().open(getDir("icons", 0).getPath());
    }
    catch (Throwable localThrowable5) {
    }
    browserLayout = (RelativeLayout)findViewById(R.id.webmain);
    webFrame = (RelativeLayout)findViewById(R.id.webview);

    SharedPreferences localSharedPreferences = DownloadUtils.getPrefs();

    webFull = localSharedPreferences.getInt("WEB_FULL", 0);
    webCats = localSharedPreferences.getInt("WEB_CATS", 0);

    pages[0] = null;
    pages[1] = null;

    suggestionTitles.clear();

    suggestionTitles.add(DownloadUtils.getResString(R.string.s3640));
    suggestionTitles.add(DownloadUtils.getResString(R.string.s3340));

    // The tab list is static and survives recreation. A home tab is added only when it is empty,
    // and onDestroy clears it.
    if (tabs.size() == 0) {
      tabs.add(new Book().setUrlAndTitle("", DownloadUtils.getResString(R.string.s3641)));
    }

    loadState = 0;

    previousUrl = "";
    currentUrl = "";
    lastMediaUrl = null;

    bgPaint = new Paint();
    linePaint = new Paint();

    bgPaint.setColor(Pref.barBackColor);
    linePaint.setColor(Pref.barLoadColor);

    try {
      // This is a one-pixel-high strip stretched by FIT_XY. If it cannot be created, pixelView is
      // null and the strip is not used.
      pixelBitmap = Bitmap.createBitmap(screenWidth, 1, Bitmap.Config.ARGB_8888);

      pixelCanvas = new Canvas(pixelBitmap);
      pixelView = (ImageView)findViewById(R.id.webprogress);
      pixelView.setScaleType(ImageView.ScaleType.FIT_XY);
    } catch (Throwable localThrowable6) {
      pixelView = null;
    }
    try
    {
      bottomBar = (RelativeLayout)findViewById(R.id.web_contex);

      if (bottomBar != null) {
        bottomBar.setBackgroundResource(Pref.theme == 0 ? R.color.dv_grey_64 : R.color.dv_grey_48);

        bottomBar.findViewById(R.id.bbSelAllI).setBackgroundResource(Pref.theme == 0 ? R.drawable.button_graph_paste_light : R.drawable.button_graph_paste_dark);

        bottomBar.findViewById(R.id.bbCopyI).setBackgroundResource(Pref.theme == 0 ? R.drawable.button_graph_copy_light : R.drawable.button_graph_copy_dark);

        bottomBar.findViewById(R.id.bbClearI).setBackgroundResource(Pref.theme == 0 ? R.drawable.button_graph_clear_light : R.drawable.button_graph_clear_dark);

        bottomBar.findViewById(R.id.bbDownI).setBackgroundResource(Pref.theme == 0 ? R.drawable.button_graph_down_light : R.drawable.button_graph_down_dark);

        bottomBar.findViewById(R.id.bbUpI).setBackgroundResource(Pref.theme == 0 ? R.drawable.button_graph_up_light : R.drawable.button_graph_up_dark);

        ((TextView)bottomBar.findViewById(R.id.bbSelAllT)).setTextColor(ViewHolder2.textColorPrimary);
        ((TextView)bottomBar.findViewById(R.id.bbCopyT)).setTextColor(ViewHolder2.textColorPrimary);
        ((TextView)bottomBar.findViewById(R.id.bbClearT)).setTextColor(ViewHolder2.textColorPrimary);
        ((TextView)bottomBar.findViewById(R.id.bbDownT)).setTextColor(ViewHolder2.textColorPrimary);
        ((TextView)bottomBar.findViewById(R.id.bbUpT)).setTextColor(ViewHolder2.textColorPrimary);

        bottomBar.findViewById(R.id.bbSelAll).setOnClickListener(this);
        bottomBar.findViewById(R.id.bbCopy).setOnClickListener(this);
        bottomBar.findViewById(R.id.bbClear).setOnClickListener(this);
        bottomBar.findViewById(R.id.bbDown).setOnClickListener(this);
        bottomBar.findViewById(R.id.bbUp).setOnClickListener(this);

        slideAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_up);

        bottomBar.setAnimation(slideAnimation);

        bottomBarHidden = false;
      }
    } catch (Throwable localThrowable7) {
      finish();

      return;
    }

    actionBar = getActionBar();

    try
    {
      actionBar.setHomeButtonEnabled(true);

      actionBar.setIcon(R.drawable.action_bar_icon);
    }
    catch (Throwable localThrowable8) {
    }
    actionBar.setDisplayShowCustomEnabled(true);
    actionBar.setCustomView(R.layout.item_address);

    urlField = (AutoCompleteTextView)actionBar.getCustomView().findViewById(R.id.linkEdit);

    if (Build.VERSION.SDK_INT >= 14) {
      updateSearchAdapter();
      urlField.setOnItemClickListener(new HostItemClick(this));
    }

    Main.styleEditText(urlField);
    urlField.setOnKeyListener(new UrlKeyListener(this));
    urlField.setOnFocusChangeListener(new UrlFocusListener(this));
    drawerLayout = (DrawerLayout)findViewById(R.id.webdrawer_layout);

    if (drawerLayout != null) {
      drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, android.support.v4.view.GravityCompat.START);

      drawerToggle = new WebDrawerToggle(this, this, drawerLayout, Pref.theme == 0 ? R.drawable.ic_drawer : R.drawable.ic_drawer_d);

      try {
        actionBar.setDisplayHomeAsUpEnabled(true);
      }
      catch (Throwable localThrowable9) {
      }
      drawerLayout.setDrawerListener(drawerToggle);

      drawerMenuLayout = (RelativeLayout)findViewById(R.id.webdrawer_relative);

      drawerMenuLayout.setBackgroundResource(Pref.theme == 0 ? R.color.dv_grey_64 : R.color.dv_grey_48l);

      localObject = (RelativeLayout)drawerMenuLayout.findViewById(R.id.webdrawer_footer);

      if (localObject != null) {
        ((RelativeLayout)localObject).setBackgroundResource(Pref.theme == 0 ? R.color.dv_grey_64l : R.color.dv_grey_48);

        ((RelativeLayout)localObject).findViewById(R.id.mGeI).setBackgroundResource(Pref.theme == 0 ? R.drawable.button_mirrors_light : R.drawable.button_mirrors_dark);

        ((RelativeLayout)localObject).findViewById(R.id.mSeI).setBackgroundResource(Pref.theme == 0 ? R.drawable.button_settings_light : R.drawable.button_settings_dark);

        ((RelativeLayout)localObject).findViewById(R.id.footer_home_icon).setBackgroundResource(Pref.theme == 0 ? R.drawable.menu_home : R.drawable.menu_home_black);

        ((TextView)((RelativeLayout)localObject).findViewById(R.id.mGeT)).setTextColor(ViewHolder2.textColorPrimary);
        ((TextView)((RelativeLayout)localObject).findViewById(R.id.mSeT)).setTextColor(ViewHolder2.textColorPrimary);
        ((TextView)((RelativeLayout)localObject).findViewById(R.id.footer_home_text)).setTextColor(ViewHolder2.textColorPrimary);

        ((RelativeLayout)localObject).findViewById(R.id.nho).setOnClickListener(this);
        ((RelativeLayout)localObject).findViewById(R.id.mSe).setOnClickListener(this);
        ((RelativeLayout)localObject).findViewById(R.id.mGe).setOnClickListener(this);

        ((RelativeLayout)localObject).findViewById(R.id.mBr).setVisibility(8);
      }
    }

    updateLogo(new Book());

    drawerAdapter = new BrowserListAdapter(this);

    drawerList = ((ExpandableListView)findViewById(R.id.webdrawer_list));
    drawerList.setAdapter(drawerAdapter);
    drawerList.setDividerHeight(0);

    if (drawerLayout == null) {
      drawerList.setBackgroundResource(Pref.theme == 0 ? R.color.dv_grey_64 : R.color.dv_grey_48l);
    }

    drawerList.setOnChildClickListener(new BrowserChildClickListener(this));

    // A value of -1 means no group was expanded when the state was saved.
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

    // On a restore, the saved URL and modes are used and the launch intent is ignored. Otherwise
    // the intent is handled as a new link.
    if (paramBundle != null) {
      currentUrl = paramBundle.getString("mUrl");
      previousUrl = paramBundle.getString("bUrl");

      webMode = paramBundle.getInt("ModeW");
      extraMode = paramBundle.getInt("ModeE");

      loadUrlOrSearch(currentUrl);
    } else {
      onNewIntent(getIntent());
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu paramMenu)
  {
    boolean bool = false;
    try
    {
      if (currentUrl.length() == 0) {
        getMenuInflater().inflate(Pref.theme == 0 ? R.menu.webhome : R.menu.webhome_black, paramMenu);
      }
      else
      {
        getMenuInflater().inflate(Pref.theme == 0 ? R.menu.browser : R.menu.browser_black, paramMenu);

        // loadState 100 means the page finished loading, so the stop item is removed. Otherwise
        // the reload item is removed.
        paramMenu.removeItem(loadState == 100 ? R.id.menu_stop : R.id.menu_restart_selected);
      }

      bool = true;
    }
    catch (Throwable localThrowable)
    {
    }
    return bool;
  }

  @Override
  protected void onDestroy()
  {
    browserLayout.setVisibility(8);

    webFrame.removeAllViews();

    currentWebView = null;

    tabs.clear();

    WebIconDatabase.getInstance().close();

    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    // The menu key toggles the drawer when a drawer layout exists.
    if ((drawerLayout != null) && (paramInt == 82)) {
      if ((drawerLayout != null) && (drawerLayout.isDrawerOpen(drawerMenuLayout)))
        drawerLayout.closeDrawer(drawerMenuLayout);
      else {
        drawerLayout.openDrawer(drawerMenuLayout);
      }
      return true;
    }

    return super.onKeyDown(paramInt, paramKeyEvent);
  }

  @Override
  public boolean onKeyLongPress(int paramInt, KeyEvent paramKeyEvent)
  {
    // A long press on Back closes the browser regardless of tabs or history.
    if (paramInt == 4) {
      finish();

      return true;
    }

    return super.onKeyLongPress(paramInt, paramKeyEvent);
  }

  @Override
  protected void onNewIntent(Intent paramIntent)
  {
    super.onNewIntent(paramIntent);

    webMode = 0;

    try
    {
      webMode = paramIntent.getIntExtra("ModeW", 0);
    }
    catch (Throwable localThrowable1)
    {
    }
    extraMode = 0;

    try
    {
      extraMode = paramIntent.getIntExtra("ModeE", 0);
    }
    catch (Throwable localThrowable2)
    {
    }
    String str = null;
    try {
      str = paramIntent.getDataString();

      if (str == null)
        str = paramIntent.getStringExtra("android.intent.extra.TEXT");
    }
    catch (Throwable localThrowable3)
    {
    }
    // This is a copy of the URL before the intent is applied. Loading happens when starting from
    // home or when the URL changed, so re-delivering the same link does not reload it.
    String localObject = currentUrl.substring(0);

    if (str != null) {
      currentUrl = DownloadUtils.extractUrl(str.trim());

      // A new link drops the current view, and loadUrl then creates a fresh one for it.
      webFrame.removeAllViews();

      currentWebView = null;
    }

    if ((((String)localObject).length() == 0) || (((String)localObject).compareTo(currentUrl) != 0))
      loadUrlOrSearch(currentUrl);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem paramMenuItem)
  {
    boolean bool;
    if (drawerLayout != null) {
      if ((paramMenuItem.getItemId() == 16908332) && 
        (drawerLayout != null) && (!drawerLayout.isDrawerOpen(drawerMenuLayout)))
      {
        drawerList.expandGroup(0);
      }

      if (drawerToggle.onOptionsItemSelected(paramMenuItem)) {
        return true;
      }

      if ((drawerLayout != null) && (drawerLayout.isDrawerOpen(drawerMenuLayout))) {
        drawerLayout.closeDrawer(drawerMenuLayout);
      }

    }

    switch (paramMenuItem.getItemId()) {
    case R.id.mGet:
      getWindow().getDecorView().postDelayed(new FinishWebRunnable2(this), 50L);
      break;
    case R.id.menu_book:
      addBookmark(0);

      DownloadUtils.notifyResWithSound(R.string.new09);

      break;
    case R.id.menu_home:
      DownloadUtils.startIntentThread(new Intent(DownloadUtils.appContext, Main.class));
      break;
    case R.id.mSet:
      DownloadUtils.startIntentThread(new Intent(DownloadUtils.appContext, Pref.class));
      break;
    case R.id.menu_close:
      goHome();
      break;
    case R.id.menu_restart_selected:
        loadUrlOrSearch(urlField.getText().toString().trim());
      break;
    case R.id.menu_back:
      if ((webMode != 1) && (tabs.size() < 3))
        finish(); else
        goBack();
      break;
    case R.id.menu_stop:
      if (currentWebView != null)
        currentWebView.stopLoading();
      break;
    case R.id.menu_forward:
      WebHistoryItem localWebHistoryItem1 = null;

      if (currentWebView == null)
        localWebHistoryItem1 = null;
      else
        localWebHistoryItem1 = currentWebView.copyBackForwardList().getItemAtIndex(currentWebView.copyBackForwardList().getCurrentIndex() + 1);

      if (localWebHistoryItem1 != null) {
        try {
          currentUrl = localWebHistoryItem1.getUrl();

          urlField.setText("");
          urlField.setHint(titleOf(localWebHistoryItem1));

          currentWebView.goForward();
          currentWebView.requestFocus();
        }
        catch (Throwable localThrowable1)
        {
        }
      }
    }

    bool = super.onOptionsItemSelected(paramMenuItem);
    return bool;
  }

  @Override
  protected void onPause()
  {
    if (currentWebView != null) {
      currentWebView.stopLoading();
      currentWebView.onPause();
    }

    SharedPreferences.Editor localEditor = DownloadUtils.getPrefsEditor();

    // The pager page and expanded drawer group are saved here and restored in onCreate and
    // onResume.
    localEditor.putInt("WEB_FULL", webFull);
    localEditor.putInt("WEB_CATS", webCats);
    localEditor.commit();

    LinkActions.dismissDialog();

    if (progressPoll != null) {
      progressPoll.cancel(true);
    }
    scrollIdle = false;

    BookStore.updateBooksAsync();

    super.onPause();
  }

  @Override
  protected void onPostCreate(Bundle paramBundle)
  {
    super.onPostCreate(paramBundle);

    if ((drawerLayout == null) || (drawerToggle == null)) return;
    try
    {
      drawerToggle.syncState();
    }
    catch (Throwable localThrowable)
    {
    }
  }

  @Override
  protected void onResume()
  {
    super.onResume();

    if (!DownloadUtils.startBackService(getApplicationContext())) {
      Pref.applySettings();
    }

    // A theme changed elsewhere needs this activity rebuilt. setTheme only works before
    // setContentView, so the activity restarts without animation.
    if (createdTheme != Pref.theme) {
      createdTheme = Pref.theme;

      Intent localIntent = getIntent();

      overridePendingTransition(0, 0);

      localIntent.addFlags(65536);

      finish();

      overridePendingTransition(0, 0);

      startActivity(localIntent);

      return;
    }

    active = true;
    scrollIdle = true;

    // The adapter reference is dropped and assigned again by its owner, so refreshList skips stale
    // lists until then.
    currentAdapter = null;

    clearSelection();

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
      // The poll task is started in onResume and cancelled in onPause, so it runs only while the
      // screen is visible. If it cannot start, the activity closes.
      progressPoll = new ProgressPollTask(this, (byte)0);

      if (Build.VERSION.SDK_INT < 11)
        progressPoll.execute(new Void[0]);
      else
        progressPoll.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[] { null, null });
    }
    catch (Throwable localThrowable)
    {
      progressPoll = null;

      finish();
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle paramBundle)
  {
    super.onSaveInstanceState(paramBundle);
    paramBundle.putString("mUrl", currentUrl);
    paramBundle.putString("bUrl", previousUrl);

    paramBundle.putInt("ModeW", webMode);
    paramBundle.putInt("ModeE", extraMode);
  }
}
