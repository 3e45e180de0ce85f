package com.download.get.old;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dv.get.old.download.DownloadItem;
import com.dv.get.old.download.HostEntry;
import com.dv.get.old.download.BookRegistry;
import com.dv.get.old.download.HostRules;
import com.dv.get.old.download.LinkList;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

/** The add/edit screen and the screens it opens, started by the intents that the program sends. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EditorTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    TestServer server;
    File dir;
    Application app;
    ServiceController<Back> service;

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
        dir = tmp.newFolder();
        app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("DOWN_DIRS", dir.getPath()).commit();
        FreshProcess.start();
        service = Robolectric.buildService(Back.class, new Intent(app, Back.class)).create().startCommand(0, 1);
    }

    @After
    public void tearDown() {
        if (Back.isRunning) service.destroy();
        server.close();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    void setPrefs(String key, boolean on) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(key, on).commit();
        Pref.applySettings();
    }

    /** A link handed over by another app (the manifest's SEND filter). */
    Intent link(String path) {
        return new Intent(Intent.ACTION_SEND).setClass(app, AEditor.class).putExtra(Intent.EXTRA_TEXT, server.url(path));
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next screen the program asked Android for (the screens start each other from threads). */
    Intent started() throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Opens the screen that the click on id starts. */
    <T extends Activity> T openFrom(Activity a, int id, Class<T> type) throws InterruptedException {
        click(a, id);
        Intent intent = started();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    File file(String path, int size) throws Exception {
        File f = new File(dir, path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), TestServer.bytes(size, 9));
        return f;
    }

    /** The rows of a table in the app's database of that name, one line each. */
    String rows(String table) {
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath(table + ".sqlite3").getPath(), null, 0);
                Cursor c = db.rawQuery("SELECT line FROM " + table, null)) {
            StringBuilder lines = new StringBuilder();
            while (c.moveToNext()) lines.append(c.getString(0)).append('\n');
            return lines.toString();
        }
    }

    DownloadItem listed(String name, File file) {
        DownloadItem item = new DownloadItem(server.url("/" + name), name);
        item.localPath = file.getPath();
        item.state = 2;
        return item;
    }

    @Test
    public void addsLinkFromIntentAndStartsIt() throws Exception {
        server.put("/f", TestServer.bytes(40000, 3), "application/octet-stream");
        AEditor editor = open(AEditor.class, link("/f").putExtra(Intent.EXTRA_TEXT, "see " + server.url("/f"))
                .putExtra("com.android.extra.filename", "given.bin").putExtra("Cookies", "k=v"));
        assertEquals(server.url("/f"), text(editor, R.id.url_edit));
        assertEquals("given.bin", text(editor, R.id.file_name_edit));
        click(editor, R.id.delete_button2);
        assertTrue(editor.isFinishing());
        DownloadItem item = LinkList.findByName("given.bin");
        waitFor(() -> item.state == 2 && rows("links").contains(server.url("/f") + "<l>given.bin<l>"));
        assertEquals(40000, new File(dir, "given.bin").length());
        assertEquals("k=v", server.lastHeaders.get("cookie"));
    }

    @Test
    public void typedUrlIsProbedThenSaved() throws Exception {
        server.put("/get", TestServer.bytes(50000, 4), "application/zip");
        server.dispositions.put("/get", "attachment; filename=\"server.zip\"");
        server.put("/page", "<html></html>".getBytes(), "text/html");
        AEditor editor = open(AEditor.class, new Intent(app, AEditor.class).putExtra("pos", -1));
        type(editor, R.id.url_edit, server.url("/get"));
        waitFor(() -> editor.findViewById(R.id.size_text).getVisibility() == View.VISIBLE);
        assertTrue(text(editor, R.id.size_text).startsWith(" (" + AppUtils.formatSize(50000) + "/"));
        assertEquals("server.zip", text(editor, R.id.file_name_edit));
        click(editor, R.id.save_button);
        DownloadItem item = LinkList.findByName("server.zip");
        assertEquals(50000, item.totalBytes);
        assertEquals(0, item.state);

        setPrefs("NOTE_URLBROW", false);
        AEditor page = open(AEditor.class, new Intent(app, AEditor.class).putExtra("pos", -1));
        type(page, R.id.url_edit, server.url("/page"));
        waitFor(() -> AEditor.isWebPage);
        assertEquals(app.getString(R.string.s2463).toUpperCase(), text(page, R.id.delete_button2));
        click(page, R.id.delete_button2);
        Intent web = started();
        assertEquals(Web.class.getName(), web.getComponent().getClassName());
        assertEquals(server.url("/page"), web.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(LinkList.findByName("page"));
    }

    @Test
    public void quickAddSavesWithoutTheScreen() throws Exception {
        setPrefs("EDIT_FLAG", true);
        setPrefs("EDIT_AUTO", true);
        server.put("/q.bin", TestServer.bytes(30000, 5), "application/octet-stream");
        listed("q.bin", file("old/q.bin", 10));
        AEditor editor = Robolectric.buildActivity(AEditor.class, link("/q.bin")).create().get();
        assertTrue(editor.isFinishing());
        waitFor(() -> LinkList.size() == 2 && LinkList.getItem(1).state == 2);
        String name = LinkList.getItem(1).fileName;
        assertTrue(name, name.matches("q_\\d\\d-\\d\\d-\\d\\d\\.bin"));
        assertEquals(30000, new File(dir, name).length());
        assertEquals(app.getString(R.string.app_name) + ": " + app.getString(R.string.s2245) + " " + name,
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editRenamesAndMovesTheFile() throws Exception {
        new File(dir, "sub").mkdir();
        DownloadItem item = listed("old.mp3", file("old.mp3", 1000));
        item.openInEditor();
        AEditor editor = open(AEditor.class, started());
        assertEquals("old.mp3", text(editor, R.id.file_name_edit));
        APath path = openFrom(editor, R.id.path_button, APath.class);
        assertEquals(dir.getPath(), APath.currentDir);
        shadowOf((ListView) path.findViewById(R.id.path_list)).performItemClick(1);
        click(path, R.id.path_third);
        assertTrue(path.isFinishing());
        type(editor, R.id.file_name_edit, "new.mp3");
        click(editor, R.id.save_button);
        waitFor(() -> item.phase == -1 && new File(dir, "sub/new.mp3").length() == 1000);
        assertFalse(new File(dir, "old.mp3").exists());
        assertEquals("new.mp3", item.fileName);
        assertEquals(new File(dir, "sub/new.mp3").getPath(), item.localPath);
        ShadowContentResolver media = shadowOf(app.getContentResolver());
        assertEquals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, media.getDeleteStatements().get(0).getUri());
        assertArrayEquals(new String[] {new File(dir, "old.mp3").getPath()}, media.getDeleteStatements().get(0).getSelectionArgs());
        ShadowContentResolver.InsertStatement added = media.getInsertStatements().get(media.getInsertStatements().size() - 1);
        assertEquals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, added.getUri());
        assertEquals(item.localPath, added.getContentValues().getAsString(MediaStore.MediaColumns.DATA));
    }

    @Test
    public void nameInTheListOffersRenameOrRemoveOfTheOldOne() throws Exception {
        DownloadItem old = listed("d.bin", file("d.bin", 100));
        AEditor editor = open(AEditor.class, link("/d.bin"));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.rename_layout).getVisibility());
        assertEquals(app.getString(R.string.s2495).toUpperCase(), text(editor, R.id.save_button));
        click(editor, R.id.item_rename);
        waitFor(() -> !new File(dir, "d.bin").exists());
        assertTrue(old.fileName, old.fileName.matches("d_\\d\\d-\\d\\d-\\d\\d\\.bin"));
        assertEquals(100, new File(old.localPath).length());
        assertEquals(View.GONE, editor.findViewById(R.id.rename_layout).getVisibility());
        assertEquals(app.getString(R.string.save_base).toUpperCase(), text(editor, R.id.save_button));

        AEditor again = open(AEditor.class, link("/" + old.fileName));
        click(again, R.id.item_cancel);
        waitFor(() -> LinkList.size() == 0 && !new File(old.localPath).exists());
        assertEquals(old.fileName, text(again, R.id.file_name_edit));
        assertEquals(View.GONE, again.findViewById(R.id.rename_layout).getVisibility());
    }

    @Test
    public void fileOnDiskOffersRenameOrDeleteOfTheOldFile() throws Exception {
        File disk = file("disk.bin", 100);
        AEditor editor = open(AEditor.class, link("/disk.bin"));
        View warning = editor.findViewById(R.id.save_layout);
        assertEquals(View.VISIBLE, warning.getVisibility());
        click(editor, R.id.save_rename);
        waitFor(() -> warning.getVisibility() == View.GONE);
        assertFalse(disk.exists());
        assertEquals(1, dir.list((d, n) -> n.matches("disk_\\d\\d-\\d\\d-\\d\\d\\.bin")).length);

        file("disk.bin", 100);
        editor = open(AEditor.class, link("/disk.bin"));
        click(editor, R.id.save_delete);
        waitFor(() -> !disk.exists());

        file("disk.bin", 100);
        editor = open(AEditor.class, link("/disk.bin"));
        click(editor, R.id.save_auto);
        assertTrue(text(editor, R.id.file_name_edit).matches("disk_\\d\\d-\\d\\d-\\d\\d\\.bin"));
        assertEquals(View.GONE, editor.findViewById(R.id.save_layout).getVisibility());
        assertTrue(disk.exists());
    }

    @Test
    public void listIntentAddsSavesAndStartsItsLinks() throws Exception {
        server.put("/a1.bin", TestServer.bytes(20000, 1), "application/octet-stream");
        server.put("/a2.bin", TestServer.bytes(30000, 2), "application/octet-stream");
        File folder = new File(dir, "list");
        AEditor editor = Robolectric.buildActivity(AEditor.class, new Intent("com.dv.get.ACTION_LIST_ADD")
                .setClass(app, AEditor.class).putExtra("com.dv.get.ACTION_LIST_ADD",
                        server.url("/a1.bin") + "<info>first.bin<line>not a link<line>" + server.url("/a2.bin"))
                .putExtra("com.dv.get.ACTION_LIST_PATH", folder.getPath())
                .putExtra("com.dv.get.ACTION_LIST_OPEN", true)).create().get();
        assertTrue(editor.isFinishing());
        assertEquals(Main.class.getName(), started().getComponent().getClassName());
        assertEquals(2, LinkList.size());
        waitFor(() -> new File(folder, "first.bin").length() == 20000 && new File(folder, "a2.bin").length() == 30000);
        waitFor(() -> rows("links").contains("first.bin") && rows("links").contains("a2.bin"));
    }

    @Test
    public void startAllAndStopAllIntents() throws Exception {
        server.put("/s.bin", TestServer.bytes(400000, 1), "application/octet-stream");
        server.delayMillis = 100;
        DownloadItem s1 = new DownloadItem(server.url("/s.bin"), "s1.bin");
        DownloadItem s2 = new DownloadItem(server.url("/s.bin"), "s2.bin");
        assertTrue(Robolectric.buildActivity(AEditor.class, new Intent("com.dv.get.ACTION_START_ALL")
                .setClass(app, AEditor.class)).create().get().isFinishing());
        Intent[] start = new Intent[1];
        waitFor(() -> (start[0] = shadowOf(app).getNextStartedService()) != null && start[0].getIntExtra("pos", 0) == -2);
        service.withIntent(start[0]).startCommand(0, 2);
        waitFor(() -> s1.state == 1 && s2.state == 3 && s1.downloadedBytes > 0);
        assertTrue(Robolectric.buildActivity(AEditor.class, new Intent("com.dv.get.ACTION_STOP_ALL")
                .setClass(app, AEditor.class)).create().get().isFinishing());
        waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        assertEquals(0, s1.state);
        assertEquals(0, s2.state);
    }

    @Test
    public void fineOptionsAreSavedIntoTheItem() throws Exception {
        server.put("/o.bin", TestServer.bytes(20000, 6), "application/octet-stream");
        AEditor editor = open(AEditor.class, link("/o.bin"));
        AFine fine = openFrom(editor, R.id.settings_button, AFine.class);
        assertEquals(AppUtils.getUserAgent(), text(fine, R.id.name_edit));
        type(fine, R.id.name_edit, "Agent/7");
        ((SeekBar) fine.findViewById(R.id.count_bar)).setProgress(3);
        ((SeekBar) fine.findViewById(R.id.size_bar)).setProgress(945);
        assertEquals(": 4", text(fine, R.id.text_count));
        assertEquals(": MAX", text(fine, R.id.text_speed));
        click(fine, R.id.apply_button);
        assertTrue(fine.isFinishing());
        click(editor, R.id.delete_button2);
        DownloadItem item = LinkList.findByName("o.bin");
        assertEquals("Agent/7", item.userAgent);
        assertEquals(4, item.threadsOverride);
        assertEquals(961, item.speedOverride);
        waitFor(() -> item.state == 2);
        assertEquals("Agent/7", server.lastHeaders.get("user-agent"));
    }

    @Test
    public void folderChooserPicksMakesAndRemembersFolders() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        AEditor editor = open(AEditor.class, link("/p.mp3"));
        APath path = openFrom(editor, R.id.path_button, APath.class);
        assertEquals(dir.getPath(), APath.currentDir);
        click(path, R.id.path_new);
        String name = "made-" + "x".repeat(90);
        ((EditText) DialogHolder.dialog.findViewById(R.id.dialog_url_input)).setText(name);
        DialogHolder.dialog.findViewById(R.id.dialog_third).performClick();
        File made = new File(dir, name);
        assertTrue(made.isDirectory());
        assertEquals(made.getPath(), APath.currentDir);
        click(path, R.id.path_cats_group);
        assertTrue(prefs.getBoolean("CATS_FLAG", false));
        click(path, R.id.path_remember_group);
        assertTrue(prefs.getBoolean("REME_FLAG", false));
        assertEquals(made.getPath(), prefs.getString("REME_PATH", ""));
        assertFalse(path.findViewById(R.id.path_cats_group).isEnabled());
        click(path, R.id.path_third);
        assertTrue(path.isFinishing());
        assertEquals(made.getPath() + "/Music/p.mp3", AEditor.savePath);

        path = openFrom(editor, R.id.path_button, APath.class);
        click(path, R.id.path_history);
        shadowOf(DialogHolder.dialog).clickOnItem(2);
        assertEquals(made.getPath(), APath.currentDir);
        click(path, R.id.path_history);
        shadowOf(DialogHolder.dialog).clickOnItem(0);
        assertEquals(app.getString(R.string.dl_save), ((TextView) DialogHolder.dialog.findViewById(R.id.dialog_title)).getText());
        DialogHolder.dialog.findViewById(R.id.dialog_third).performClick();
        assertEquals(0, BookRegistry.listByType(2).size());
    }

    @Test
    public void siteRuleIsAddedUsedChangedAndDeleted() throws Exception {
        server.put("/n.bin", TestServer.bytes(20000, 7), "application/octet-stream");
        AEditor editor = open(AEditor.class, link("/s.bin"));
        click(editor, R.id.site_button);
        ActivityController<ASite> screen = Robolectric.buildActivity(ASite.class, started()).setup();
        ASite site = screen.get();
        assertEquals("127.0.0.1", text(site, R.id.site_name_input));
        File folder = new File(dir, "site");
        folder.mkdir();
        screen.pause();
        APath path = openFrom(site, R.id.site_update, APath.class);
        shadowOf((ListView) path.findViewById(R.id.path_list)).performItemClick(1);
        click(path, R.id.path_third);
        screen.resume();
        assertEquals(folder.getPath(), text(site, R.id.site_path_input));
        type(site, R.id.site_label_input, "SiteAgent");
        ((SeekBar) site.findViewById(R.id.site_threads)).setProgress(1);
        click(site, R.id.site_save);
        HostEntry rule = HostRules.findForUrl("127.0.0.1");
        assertEquals(folder.getPath(), rule.folder);
        assertEquals(2, rule.threads);
        waitFor(() -> rows("hosts").contains("SiteAgent"));
        assertEquals(folder.getPath() + "/s.bin", AEditor.savePath);
        type(site, R.id.site_label_input, "SiteAgent2");
        click(site, R.id.site_save);
        assertEquals("SiteAgent2", rule.userAgent);
        screen.pause();
        waitFor(() -> rows("hosts").contains("SiteAgent2"));

        AEditor next = open(AEditor.class, link("/n.bin"));
        click(next, R.id.delete_button2);
        waitFor(() -> new File(folder, "n.bin").length() == 20000);
        assertEquals("SiteAgent2", server.lastHeaders.get("user-agent"));

        site = openFrom(next, R.id.site_button, ASite.class);
        click(site, R.id.site_save);
        assertNull(HostRules.findForUrl("127.0.0.1"));
        waitFor(() -> rows("hosts").isEmpty());
    }

    @Test
    public void hintShowsOnceAndItsButtonStoresThatItWasSeen() throws Exception {
        open(AEditor.class, link("/h.bin").putExtra("BackUP", server.url("/page.html")));
        ANote note = open(ANote.class, started());
        assertEquals(app.getString(R.string.msg_exception), text(note, R.id.pref_des));
        click(note, R.id.pref_ok);
        assertTrue(note.isFinishing());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("NOTE_SETBROW", true));
        open(AEditor.class, link("/h.bin").putExtra("BackUP", server.url("/page.html")));
        Thread.sleep(500);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void categoryFolderNotAUrlAndEmptyUrl() throws Exception {
        setPrefs("CATS_FLAG", true);
        server.put("/song.mp3", TestServer.bytes(20000, 8), "audio/mpeg");
        click(open(AEditor.class, link("/song.mp3")), R.id.delete_button2);
        waitFor(() -> new File(dir, "Music/song.mp3").length() == 20000);
        server.put("/pack.zip", TestServer.bytes(20000, 9), "application/zip");
        server.put("/app.apk", TestServer.bytes(20000, 7), "application/octet-stream");
        click(open(AEditor.class, link("/pack.zip")), R.id.delete_button2);
        click(open(AEditor.class, link("/app.apk")), R.id.delete_button2);
        waitFor(() -> new File(dir, "Archives/pack.zip").length() == 20000 && new File(dir, "Programs/app.apk").length() == 20000);

        AEditor editor = open(AEditor.class, new Intent(app, AEditor.class).putExtra("pos", -1));
        assertFalse(editor.findViewById(R.id.save_button).isClickable());
        click(editor, R.id.save_button);
        click(editor, R.id.delete_button2);
        assertFalse(editor.isFinishing());
        type(editor, R.id.url_edit, "not a link");
        assertEquals("not a link", text(editor, R.id.file_name_edit));
        assertEquals(View.GONE, editor.findViewById(R.id.url_tools).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(AEditor.currentItem);
        assertEquals(3, LinkList.size());
    }

    @Test
    public void folderChooserFromTheDrawerSetsTheDownloadFolder() throws Exception {
        Main main = open(Main.class, new Intent(app, Main.class));
        ExpandableListView drawer = main.findViewById(R.id.left_drawer_items);
        Main.drawerAdapter.getChildView(3, 0, true, null, drawer).findViewById(R.id.dirButton).performClick();
        Intent intent;
        while (!(intent = started()).getComponent().getClassName().equals(APath.class.getName())) ;
        new File(dir, "other").mkdir();
        APath path = open(APath.class, intent);
        shadowOf((ListView) path.findViewById(R.id.path_list)).performItemClick(1);
        click(path, R.id.path_third);
        assertEquals(new File(dir, "other").getPath(), PreferenceManager.getDefaultSharedPreferences(app).getString("DOWN_DIRS", ""));
    }
}
