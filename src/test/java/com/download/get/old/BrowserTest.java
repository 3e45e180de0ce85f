package com.download.get.old;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.HttpAuthHandler;
import android.webkit.WebIconDatabase;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dv.get.old.download.Book;
import com.dv.get.old.download.BookStore;
import com.dv.get.old.download.BookRegistry;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The browser, started by the intents that the program sends; Robolectric's WebView stands in for the page engine. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {BrowserTest.Engine.class, BrowserTest.Icons.class})
public class BrowserTest {
    /** Robolectric's WebView, remembering the last view that was asked to load a page. */
    @Implements(WebView.class)
    public static class Engine extends ShadowWebView {
        static WebView last;
        @RealObject WebView self;

        @Implementation
        @Override
        protected void loadUrl(String url) {
            last = self;
            super.loadUrl(url);
        }
    }

    /** Robolectric has no icon database (Web opens and closes one); this one keeps nothing. */
    @Implements(WebIconDatabase.class)
    public static class Icons {
        @Implementation
        protected static WebIconDatabase getInstance() {
            return new WebIconDatabase() {
                public void open(String path) { }
                public void close() { }
                public void removeAllIcons() { }
                public void requestIconForPageUrl(String url, IconListener listener) { }
                public void bulkRequestIconForPageUrl(ContentResolver cr, String where, IconListener listener) { }
                public void retainIconForPageUrl(String url) { }
                public void releaseIconForPageUrl(String url) { }
            };
        }
    }

