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
    urlField.setAdapter(new ArrayAdapter(activity, 2130903066, R.id.item_search_text, HostRegistry.hostNames()));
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
      cachedImageResource = (Integer)paramImageView.getTag(2131558538);

      if ((cachedImageResource == null) || ((cachedImageResource != null) && (cachedImageResource.intValue() != paramInt)))
      {
        paramImageView.setTag(2131558538, new Integer(paramInt));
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
        paramImageView.setImageResource(2130837526);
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
    cachedBold = (Boolean)paramTextView.getTag(2131558547);

    if ((cachedBold == null) || ((cachedBold != null) && (cachedBold.booleanValue() != paramBoolean)))
    {
      paramTextView.setTag(2131558547, new Boolean(paramBoolean));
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
      cachedText = (String)paramTextView.getTag(2131558544);

      // The cache is compared by hashCode only. Two different strings with equal hashes are
      // treated as unchanged and skip setText. A null paramString throws and is swallowed, so the
      // view keeps its old text.
      if ((cachedText != null) && ((cachedText == null) || (cachedText.hashCode() == paramString.hashCode())))
        return;
      paramTextView.setText(paramString);

      paramTextView.setTag(2131558544, paramString);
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
        urlField.setHint(DownloadUtils.getResString(2131361949));
      }
    }
    else {
      ((InputMethodManager)DownloadUtils.appContext.getSystemService("input_method")).showSoftInput(urlField, 0);

      urlField.setText(currentUrl);
      urlField.setHint(DownloadUtils.getResString(2131361949));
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
    cachedTextColor = (Integer)paramTextView.getTag(2131558611);

    if ((cachedTextColor == null) || ((cachedTextColor != null) && (cachedTextColor.intValue() != paramInt)))
    {
      Integer localInteger = new Integer(paramInt);

      paramTextView.setTag(2131558611, localInteger);
      paramTextView.setTextColor(paramInt);
    }
  }

  static void updateLogo(Book paramBook)
  {
    try {
      if (paramBook.icon == null) {
        actionBar.setLogo(2130837526);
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
    case 2131558486:
      openFirstSelected();
      break;
    case 2131558490:
      if (selectedBooks.size() != 0) {
        LinkActions.showItemDialog((Book)selectedBooks.get(0));
      }
      clearSelection();
      break;
    case 2131558498:
      HostRegistry.shiftHosts(webFull, selectedBooks, false);
      break;
    case 2131558494:
      HostRegistry.moveHosts(webFull, selectedBooks, false);
      break;
    case 2131558482:
      HostRegistry.removeHosts(selectedBooks);

      clearSelection();

      DownloadUtils.notifyResWithSound(2131361834);

      break;
    case 2131558580:
      DownloadUtils.startIntentThread(new Intent(DownloadUtils.appContext, Pref.class));

      closeDrawerDelayed(500);
      break;
    case 2131558588:
      DownloadUtils.startIntentThread(new Intent(DownloadUtils.appContext, Main.class));

      closeDrawerDelayed(500);
      break;
    case 2131558576:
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

    setTheme(Pref.theme == 0 ? 2131427382 : 2131427381);

    resources = getResources();
    try
    {
      super.onCreate(paramBundle);

      if ((Pref.browLeft) && (resources.getInteger(2131296256) == 4))
      {
        setContentView(2130903048);
      }
      else
        setContentView(2130903047);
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

    ViewHolder2.textColorAccent = resources.getColor(2131165189);
    ViewHolder2.textColorPrimary = resources.getColor(Pref.theme == 0 ? 2131165203 : 2131165198);

    ViewHolder2.emptyView = getLayoutInflater().inflate(2130903068, null);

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
    browserLayout = (RelativeLayout)findViewById(2131558476);
    webFrame = (RelativeLayout)findViewById(2131558477);

    SharedPreferences localSharedPreferences = DownloadUtils.getPrefs();

    webFull = localSharedPreferences.getInt("WEB_FULL", 0);
    webCats = localSharedPreferences.getInt("WEB_CATS", 0);

    pages[0] = null;
    pages[1] = null;

    suggestionTitles.clear();

    suggestionTitles.add(DownloadUtils.getResString(2131362075));
    suggestionTitles.add(DownloadUtils.getResString(2131362053));

    // The tab list is static and survives recreation. A home tab is added only when it is empty,
    // and onDestroy clears it.
    if (tabs.size() == 0) {
      tabs.add(new Book().setUrlAndTitle("", DownloadUtils.getResString(2131362076)));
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
      pixelView = (ImageView)findViewById(2131558478);
      pixelView.setScaleType(ImageView.ScaleType.FIT_XY);
    } catch (Throwable localThrowable6) {
      pixelView = null;
    }
    try
    {
      bottomBar = (RelativeLayout)findViewById(2131558474);

      if (bottomBar != null) {
        bottomBar.setBackgroundResource(Pref.theme == 0 ? 2131165199 : 2131165195);

        bottomBar.findViewById(2131558484).setBackgroundResource(Pref.theme == 0 ? 2130837566 : 2130837567);

        bottomBar.findViewById(2131558488).setBackgroundResource(Pref.theme == 0 ? 2130837542 : 2130837543);

        bottomBar.findViewById(2131558492).setBackgroundResource(Pref.theme == 0 ? 2130837550 : 2130837551);

        bottomBar.findViewById(2131558496).setBackgroundResource(Pref.theme == 0 ? 2130837548 : 2130837549);

        bottomBar.findViewById(2131558500).setBackgroundResource(Pref.theme == 0 ? 2130837576 : 2130837577);

        ((TextView)bottomBar.findViewById(2131558485)).setTextColor(ViewHolder2.textColorPrimary);
        ((TextView)bottomBar.findViewById(2131558489)).setTextColor(ViewHolder2.textColorPrimary);
        ((TextView)bottomBar.findViewById(2131558493)).setTextColor(ViewHolder2.textColorPrimary);
        ((TextView)bottomBar.findViewById(2131558497)).setTextColor(ViewHolder2.textColorPrimary);
        ((TextView)bottomBar.findViewById(2131558501)).setTextColor(ViewHolder2.textColorPrimary);

        bottomBar.findViewById(2131558482).setOnClickListener(this);
        bottomBar.findViewById(2131558486).setOnClickListener(this);
        bottomBar.findViewById(2131558490).setOnClickListener(this);
        bottomBar.findViewById(2131558494).setOnClickListener(this);
        bottomBar.findViewById(2131558498).setOnClickListener(this);

        slideAnimation = AnimationUtils.loadAnimation(activity, 2130968576);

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

      actionBar.setIcon(2130837539);
    }
    catch (Throwable localThrowable8) {
    }
    actionBar.setDisplayShowCustomEnabled(true);
    actionBar.setCustomView(2130903063);

    urlField = (AutoCompleteTextView)actionBar.getCustomView().findViewById(2131558646);

    if (Build.VERSION.SDK_INT >= 14) {
      updateSearchAdapter();
      urlField.setOnItemClickListener(new HostItemClick(this));
    }

    Main.styleEditText(urlField);
    urlField.setOnKeyListener(new UrlKeyListener(this));
    urlField.setOnFocusChangeListener(new UrlFocusListener(this));
    drawerLayout = (DrawerLayout)findViewById(2131558472);

    if (drawerLayout != null) {
      drawerLayout.setDrawerShadow(2130837521, android.support.v4.view.GravityCompat.START);

      drawerToggle = new WebDrawerToggle(this, this, drawerLayout, Pref.theme == 0 ? 2130837518 : 2130837519);

      try {
        actionBar.setDisplayHomeAsUpEnabled(true);
      }
      catch (Throwable localThrowable9) {
      }
      drawerLayout.setDrawerListener(drawerToggle);

      drawerMenuLayout = (RelativeLayout)findViewById(2131558479);

      drawerMenuLayout.setBackgroundResource(Pref.theme == 0 ? 2131165199 : 2131165194);

      localObject = (RelativeLayout)drawerMenuLayout.findViewById(2131558481);

      if (localObject != null) {
        ((RelativeLayout)localObject).setBackgroundResource(Pref.theme == 0 ? 2131165200 : 2131165195);

        ((RelativeLayout)localObject).findViewById(2131558578).setBackgroundResource(Pref.theme == 0 ? 2130837552 : 2130837553);

        ((RelativeLayout)localObject).findViewById(2131558582).setBackgroundResource(Pref.theme == 0 ? 2130837564 : 2130837565);

        ((RelativeLayout)localObject).findViewById(2131558590).setBackgroundResource(Pref.theme == 0 ? 2130837556 : 2130837557);

        ((TextView)((RelativeLayout)localObject).findViewById(2131558579)).setTextColor(ViewHolder2.textColorPrimary);
        ((TextView)((RelativeLayout)localObject).findViewById(2131558583)).setTextColor(ViewHolder2.textColorPrimary);
        ((TextView)((RelativeLayout)localObject).findViewById(2131558591)).setTextColor(ViewHolder2.textColorPrimary);

        ((RelativeLayout)localObject).findViewById(2131558588).setOnClickListener(this);
        ((RelativeLayout)localObject).findViewById(2131558580).setOnClickListener(this);
        ((RelativeLayout)localObject).findViewById(2131558576).setOnClickListener(this);

        ((RelativeLayout)localObject).findViewById(2131558584).setVisibility(8);
      }
    }

    updateLogo(new Book());

    drawerAdapter = new BrowserListAdapter(this);

    drawerList = ((ExpandableListView)findViewById(2131558480));
    drawerList.setAdapter(drawerAdapter);
    drawerList.setDividerHeight(0);

    if (drawerLayout == null) {
      drawerList.setBackgroundResource(Pref.theme == 0 ? 2131165199 : 2131165194);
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

    pager = (ViewPager)findViewById(2131558473);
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
        getMenuInflater().inflate(Pref.theme == 0 ? 2131492870 : 2131492871, paramMenu);
      }
      else
      {
        getMenuInflater().inflate(Pref.theme == 0 ? 2131492864 : 2131492865, paramMenu);

        // loadState 100 means the page finished loading, so the stop item is removed. Otherwise
        // the reload item is removed.
        paramMenu.removeItem(loadState == 100 ? 2131558692 : 2131558691);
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
    case 2131558700:
      getWindow().getDecorView().postDelayed(new FinishWebRunnable2(this), 50L);
      break;
    case 2131558696:
      addBookmark(0);

      DownloadUtils.notifyResWithSound(2131361832);

      break;
    case 2131558698:
      DownloadUtils.startIntentThread(new Intent(DownloadUtils.appContext, Main.class));
      break;
    case 2131558699:
      DownloadUtils.startIntentThread(new Intent(DownloadUtils.appContext, Pref.class));
      break;
    case 2131558697:
      goHome();
      break;
    case 2131558691:
        loadUrlOrSearch(urlField.getText().toString().trim());
      break;
    case 2131558694:
      if ((webMode != 1) && (tabs.size() < 3))
        finish(); else
        goBack();
      break;
    case 2131558692:
      if (currentWebView != null)
        currentWebView.stopLoading();
      break;
    case 2131558695:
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
