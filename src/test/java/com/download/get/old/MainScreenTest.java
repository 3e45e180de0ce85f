package com.download.get.old;

import static com.download.get.old.StartProgram.act;
import static com.download.get.old.StartProgram.find;
import static com.download.get.old.StartProgram.launch;
import static com.download.get.old.StartProgram.main;
import static com.download.get.old.StartProgram.opened;
import static com.download.get.old.StartProgram.run;
import static com.download.get.old.StartProgram.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.SeekBar;

import com.dv.get.old.download.DownloadItem;
import com.dv.get.old.download.LinkList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the main screen does, each from the start the README gives (StartProgram), with a list in the database. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    TestServer server;
    File dir;

    @Before
    public void newProcess() throws Exception {
        server = new TestServer();
        dir = tmp.newFolder();
        FreshProcess.start();
        prefs().putString("DOWN_DIRS", dir.getPath()).commit();
    }

    @After
    public void end() throws Exception {
        if (main != null && !main.get().isDestroyed()) main.pause().stop().destroy();
        if (Back.isRunning) StartProgram.back.destroy();
        EngineTest.waitThreadsGone();
        server.close();
    }

    static SharedPreferences.Editor prefs() {
        return PreferenceManager.getDefaultSharedPreferences(StartProgram.app()).edit();
    }

    /** Rows of links.sqlite3 as the program writes them: url, name, path, state, loaded, total, speed, times. */
    static void seed(String... records) {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(StartProgram.app().getDatabasePath("links.sqlite3"), null);
        db.execSQL("CREATE TABLE links (_id INTEGER PRIMARY KEY AUTOINCREMENT, line TEXT NOT NULL);");
        db.setVersion(1);
        for (String r : records) db.execSQL("INSERT INTO links (line) VALUES (?)", new Object[] {r});
        db.close();
    }

    String rec(String name, int state, String path) {
        server.put("/" + name, TestServer.bytes(40000, name.length()), "application/octet-stream");
        return server.url("/" + name) + "<l>" + name + "<l>" + path + "<l>" + state + "<l>0<l>" + (state == 2 ? 40000 : 0)
                + "<l>0<l>0<l>0";
    }

    /** Four downloads: two new (archive, image), one finished video, one failed song. */
    void four() {
        seed(rec("a.zip", 0, ""), rec("b.mp4", 2, dir + "/b.mp4"), rec("c.mp3", 4, ""), rec("d.jpg", 0, ""));
    }

    /** The names in the rows of the page on the screen. */
    static List<String> rows() {
        ListView list = (ListView) find(v -> v.getId() == R.id.list_view && StartProgram.shown(v), main.get().getWindow().getDecorView());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) names.add(((DownloadItem) list.getItemAtPosition(i)).fileName);
        return names;
    }

    static String title() {
        return String.valueOf(main.get().getActionBar().getTitle());
    }

    static boolean shows(String text) {
        return find(text) != null;
    }

    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            run(50);
        }
    }

    static DownloadItem item(String name) {
        return LinkList.findByName(name);
    }

    @Test
    public void opensTheListOnTwoPagesOrOne() {
        four();
        launch();
        assertEquals(Arrays.asList("a.zip", "d.jpg"), rows());
        assertTrue(screen().contains("pages: *ACTIVE (2) FINISHED (2)"));
        act("swipe left");
        assertEquals(Arrays.asList("b.mp4", "c.mp3"), rows());
        assertTrue(screen(), screen().contains("b.mp4 | 39.1k") && screen().contains("c.mp3 | Not finished"));
        act("tap Filter");
        act("tap OFF");
        assertEquals(Arrays.asList("a.zip", "b.mp4", "c.mp3", "d.jpg"), rows());
        assertTrue(screen(), screen().matches("(?s).*pages: \\*?ACTIVE \\(4\\)\n"));
    }

    @Test
    public void swipingSwitchesThePageAndEndsTheSelection() {
        four();
        launch();
        act("hold a.zip");
        act("swipe left");
        assertEquals(Arrays.asList("b.mp4", "c.mp3"), rows());
        assertNull(StartProgram.selectionMenu());
        assertTrue(screen().contains("[Actions: Clear the list, Remove the failed, Remove the completed]"));
    }

    @Test
    public void tappingARowOpensStartsOrStopsIt() {
        four();
        launch();
        act("tap a.zip");
        waitFor(() -> item("a.zip").state == 2);
        assertEquals(40000, new File(item("a.zip").localPath).length());
        act("swipe left");
        act("tap b.mp4");
        assertEquals("android.intent.action.VIEW file://" + dir + "/b.mp4", opened.get(0));
        server.delayMillis = 200;
        server.put("/d.jpg", TestServer.bytes(400000, 1), "image/jpeg");
        act("swipe right");
        act("tap d.jpg");
        assertEquals(1, item("d.jpg").state);
        act("tap d.jpg");
        assertEquals(0, item("d.jpg").state);
    }

    @Test
    public void stoppingADownloadThatCannotResumeAsksFirst() {
        four();
        slow("d.jpg");
        server.ranges = false;
        launch();
        act("tap d.jpg");
        waitFor(() -> item("d.jpg").rangeIgnored == 1);
        act("tap d.jpg");
        assertTrue(shows("This server cannot resume the download. Stop it anyway?"));
        act("tap OK");
        assertEquals(0, item("d.jpg").state);
    }

    @Test
    public void holdingARowSelectsItWithTheBottomBar() {
        four();
        launch();
        act("hold a.zip");
        assertTrue(shows("1"));
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.chBar).getVisibility());
        act("tap d.jpg");
        assertTrue(shows("2"));
        act("tap Done");
        assertEquals(View.GONE, main.get().findViewById(R.id.chBar).getVisibility());
        StartProgram.press(find(v -> v.getId() == R.id.action_click, main.get().getWindow().getDecorView()), false);
        run(400);
        assertTrue(shows("1"));
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.chBar).getVisibility());
    }

    @Test
    public void theSelectionIsSelectedInvertedMovedAndEdited() {
        prefs().putString("COLR_THEM_2", "0").commit();
        four();
        launch();
        act("hold a.zip");
        act("tap Select all");
        assertTrue(shows("2"));
        act("tap Invert the selection");
        assertNull(StartProgram.selectionMenu());
        act("hold d.jpg");
        act("tap To the top");
        assertEquals(Arrays.asList("d.jpg", "a.zip"), rows());
        act("tap Down");
        assertEquals(Arrays.asList("a.zip", "d.jpg"), rows());
        act("tap Edit");
        assertEquals(".AEditor Bundle[{pos=1}]", opened.get(0));
    }

    @Test
    public void theSelectionIsRemovedDeletedOrDownloadedAgain() throws Exception {
        seed(rec("a.zip", 0, dir + "/a.zip"), rec("b.mp4", 2, dir + "/b.mp4"), rec("c.mp3", 4, dir + "/c.mp3"), rec("d.jpg", 0, ""));
        for (String name : new String[] {"a.zip", "b.mp4", "c.mp3"}) assertTrue(new File(dir, name).createNewFile());
        launch();
        act("hold a.zip");
        act("tap Delete");
        act("tap Remove");
        assertEquals(Arrays.asList("d.jpg"), rows());
        assertTrue(new File(dir, "a.zip").exists());
        act("swipe left");
        act("hold b.mp4");
        act("tap Again");
        act("tap OK");
        waitFor(() -> item("b.mp4").state == 2 && new File(dir, "b.mp4").length() == 40000);
        act("hold c.mp3");
        act("tap Delete");
        act("tap With files");
        waitFor(() -> item("c.mp3") == null);
        assertEquals(Arrays.asList("b.mp4"), rows());
        assertFalse(new File(dir, "c.mp3").exists());
        waitFor(() -> links().equals(Arrays.asList("b.mp4", "d.jpg")));
    }

    @Test
    public void theMenuAddsOpensTheBrowserAndSettingsAndExits() {
        prefs().putBoolean("COLR_BUTT4", true).putBoolean("COLR_BUTT6", true).commit();
        four();
        slow("d.jpg");
        launch();
        act("tap Add");
        act("tap Browser");
        act("key menu");
        act("tap Settings");
        assertEquals(Arrays.asList(".AEditor Bundle[{pos=-1}]", ".Web Bundle[{ModeW=1}]", ".Pref null"), opened);
        act("key menu");
        act("tap d.jpg");
        act("tap Exit");
        assertTrue(shows("Downloads are running. Stop them and exit?"));
        act("tap Cancel");
        act("tap d.jpg");
        act("key menu");
        act("tap Exit");
        assertTrue(main.get().isDestroyed());
        assertFalse(Back.isRunning);
    }

    /** A download that takes long: 400 kB at 8 kB per 200 ms. */
    void slow(String name) {
        server.delayMillis = 200;
        server.put("/" + name, TestServer.bytes(400000, 1), "application/octet-stream");
    }

    @Test
    public void bulkActionsStartStopClearAndRemove() {
        four();
        slow("a.zip");
        slow("d.jpg");
        launch();
        act("tap Start all");
        assertEquals(1, item("a.zip").state);
        assertEquals(3, item("d.jpg").state);
        act("tap Stop all");
        assertEquals(0, item("a.zip").state + item("d.jpg").state);
        act("tap Clear the list");
        act("tap OK");
        assertEquals(Arrays.asList(), rows());
        act("swipe left");
        act("tap Remove the failed");
        assertEquals(Arrays.asList("b.mp4"), rows());
        act("tap Remove the completed");
        assertEquals(Arrays.asList(), rows());
        waitFor(() -> links().isEmpty());
    }

    @Test
    public void searchFiltersTheRowsByName() {
        prefs().putBoolean("COLR_BUTT1", true).commit();
        four();
        launch();
        act("tap Search");
        act("type JPG");
        assertEquals(Arrays.asList("d.jpg"), rows());
        act("type zzz");
        assertEquals(Arrays.asList(), rows());
        act("type");
        assertEquals(Arrays.asList("a.zip", "d.jpg"), rows());
    }

    @Test
    public void theDrawerSetsCategorySortFilterSettingsAndToggles() {
        four();
        launch();
        act("tap Categories");
        waitFor(() -> screen().contains("All | 2\n  Others\n  Archives | 1\n"));
        act("tap Sort");
        act("tap Name, Z to A");
        assertEquals(Arrays.asList("d.jpg", "a.zip"), rows());
        act("key menu");
        act("tap Filter");
        act("tap Downloading");
        assertEquals("Downloading", main.get().getActionBar().getSubtitle());
        assertEquals(Arrays.asList(), rows());
        act("key menu");
        act("tap Downloads");
        SeekBar count = (SeekBar) find(v -> v.getId() == R.id.downloadsNumberBar, main.get().getWindow().getDecorView());
        long t = android.os.SystemClock.uptimeMillis();
        float x = count.getWidth() - 1, y = count.getHeight() / 2f;
        count.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        count.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(3, Pref.getDownLoads());
        act("tap Options");
        act("tap OFF");
        assertTrue(PreferenceManager.getDefaultSharedPreferences(StartProgram.app()).getBoolean("WIFI_FLAG", false));
        act("tap Categories");
        act("tap Images");
        assertEquals("Images", title());
    }

    @Test
    public void theRatingPromptOpensTheStoreOrWaits() {
        prefs().putInt("RATE_APP5", 8).commit();
        four();
        launch();
        act("tap Never");
        assertFalse(shows("Do you like the program? Rate it in the store."));
        main.pause().stop().destroy();
        prefs().putInt("RATE_APP5", 8).commit();
        launch();
        ((RatingBar) find(v -> v instanceof RatingBar, StartProgram.root())).setRating(5);
        run(400);
        assertEquals("android.intent.action.VIEW market://details?id=com.download.get.old", opened.get(0));
        main.pause().stop().destroy();
        launch();
        assertFalse(shows("Do you like the program? Rate it in the store."));
    }

    @Test
    public void theViewStateIsKeptForTheNextStart() {
        four();
        launch();
        act("swipe left");
        act("tap Categories");
        act("tap Video");
        act("key menu");
        act("tap Filter");
        act("tap Completed");
        act("key menu");
        act("tap Sort");
        act("tap Size, largest first");
        act("key back");
        assertTrue(main.get().isDestroyed());
        launch();
        assertTrue(screen().contains("pages: ACTIVE *FINISHED (1)"));
        assertEquals("Video", title());
        assertEquals("Completed", main.get().getActionBar().getSubtitle());
        assertEquals(Integer.valueOf(R.drawable.sort_check_light), find(v -> v.getId() == R.id.SortSizImg, main.get().getWindow().getDecorView()).getTag());
    }

    /** The records in the database, by name. */
    static List<String> links() {
        List<String> names = new ArrayList<>();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(StartProgram.app().getDatabasePath("links.sqlite3").getPath(), null, 0);
        try (android.database.Cursor c = db.rawQuery("SELECT line FROM links ORDER BY _id", null)) {
            while (c.moveToNext()) names.add(c.getString(0).split("<l>")[1]);
        }
        db.close();
        return names;
    }
}