    TestServer server;
    Application app;
    ActivityController<Web> controller;
    String one, two;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        FreshProcess.start();
        BookRegistry.clear();
        Web.tabs.clear();
        Web.iconCache.clear();
        server = new TestServer().put("/one.html", "<a href=two.html>2</a>".getBytes(), "text/html")
                .put("/two.html", "<p>2</p>".getBytes(), "text/html");
        one = server.url("/one.html");
        two = server.url("/two.html");
    }

    @After
    public void tearDown() {
        idle();
        if (controller != null) controller.pause().stop().destroy();
        server.close();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the drawer slide to its end, as the frames that Android draws would. */
    static void settle() {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Web.drawerLayout.computeScroll();
        }
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            Thread.sleep(20);
        }
    }

    /** Settings stored before the browser starts, loaded as the main screen loads them. */
    void settings(String key, Object value) {
        AppUtils.appContext = app;
        if (value instanceof String) AppUtils.getPrefsEditor().putString(key, (String) value).commit();
        else AppUtils.getPrefsEditor().putBoolean(key, (Boolean) value).commit();
        Pref.applySettings();
    }

    Web open(Intent intent) {
        controller = Robolectric.buildActivity(Web.class, intent).setup();
        idle();
        return controller.get();
    }

    Intent fromMain() {
        return new Intent(app, Web.class).putExtra("ModeW", 1);
    }

    Intent withText(String text, int modeE) {
        return new Intent(app, Web.class).putExtra(Intent.EXTRA_TEXT, text).putExtra("ModeE", modeE);
    }

    /** What the page engine does with the URL it was handed: a history entry, then start, progress and finish. */
    static WebView load(String url) {
        WebView view = Engine.last;
        ShadowWebView engine = shadowOf(view);
        assertEquals(url, engine.getLastLoadedUrl());
        engine.pushEntryToHistory(url);
        engine.getWebViewClient().onPageStarted(view, url, null);
        engine.getWebChromeClient().onProgressChanged(view, 100);
        engine.getWebViewClient().onPageFinished(view, url);
        idle();
        return view;
    }

    static void type(String text) {
        Web.urlField.setText(text);
        Web.urlField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idle();
    }

    static Book book(int type, String url, String title) {
        Book b = new Book().setUrlAndTitle(url, title);
        b.type = type;
        return b;
    }

    /** Books as the service loads them from books.sqlite3 when it starts. */
    static void store(Book... books) {
        BookRegistry.addBooks(new ArrayList<>(Arrays.asList(books)));
    }

    static Menu menu(Web web) {
        Menu menu = new RoboMenu(web);
        web.onCreateOptionsMenu(menu);
        return menu;
    }

    Intent sent() throws InterruptedException {
        Intent[] last = new Intent[1];
        waitFor(() -> (last[0] = shadowOf(app).getNextStartedActivity()) != null);
        return last[0];
    }

    @Test
    public void mainOpensTheHomePagesWithBookmarksAndHistory() throws Exception {
        Book mark = book(0, one, "One");
        store(mark, book(1, two, "Two"));
        Web web = open(fromMain());
        assertEquals(View.VISIBLE, web.findViewById(R.id.webpager).getVisibility());
        assertEquals(View.GONE, web.findViewById(R.id.webmain).getVisibility());
        ViewPager pager = web.findViewById(R.id.webpager);
        assertEquals("BOOKMARKS (1)", pager.getAdapter().getPageTitle(0));
        waitFor(() -> Web.pages[1] != null && Web.pages[1].adapter.getCount() == 1);
        assertSame(mark, Web.pages[0].adapter.getItem(0));
        pager.setCurrentItem(1);
        idle();
        ListView list = Web.pages[1].getView().findViewById(R.id.list_view);
        list.performItemClick(null, 0, 0);
        idle();
        assertEquals(two, shadowOf(Engine.last).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.findViewById(R.id.webmain).getVisibility());
    }

    @Test
    public void theEditorOpensItsLinkAgainAfterAThemeChange() throws Exception {
        Web web = open(withText("page " + one, 2));
        WebView view = load(one);
        assertSame(view, Web.currentWebView);
        assertEquals(View.VISIBLE, web.findViewById(R.id.webmain).getVisibility());
        assertEquals(2, Web.tabs.size());
        assertEquals(one, Web.urlField.getHint().toString());
        shadowOf(web).clickMenuItem(R.id.mSet);
        assertEquals(Pref.class.getName(), sent().getComponent().getClassName());
        settings("COLR_THEM_2", "0");
        controller.pause().resume();
        assertTrue(web.isFinishing());
        Intent again = sent();
        controller.pause().stop().destroy();
        web = open(again);
        assertNotSame(view, load(one));
        assertEquals(View.VISIBLE, web.findViewById(R.id.webmain).getVisibility());
    }

    @Test
    public void theAddressFieldLoadsAndItsSuggestionsComplete() {
        store(book(0, two, "Two"));
        Web web = open(fromMain());
        ListView drop = new ListView(web);
        drop.setAdapter(Web.urlField.getAdapter());
        assertEquals(two.substring(7), drop.getItemAtPosition(0));
        Web.urlField.getOnItemClickListener().onItemClick(drop, null, 0, 0);
        load(two);
        type(one);
        load(one);
        assertEquals(View.VISIBLE, web.findViewById(R.id.webmain).getVisibility());
        Web.urlField.getOnFocusChangeListener().onFocusChange(Web.urlField, true);
        assertEquals(one, Web.urlField.getText().toString());
        Web.urlField.getOnFocusChangeListener().onFocusChange(Web.urlField, false);
        assertEquals("", Web.urlField.getText().toString());
        assertEquals(one, Web.urlField.getHint().toString());
    }

    @Test
    public void linksLoadInTheSameViewAndTheStripTitleAndIconFollow() throws Exception {
        Web web = open(withText(one, 2));
        WebView view = load(one);
        ShadowWebView engine = shadowOf(view);
        assertTrue(engine.getWebViewClient().shouldOverrideUrlLoading(view, two));
        assertSame(view, Engine.last);
        engine.getWebChromeClient().onProgressChanged(view, 40);
        idle();
        assertEquals(View.VISIBLE, web.findViewById(R.id.webprogress).getVisibility());
        assertNotNull(menu(web).findItem(R.id.menu_stop));
        assertNull(menu(web).findItem(R.id.menu_restart_selected));
        load(two);
        assertEquals(View.GONE, web.findViewById(R.id.webprogress).getVisibility());
        assertEquals(two, Web.urlField.getHint().toString());
        assertEquals(two, ((Book) Web.tabs.get(1)).title);
        Bitmap icon = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        engine.getWebChromeClient().onReceivedIcon(view, icon);
        assertSame(icon, ((Book) Web.tabs.get(1)).icon);
        File saved = new File(app.getCacheDir(), "127.0.0.1");
        waitFor(saved::exists);
    }

    @Test
    public void theMenuGoesBackForwardReloadsAndClosesTheTab() throws Exception {
        settings("COLR_THEM_2", "0");
        Web web = open(fromMain());
        assertNotNull(menu(web).findItem(R.id.menu_restart_selected));
        type(one);
        WebView view = load(one);
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, two);
        load(two);
        assertNotNull(menu(web).findItem(R.id.menu_book));
        shadowOf(web).clickMenuItem(R.id.menu_back);
        assertEquals(one, Web.currentUrl);
        shadowOf(web).clickMenuItem(R.id.menu_forward);
        assertEquals(two, Web.currentUrl);
        assertEquals(1, shadowOf(view).getGoForwardInvocations());
        shadowOf(web).clickMenuItem(R.id.menu_stop);
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, one);
        shadowOf(web).clickMenuItem(R.id.menu_restart_selected);
        assertEquals(two, shadowOf(view).getLastLoadedUrl());
        shadowOf(web).clickMenuItem(R.id.menu_close);
        assertEquals(1, Web.tabs.size());
        assertEquals(View.VISIBLE, web.findViewById(R.id.webpager).getVisibility());
        shadowOf(web).clickMenuItem(R.id.menu_home);
        assertEquals(Main.class.getName(), sent().getComponent().getClassName());
        shadowOf(web).clickMenuItem(R.id.mGet);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertTrue(web.isFinishing());
    }

    @Test
    public void theDrawerSwitchesAndClosesTabsAndStoresItsToggles() {
        settings("BROW_LEFT", true);
        Web web = open(fromMain());
        assertNull(Web.drawerLayout);
        type(one);
        WebView first = load(one);
        ExpandableListView drawer = web.findViewById(R.id.webdrawer_list);
        drawer.performItemClick(null, 1, 0);
        assertEquals(View.VISIBLE, web.findViewById(R.id.webpager).getVisibility());
        View toggles = Web.drawerAdapter.getChildView(1, 0, true, null, drawer);
        toggles.findViewById(R.id.check_count_w2).performClick();
        toggles.findViewById(R.id.check_count_w3).performClick();
        toggles.findViewById(R.id.check_count_w5).performClick();
        assertEquals("OFF", ((TextView) toggles.findViewById(R.id.check_count_w2)).getText().toString());
        assertFalse(AppUtils.getPrefs().getBoolean("BROW_IMAG", true));
        type(two);
        WebView second = load(two);
        assertNotSame(first, second);
        assertFalse(second.getSettings().getLoadsImagesAutomatically());
        assertFalse(second.getSettings().getJavaScriptEnabled());
        assertEquals(AppUtils.userAgents[2], second.getSettings().getUserAgentString());
        assertEquals(3, Web.tabs.size());
        drawer.performItemClick(null, 3, 0);
        assertSame(first, Web.currentWebView);
        assertEquals(one, Web.currentUrl);
        Web.drawerAdapter.getChildView(0, 1, false, null, drawer).findViewById(R.id.win_close).performClick();
        assertEquals(2, Web.tabs.size());
        assertSame(first, ((Book) Web.tabs.get(1)).webView);
    }

    @Test
    public void aBookmarkAndTheVisitedPageAreKeptInTheDatabase() throws Exception {
        Web web = open(fromMain());
        type(one);
        load(one);
        shadowOf(web).clickMenuItem(R.id.menu_book);
        idle();
        assertEquals("Download Manager: Added", ShadowToast.getTextOfLatestToast());
        Book mark = BookRegistry.findBook(0, one), seen = BookRegistry.findBook(1, one);
        waitFor(() -> mark.rowId != -1 && seen.rowId != -1);
        BookRegistry.clear();
        BookStore.loadBooks();
        assertNotNull(BookRegistry.findBook(0, one));
        assertNotNull(BookRegistry.findBook(1, one));
        shadowOf(web).clickMenuItem(R.id.menu_close);
        waitFor(() -> Web.pages[0].adapter.getCount() > 0 && Web.pages[1].adapter.getCount() > 0);
    }

    @Test
    public void selectedBookmarksAreEditedRefreshedAndDeleted() throws Exception {
        Book first = book(0, one, "One"), second = book(0, two, "Two");
        store(first, second);
        Web web = open(fromMain());
        waitFor(() -> Web.currentAdapter != null && Web.currentAdapter.getCount() == 2);
        ListView list = Web.pages[0].getView().findViewById(R.id.list_view);
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        assertEquals("1", Web.actionMode.getTitle().toString());
        assertEquals(View.VISIBLE, web.findViewById(R.id.web_contex).getVisibility());
        web.findViewById(R.id.bbClear).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.dialog_url_input);
        assertEquals("One", name.getText().toString());
        name.setText("First");
        dialog.findViewById(R.id.negative_button).performClick();
        assertEquals("First", first.title);
        Web.currentAdapter.getView(1, null, list).findViewById(R.id.entry_layout).performClick();
        web.findViewById(R.id.bbCopy).performClick();
        WebView hidden = Engine.last;
        assertEquals(two, shadowOf(hidden).getLastLoadedUrl());
        Bitmap icon = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        shadowOf(hidden).getWebChromeClient().onReceivedTitle(hidden, "Second");
        shadowOf(hidden).getWebChromeClient().onReceivedIcon(hidden, icon);
        shadowOf(hidden).getWebViewClient().onPageFinished(hidden, two);
        assertEquals("Second", second.title);
        assertSame(icon, second.icon);
        assertEquals(0, Web.selectedBooks.size());
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        web.findViewById(R.id.bbSelAll).performClick();
        idle();
        assertEquals(Arrays.asList(second), BookRegistry.listByType(0));
        assertEquals("Download Manager: Deleted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLinkPressedLongOpensInANewTabIsBookmarkedOrDownloaded() throws Exception {
        open(withText(one, 2));
        WebView view = load(one);
        CookieManager.getInstance().setCookie(one, "k=v");
        shadowOf(view).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, two));
        assertTrue(shadowOf(view).getOnLongClickListener().onLongClick(view));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(two, ((TextView) dialog.findViewById(R.id.message_text)).getText().toString());
        dialog.findViewById(R.id.neutral_button).performClick();
        Intent editor = sent();
        assertEquals(AEditor.class.getName(), editor.getComponent().getClassName());
        assertEquals(two, editor.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(one, editor.getStringExtra("BackUP"));
        assertEquals("k=v", editor.getStringExtra("Cookies"));
        assertEquals(0, editor.getIntExtra("ModeE", -1));
        shadowOf(view).getOnLongClickListener().onLongClick(view);
        ShadowDialog.getLatestDialog().findViewById(R.id.negative_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.negative_button).performClick();
        assertEquals("two.html", BookRegistry.findBook(0, two).title);
        shadowOf(view).getOnLongClickListener().onLongClick(view);
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
        assertNotSame(view, load(two));
        assertEquals(3, Web.tabs.size());
    }

    @Test
    public void aDownloadThatAPageStartsGoesToTheEditor() throws Exception {
        Web web = open(withText(one, 1));
        WebView view = load(one);
        String file = server.url("/file.zip");
        CookieManager.getInstance().setCookie(file, "s=1");
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, file);
        shadowOf(view).getDownloadListener().onDownloadStart(file, "agent", "attachment", "application/zip", 100);
        Intent editor = sent();
        assertEquals(AEditor.class.getName(), editor.getComponent().getClassName());
        assertEquals(file, editor.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(one, editor.getStringExtra("BackUP"));
        assertEquals("s=1", editor.getStringExtra("Cookies"));
        assertEquals(1, editor.getIntExtra("ModeE", -1));
        assertTrue(web.isFinishing());
    }

    @Test
    public void aVideoFoundWhileSniffingGoesToTheEditorWithAName() throws Exception {
        settings("BROW_FIND", true);
        open(withText(one, 2));
        WebView view = load(one);
        String clip = server.url("/clip.mp4");
        shadowOf(view).getWebViewClient().onLoadResource(view, clip);
        Intent editor = sent();
        assertEquals(clip, editor.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(one, editor.getStringExtra("BackUP"));
        assertEquals(one + ".mp4", editor.getStringExtra("com.android.extra.filename"));
        shadowOf(view).getWebViewClient().onLoadResource(view, server.url("/clip2.mp4"));
        Thread.sleep(500);
        idle();
        assertNull("the same page went to the editor twice", shadowOf(app).getNextStartedActivity());
    }

    static class Auth extends HttpAuthHandler {
        String given;

        @Override
        public void proceed(String user, String password) {
            given = user + ":" + password;
        }
    }

    @Test
    public void aLoginIsAskedForOnceAndThenTakenFromTheStore() {
        open(withText(one, 2));
        WebView view = load(one);
        Auth first = new Auth(), second = new Auth();
        shadowOf(view).getWebViewClient().onReceivedHttpAuthRequest(view, first, "127.0.0.1", "site");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_url_input)).setText("user");
        ((EditText) dialog.findViewById(R.id.edit_text2)).setText("secret");
        dialog.findViewById(R.id.negative_button).performClick();
        assertEquals("user:secret", first.given);
        shadowOf(view).getWebViewClient().onReceivedHttpAuthRequest(view, second, "127.0.0.1", "site");
        assertEquals("user:secret", second.given);
    }

    @Test
    public void popUpsOpenInANewViewUnlessTheyAreBlocked() {
        Web web = open(withText(one, 2));
        WebView view = load(one);
        WebView.WebViewTransport transport = view.new WebViewTransport();
        Message message = Message.obtain(new Handler(Looper.getMainLooper()), 1, transport);
        assertTrue(shadowOf(view).getWebChromeClient().onCreateWindow(view, false, true, message));
        idle();
        assertNotSame(view, Web.currentWebView);
        assertSame(Web.currentWebView, transport.getWebView());
        assertEquals("Download Manager: pop-up window opened", ShadowToast.getTextOfLatestToast());
        ExpandableListView drawer = web.findViewById(R.id.webdrawer_list);
        Web.drawerAdapter.getChildView(1, 0, true, null, drawer).findViewById(R.id.check_count_w6).performClick();
        WebView popup = Web.currentWebView;
        Message again = Message.obtain(new Handler(Looper.getMainLooper()), 1, popup.new WebViewTransport());
        shadowOf(popup).getWebChromeClient().onCreateWindow(popup, false, true, again);
        idle();
        assertSame(popup, Web.currentWebView);
        assertEquals("Download Manager: Pop-up window blocked", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAddressIsLoadedAsItIsWithHttpAddedOrSearchedFor() {
        open(withText(one, 2));
        WebView view = load(one);
        type("two words");
        assertEquals("https://www.google.com/search?q=two%20words", shadowOf(view).getLastLoadedUrl());
        type(two.substring(7));
        assertEquals(two, shadowOf(view).getLastLoadedUrl());
        load(two);
        view.goBack();
        type("");
        assertEquals(one, shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void backClearsTheSelectionClosesTheDrawerGoesBackThenHomeThenLeaves() throws Exception {
        store(book(0, one, "One"));
        Web web = open(fromMain());
        waitFor(() -> Web.currentAdapter != null && Web.currentAdapter.getCount() == 1);
        ListView list = Web.pages[0].getView().findViewById(R.id.list_view);
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        web.onBackPressed();
        assertEquals(0, Web.selectedBooks.size());
        web.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        settle();
        assertTrue(Web.drawerLayout.isDrawerOpen(Web.drawerMenuLayout));
        web.onBackPressed();
        settle();
        assertFalse(Web.drawerLayout.isDrawerOpen(Web.drawerMenuLayout));
        list.performItemClick(null, 0, 0);
        WebView view = load(one);
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, two);
        load(two);
        web.onBackPressed();
        assertEquals(one, Web.currentUrl);
        web.onBackPressed();
        assertEquals(View.VISIBLE, web.findViewById(R.id.webpager).getVisibility());
        assertFalse(web.isFinishing());
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    @Test
    public void backOnTheFirstPageLeavesWhenTheEditorOpenedIt() {
        Web web = open(withText(one, 2));
        load(one);
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    @Test
    public void theHistoryKeeps193Entries() {
        ArrayList<Book> seen = new ArrayList<>();
        for (int i = 0; i < 193; i++) seen.add(book(1, server.url("/" + i), ""));
        BookRegistry.addBooks(seen);
        open(withText(one, 2));
        load(one);
        ArrayList history = BookRegistry.listByType(1);
        assertEquals(193, history.size());
        assertEquals(one, ((Book) history.get(0)).url);
        assertFalse(history.contains(seen.get(192)));
        assertTrue(history.contains(seen.get(191)));
    }

    @Test
    public void movedBookmarksKeepTheirOrderAndItIsStored() throws Exception {
        settings("COLR_THEM_2", "0");
        String[] names = {"e", "d", "c", "b", "a"};
        for (String n : names) new Book(0, server.url("/" + n), n);
        Web web = open(fromMain());
        waitFor(() -> Web.currentAdapter != null && Web.currentAdapter.getCount() == 5
                && ((ArrayList<Book>) BookRegistry.listByType(0)).stream().allMatch(b -> b.rowId != -1));
        ListView list = Web.pages[0].getView().findViewById(R.id.list_view);
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 0);
        web.findViewById(R.id.bbDown).performClick();
        assertEquals("adbce", order());
        web.findViewById(R.id.bbUp).performClick();
        assertEquals("abcde", order());
        Web.actionMode.getMenu().performIdentifierAction(R.id.action_restore_all, 0);
        assertEquals("adebc", order());
        Web.actionMode.getMenu().performIdentifierAction(R.id.action_restore_url, 0);
        assertEquals("bcade", order());
        controller.pause();
        // The order is written by a thread of its own; reading back before it has run would keep the old order.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getClass().getSimpleName().equals("UpdateBooksThread")));
        BookStore.loadBooks();
        assertEquals("bcade", order());
        controller.resume();
    }

    String order() {
        StringBuilder names = new StringBuilder();
        for (Object b : BookRegistry.listByType(0))
            if (((Book) b).url.startsWith(server.url("/"))) names.append(((Book) b).title);
        return names.toString();
    }
}
