package com.download.get.old;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.dv.get.old.download.DownloadItem;
import com.dv.get.old.download.DownloadThread;
import com.dv.get.old.download.ItemDownloadThread;
import com.dv.get.old.download.HostRules;
import com.dv.get.old.download.LinkList;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The download engine, through the Back service, against a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EngineTest {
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
        prefs().putString("DOWN_DIRS", dir.getPath()).putString("DOWN_MINSIZE_3GWF", "1").commit();
        FreshProcess.start();
    }

    @After
    public void tearDown() throws Exception {
        if (Back.isRunning) service.destroy();
        waitThreadsGone();
        server.close();
    }

    static void waitThreadsGone() throws InterruptedException {
        waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t instanceof ItemDownloadThread || t instanceof DownloadThread), 10000);
    }

    SharedPreferences.Editor prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app).edit();
    }

    void start() {
        service = Robolectric.buildService(Back.class, new Intent(app, Back.class)).create().startCommand(0, 1);
    }

    /** As the list screen starts an item: the service gets its position. */
    void tap(DownloadItem item) {
        service.withIntent(new Intent(app, Back.class).putExtra("pos", LinkList.indexOfItem(item))).startCommand(0, 2);
    }

    DownloadItem add(String path, byte[] body) {
        server.put(path, body, "application/octet-stream");
        return new DownloadItem(server.url(path), path.substring(1));
    }

    static void waitFor(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    List<String> rows(String file, String table) {
        List<String> rows = new ArrayList<>();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(file), null);
        if (db.getVersion() == 0) {
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, line TEXT NOT NULL);");
            db.setVersion(1);
        }
        try (Cursor c = db.rawQuery("SELECT line FROM " + table + " ORDER BY _id", null)) {
            while (c.moveToNext()) rows.add(c.getString(0));
        }
        db.close();
        return rows;
    }

    void insert(String file, String table, String line) {
        rows(file, table);
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(file), null);
        db.execSQL("INSERT INTO " + table + " (line) VALUES (?)", new Object[] {line});
        db.close();
    }

    String field(String row, int index) {
        return row.split("<l>")[index];
    }

    CharSequence text(Notification n, String key) {
        return n.extras.getCharSequence(key);
    }

    Notification posted(int id) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    @Test
    public void startLoadsListsPostsNotificationAndTicks() throws Exception {
        insert("links.sqlite3", "links", "http://127.0.0.1:9/x.zip<l>x.zip<l><l>1<l>5<l>10<l>0<l>0<l>0<l>1<i>0<i>0<i>5<i>9<t>");
        insert("hosts.sqlite3", "hosts", "127.0.0.1<l>/r<l><l>Agent<l>1<l>2<l>0<l><l><l>0<l>961");
        rows("books.sqlite3", "books");
        System.setProperty("robolectric.validateReceiverExportFlags", "true"); // as Android 14 does
        start();
        assertTrue(Back.isRunning);
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().anyMatch(r -> r.broadcastReceiver instanceof Deep
                && r.intentFilter.hasAction(Intent.ACTION_BATTERY_CHANGED)));
        assertEquals(1, LinkList.size());
        assertEquals(0, LinkList.getItem(0).state);
        assertEquals(5, LinkList.getItem(0).segments.downloadedBytes());
        assertEquals("Agent", HostRules.findForUrl("127.0.0.1").userAgent);
        Notification fg = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals(app.getString(R.string.title_service), text(fg, Notification.EXTRA_TITLE));
        assertEquals(R.drawable.ic_notify_white, fg.getSmallIcon().getResId());
        String summary = app.getString(2131362027) + ": 1";
        waitFor(() -> posted(AppUtils.serviceNotificationId) != null
                && summary.equals(String.valueOf(text(posted(AppUtils.serviceNotificationId), Notification.EXTRA_TEXT))), 3000);
    }

    @Test
    public void downloadsOverSeveralThreadsSavesRowAndNotifies() throws Exception {
        prefs().putBoolean("NOTE_FLAG", true).commit();
        start();
        byte[] body = TestServer.bytes(300000, 1);
        DownloadItem item = add("/a.bin", body);
        server.delayMillis = 500;
        tap(item);
        waitFor(() -> posted(item.serial) != null && posted(item.serial).extras.getInt(Notification.EXTRA_PROGRESS_MAX) == 292, 10000);
        assertEquals(R.drawable.stat_download_indicator2, posted(item.serial).getSmallIcon().getResId());
        server.delayMillis = 0;
        waitFor(() -> item.state == 2, 20000);
        assertArrayEquals(body, Files.readAllBytes(new File(dir, "a.bin").toPath()));
        // five threads split the file evenly; each part ends where the next begins
        String parts = "2<i>0<i>0<i>59999<i>59999<t>2<i>1<i>60000<i>119999<i>119999<t>2<i>2<i>120000<i>179999<i>179999<t>"
                + "2<i>3<i>180000<i>239999<i>239999<t>2<i>4<i>240000<i>299999<i>299999<t>";
        waitFor(() -> field(rows("links.sqlite3", "links").get(0), 3).equals("2"), 3000);
        assertEquals(parts, field(rows("links.sqlite3", "links").get(0), 9));
        // the row is saved before the last notification is posted
        waitFor(() -> posted(item.serial).getSmallIcon().getResId() == R.drawable.stat_download_done2d, 3000);
        assertEquals("a.bin", text(posted(item.serial), Notification.EXTRA_TITLE));
    }

    @Test
    public void dynamicModeSplitsTheLargestRemainderInHalf() throws Exception {
        prefs().putString("DOWN_ALGORITM_3GWF", "1").commit();
        start();
        byte[] body = TestServer.bytes(2000000, 11);
        DownloadItem item = add("/m.bin", body);
        server.delayMillis = 400;
        tap(item);
        waitFor(() -> item.segments.segmentCount() >= 2, 10000);
        List<long[]> parts = new ArrayList<>();
        for (String part : item.segments.serialize().toString().split("<t>")) {
            String[] f = part.split("<i>");
            parts.add(new long[] {Long.parseLong(f[2]), Long.parseLong(f[3]), Long.parseLong(f[4])});
        }
        parts.sort((x, y) -> Long.compare(x[0], y[0]));
        // a new part takes the far half of what another still had to load: no gap, no overlap
        for (int i = 1; i < parts.size(); i++) {
            assertEquals(parts.get(i - 1)[2] + 1, parts.get(i)[0]);
            assertTrue(parts.get(i)[0] > parts.get(i - 1)[1]);
        }
        assertEquals(1999999, parts.get(parts.size() - 1)[2]);
        server.delayMillis = 0;
        waitFor(() -> item.state == 2, 20000);
        assertArrayEquals(body, Files.readAllBytes(new File(dir, "m.bin").toPath()));
    }

    @Test
    public void dynamicModeClosesEveryConnectionItOpened() throws Exception {
        prefs().putString("DOWN_ALGORITM_3GWF", "1").commit();
        start();
        DownloadItem item = add("/p.bin", TestServer.bytes(300000, 12));
        tap(item);
        waitFor(() -> item.state == 2, 20000);
        // connections to the server that a socket of this process still holds
        String port = String.format(":%04X", java.net.URI.create(server.url("/")).getPort());
        List<String> open = new ArrayList<>();
        for (String table : new String[] {"/proc/net/tcp", "/proc/net/tcp6"})
            for (String line : Files.readAllLines(new File(table).toPath())) {
                String[] c = line.trim().split("\\s+");
                if (c[2].endsWith(port) && !c[9].equals("0")) open.add(line);
            }
        assertEquals(Collections.emptyList(), open);
    }

    @Test
    public void serverIgnoringRangeCompletesOverOneConnection() throws Exception {
        server.ranges = false;
        start();
        byte[] body = TestServer.bytes(200000, 2);
        DownloadItem item = add("/b.bin", body);
        tap(item);
        waitFor(() -> item.state == 2, 20000);
        assertArrayEquals(body, Files.readAllBytes(new File(dir, "b.bin").toPath()));
        assertEquals(Arrays.asList("bytes=0-255", "bytes=0-"), server.rangeLog);
    }

    @Test
    public void notFoundAndRefusedEndInStateFourWithDescription() throws Exception {
        prefs().putString("DOWN_ERRORS_3GWF", "2").putString("DOWN_TIMEOUT_3GWF", "1").putInt("DOWN_LOADS_3GWF", 2).commit();
        start();
        DownloadItem missing = new DownloadItem(server.url("/none.bin"), "none.bin");
        int port;
        try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
        DownloadItem refused = new DownloadItem("http://127.0.0.1:" + port + "/r.bin", "r.bin");
        tap(missing);
        tap(refused);
        waitFor(() -> missing.state == 4 && refused.state == 4, 10000);
        assertEquals(app.getString(2131361813) + " (" + app.getString(2131361924) + ")", missing.description);
        assertEquals(app.getString(2131361819) + " (2)", refused.description);
        assertFalse(new File(dir, "none.bin").exists());
    }

    @Test
    public void failedPartialDownloadIsRetriedAfterItsWait() throws Exception {
        prefs().putBoolean("DOWN_RESTART", true).commit();
        start();
        byte[] body = TestServer.bytes(400000, 3);
        DownloadItem item = add("/c.bin", body);
        server.delayMillis = 500;
        tap(item);
        waitFor(() -> item.segments.downloadedBytes() > 0, 10000);
        item.state = 0;
        waitThreadsGone();
        server.remove("/c.bin");
        server.delayMillis = 0;
        tap(item);
        waitFor(() -> item.phase == 18, 10000);
        assertEquals(app.getString(2131361813) + " (" + app.getString(2131361924) + ")", item.description);
        server.put("/c.bin", body, "application/octet-stream");
        waitFor(() -> item.state == 2, 15000);
        assertArrayEquals(body, Files.readAllBytes(new File(dir, "c.bin").toPath()));
    }

    @Test
    public void stoppedItemResumesFromItsSegmentPositions() throws Exception {
        start();
        byte[] body = TestServer.bytes(400000, 4);
        DownloadItem item = add("/d.bin", body);
        server.delayMillis = 500;
        tap(item);
        waitFor(() -> item.segments.downloadedBytes() > 20000, 10000);
        item.state = 0;
        waitThreadsGone();
        File file = new File(dir, "d.bin");
        assertTrue(file.length() > 0);
        assertFalse(field(rows("links.sqlite3", "links").get(0), 9).isEmpty());
        List<String> expected = new ArrayList<>();
        for (String s : item.segments.serialize().toString().split("<t>")) {
            String[] f = s.split("<i>");
            if (!f[0].equals("2")) expected.add("bytes=" + f[3] + "-" + (f[4].equals("-1") ? "" : f[4]));
        }
        int before = server.rangeLog.size();
        server.delayMillis = 0;
        tap(item);
        waitFor(() -> item.state == 2, 20000);
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));
        List<String> asked = new ArrayList<>(server.rangeLog.subList(before, server.rangeLog.size()));
        Collections.sort(expected);
        Collections.sort(asked);
        assertEquals(expected, asked);
    }

    @Test
    public void pastTheLimitItemsWaitAndStartAsOthersFinish() throws Exception {
        start();
        byte[] body = TestServer.bytes(100000, 5);
        DownloadItem first = add("/e.bin", body);
        DownloadItem second = add("/f.bin", body);
        server.delayMillis = 30;
        tap(first);
        tap(second);
        assertEquals(1, first.state);
        assertEquals(3, second.state);
        waitFor(() -> first.state == 2 && second.state == 2, 20000);
        assertArrayEquals(body, Files.readAllBytes(new File(dir, "f.bin").toPath()));
    }

    @Test
    public void siteRulesSetFolderAgentThreadsSpeedAndLogin() throws Exception {
        File ruleDir = tmp.newFolder();
        insert("hosts.sqlite3", "hosts", "127.0.0.1<l>" + ruleDir + "<l><l>RuleAgent<l>1<l>2<l>0<l><l><l>0<l>16");
        insert("hosts.sqlite3", "hosts", "127.0.0.1<l><l><l><l>0<l>0<l>1<l>user<l>pass<l>1<l>0");
        prefs().putInt("DOWN_LOADS_3GWF", 3).commit();
        start();
        byte[] body = TestServer.bytes(40000, 6);
        DownloadItem item = add("/g.bin", body);
        DownloadItem other = add("/h.bin", body);
        long began = System.currentTimeMillis();
        tap(item);
        tap(other);
        assertEquals(3, other.state);
        waitFor(() -> item.state == 2, 20000);
        assertTrue(System.currentTimeMillis() - began > 1500);
        assertArrayEquals(body, Files.readAllBytes(new File(ruleDir, "g.bin").toPath()));
        assertEquals("RuleAgent", server.lastHeaders.get("user-agent"));
        assertEquals("Basic dXNlcjpwYXNz", server.lastHeaders.get("authorization"));
        assertEquals(2, item.segments.segmentCount());
    }

    @Test
    public void longSiteLoginIsSentOnOneHeaderLine() throws Exception {
        String login = "someone.with.a.long.name@example.org", password = "a-password-of-some-length";
        insert("hosts.sqlite3", "hosts", "127.0.0.1<l><l><l><l>0<l>0<l>1<l>" + login + "<l>" + password + "<l>1<l>0");
        start();
        DownloadItem item = add("/o.bin", TestServer.bytes(40000, 13));
        tap(item);
        waitFor(() -> item.state == 2, 20000);
        assertEquals("Basic " + java.util.Base64.getEncoder().encodeToString((login + ":" + password).getBytes()),
                server.lastHeaders.get("authorization"));
    }

    @Test
    public void rootRelativeRedirectKeepsTheServerPort() throws Exception {
        start();
        byte[] body = TestServer.bytes(40000, 14);
        server.put("/to.bin", body, "application/octet-stream");
        server.redirects.put("/from.bin", "/to.bin");
        DownloadItem item = new DownloadItem(server.url("/from.bin"), "from.bin");
        tap(item);
        waitFor(() -> item.state == 2, 20000);
        assertArrayEquals(body, Files.readAllBytes(new File(dir, "from.bin").toPath()));
    }

    @Test
    public void editorProbeReadsSizeNameAndPageWithoutWriting() throws Exception {
        start();
        server.dispositions.put("/get", "attachment; filename=\"report.pdf\"");
        server.put("/get", TestServer.bytes(5000, 7), "application/octet-stream");
        server.put("/page", "<html></html>".getBytes(), "text/html");
        DownloadItem file = probe(server.url("/get"));
        DownloadItem page = probe(server.url("/page"));
        assertEquals(5000, file.totalBytes);
        assertEquals("report.pdf", file.suggestedName);
        assertFalse(file.isWebPage);
        assertTrue(page.isWebPage);
        assertEquals(0, dir.list().length);
    }

    /** As InfoFetchRunnable starts it for the editor. */
    DownloadItem probe(String url) throws InterruptedException {
        DownloadItem item = new DownloadItem();
        item.url = url;
        item.fileName = AppUtils.extractFileName(url);
        item.finished = true;
        item.state = 5;
        ItemDownloadThread t = new ItemDownloadThread(item);
        t.start();
        t.join(10000);
        return item;
    }

    @Test
    public void floatingWindowShowsRunningItemsAndGoes() throws Exception {
        prefs().putBoolean("TOPW_FLAG", true).commit();
        start();
        byte[] body = TestServer.bytes(600000, 8);
        DownloadItem item = add("/i.bin", body);
        server.delayMillis = 500;
        tap(item);
        waitFor(() -> Back.overlayView.getVisibility() == View.VISIBLE, 10000);
        ShadowWindowManagerImpl wm = Shadow.extract(Back.windowManager);
        assertTrue(wm.getViews().contains(Back.overlayView));
        assertTrue(Back.overlayTexts[0].getText().toString().endsWith(" i.bin"));
        assertNotNull(Back.overlayIcons[0].getDrawable());
        assertEquals(0, Back.overlayTexts[1].length());
        server.delayMillis = 0;
        waitFor(() -> item.state == 2, 20000);
        waitFor(() -> Back.overlayView.getVisibility() == View.GONE, 3000);
    }

    @Test
    public void deleteWithFileAndRestartFromZero() throws Exception {
        start();
        byte[] body = TestServer.bytes(100000, 9);
        DownloadItem item = add("/j.bin", body);
        tap(item);
        waitFor(() -> item.state == 2, 20000);
        int before = server.rangeLog.size();
        LinkList.restartEntries(new ArrayList<>(Arrays.asList(item)));
        waitFor(() -> server.rangeLog.size() > before && item.state == 2, 20000);
        assertTrue(server.rangeLog.get(before).startsWith("bytes=0-"));
        File file = new File(dir, "j.bin");
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));
        LinkList.deleteEntries(new ArrayList<>(Arrays.asList(item)));
        waitFor(() -> !file.exists() && LinkList.size() == 0 && rows("links.sqlite3", "links").isEmpty(), 5000);
    }

    @Test
    public void stoppedServiceRequeuesSavesAndReloads() throws Exception {
        start();
        byte[] body = TestServer.bytes(300000, 10);
        DownloadItem running = add("/k.bin", body);
        DownloadItem queued = add("/l.bin", body);
        server.delayMillis = 500;
        tap(running);
        tap(queued);
        waitFor(() -> running.segments.downloadedBytes() > 20000, 10000);
        service.destroy();
        assertEquals(0, running.state);
        assertEquals(0, queued.state);
        waitThreadsGone();
        waitFor(() -> rows("links.sqlite3", "links").stream().allMatch(r -> field(r, 3).equals("0"))
                && rows("links.sqlite3", "links").stream().anyMatch(r -> !field(r, 9).isEmpty()), 5000);
        start();
        assertEquals(2, LinkList.size());
        DownloadItem reloaded = LinkList.findByName("k.bin");
        assertEquals(running.totalBytes, reloaded.totalBytes);
        assertTrue(reloaded.segments.downloadedBytes() > 0);
        server.delayMillis = 0;
        tap(reloaded);
        waitFor(() -> reloaded.state == 2, 20000);
        assertArrayEquals(body, Files.readAllBytes(new File(dir, "k.bin").toPath()));
    }
}
