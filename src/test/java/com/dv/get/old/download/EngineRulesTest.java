package com.dv.get.old.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.download.get.old.AppUtils;
import com.download.get.old.Pref;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The rules the downloads rest on: saved rows, segments, limits and site rules. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EngineRulesTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        AppUtils.appContext = RuntimeEnvironment.getApplication();
        Pref.applySettings();
        LinkList.clearItems();
        HostRules.clear();
    }

    static Segment segment(int state, int index, long start, long position, long end) {
        Segment s = new Segment();
        s.state = state;
        s.index = index;
        s.start = start;
        s.position = position;
        s.end = end;
        return s;
    }

    @Test
    public void savedRowKeepsTwentyTwoFieldsAndRunningStatesLoadAsNew() {
        DownloadItem item = new DownloadItem();
        item.setUrlAndName("http://h/a.zip", "a.zip");
        item.localPath = "/d/a.zip";
        item.state = 1;
        item.downloadedBytes = 5;
        item.totalBytes = 10;
        item.speedBytes = 3;
        item.elapsedTime = 4;
        item.remainingTime = 6;
        item.segments.addSegment(segment(1, 0, 0, 5, 9));
        item.catsFlag = "true";
        item.userAgent = "UA";
        item.connectionsOverride = 2;
        item.threadsOverride = 3;
        item.description = "d";
        item.rangeIgnored = 1;
        item.sendReferer = 1;
        item.referer = "r";
        item.noRange = 1;
        item.cookie = "c";
        item.speedOverride = 16;
        String row = "http://h/a.zip<l>a.zip<l>/d/a.zip<l>1<l>5<l>10<l>3<l>4<l>6<l>1<i>0<i>0<i>5<i>9<t>"
                + "<l>true<l>UA<l>2<l>3<l>-1<l>d<l>1<l>1<l>r<l>1<l>c<l>16";
        assertEquals(row, item.toRecord());
        DownloadItem loaded = new DownloadItem();
        assertTrue(loaded.fromRecord(row));
        assertEquals(row.replace("<l>1<l>5", "<l>0<l>5").replace("<l>1<i>0", "<l>0<i>0"), loaded.toRecord());
        assertTrue(loaded.fromRecord(row.replace("<l>1<l>5", "<l>3<l>5")));
        assertEquals(0, loaded.state);
        assertTrue(loaded.fromRecord(row.replace("<l>1<l>5", "<l>4<l>5")));
        assertEquals(4, loaded.state);
        assertFalse(new DownloadItem().fromRecord("<l>a.zip"));
    }

    @Test
    public void segmentsBoundEachOtherAndDecideTheItemState() throws Exception {
        DownloadItem item = new DownloadItem();
        item.url = "http://127.0.0.1:9/a";
        item.state = 1;
        SegmentManager parts = item.segments;
        Segment a = segment(1, 0, 0, 50, -1);
        Segment b = segment(1, 1, 100, 120, -1);
        Segment c = segment(1, 2, 200, 200, -1);
        parts.addSegment(a);
        parts.add(b);
        parts.add(c);
        assertEquals(99, a.end);
        assertEquals(199, b.end);
        assertEquals(70, parts.downloadedBytes());
        assertEquals("1<i>0<i>0<i>50<i>99<t>1<i>1<i>100<i>120<i>199<t>1<i>2<i>200<i>200<i>-1<t>", parts.serialize().toString());
        // a failed part fails the item only once no other part is loading
        a.state = 4;
        parts.finish(null, a);
        assertEquals(1, item.state);
        // a finished part hands its turn to a failed one instead of finishing the item
        c.state = 2;
        parts.finish(null, c);
        assertEquals(1, a.state);
        assertEquals(1, item.state);
        while (Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t instanceof DownloadThread)) Thread.sleep(20);
        parts.pauseActive();
        assertEquals(0, a.state);
        assertEquals(0, b.state);
        a.state = 2;
        b.state = 4;
        parts.finish(null, b);
        assertEquals(4, item.state);
        item.state = 1;
        b.state = 2;
        parts.finish(null, b);
        assertEquals(2, item.state);
    }

    @Test
    public void writeSegmentMovesThePositionAndCompletesAtTheEnd() throws Exception {
        DownloadItem item = new DownloadItem();
        ItemDownloadThread writer = new ItemDownloadThread(item);
        File file = tmp.newFile();
        writer.file = new RandomAccessFile(file, "rw");
        Segment s = segment(1, 0, 2, 2, 8);
        assertTrue(writer.writeSegment(s, "abcd".getBytes(), 4));
        assertEquals(6, s.position);
        assertEquals(1, s.state);
        assertTrue(writer.writeSegment(s, "efghij".getBytes(), 5));
        assertEquals(8, s.position);
        assertEquals(2, s.state);
        writer.file.close();
        assertEquals("abcdefghi", new String(Files.readAllBytes(file.toPath())).substring(2));
        writer.file = null;
        assertFalse(writer.writeSegment(segment(1, 0, 0, 0, 9), "x".getBytes(), 1));
    }

    @Test
    public void overTheLimitItemsWaitAndALowerLimitSendsRunningOnesBack() {
        DownloadItem[] items = new DownloadItem[3];
        for (int i = 0; i < 3; i++) {
            items[i] = new DownloadItem();
            items[i].setUrlAndName("http://h/" + i, "f" + i);
            items[i].state = 1;
            LinkList.addItem(items[i]);
        }
        Pref.setDownLoads(3);
        LinkList.refreshLimit();
        Pref.setDownLoads(1);
        LinkList.refreshLimit();
        assertEquals(1, items[0].state);
        assertEquals(3, items[1].state);
        assertEquals(3, items[2].state);
        DownloadItem next = new DownloadItem();
        next.setUrlAndName("http://h/n", "n");
        LinkList.addItem(next);
        assertFalse(next.startDownload());
        assertEquals(3, next.state);
    }

    @Test
    public void siteRulesMatchByPatternAndPickFolderAndValues() {
        HostEntry files = new HostEntry();
        files.fromRecord("*.example.com,files.*<l>/rules<l>n<l>UA<l>2<l>3<l>0<l><l><l>0<l>0");
        HostEntry login = new HostEntry();
        login.fromRecord("secure.org<l><l><l><l>0<l>0<l>1<l>u<l>p<l>1<l>0");
        HostRules.add(files);
        HostRules.add(login);
        assertEquals("*.example.com,files.*<l>/rules<l>n<l>UA<l>2<l>3<l>0<l><l><l>0<l>0", files.toRecord());
        assertEquals(files, HostRules.findForUrl("dl.example.com"));
        assertEquals(files, HostRules.findForUrl("files.net"));
        assertNull(HostRules.findForUrl("example.org"));
        assertNull(HostRules.findForUrl("secure.org"));
        assertEquals(login, HostRules.findByPrefix("SECURE.org"));
        DownloadItem item = new DownloadItem();
        item.setUrlAndName("http://dl.example.com/a.zip", "a.zip");
        assertEquals("/rules", HostRules.getFolder(item));
        assertEquals("UA", HostRules.resolveUserAgent(item));
        assertEquals(2, HostRules.resolveConnections(item));
        assertEquals(3, HostRules.resolveThreads(item));
        assertEquals(Pref.getDownSpeed(), HostRules.resolveSpeed(item));
        item.threadsOverride = 7;
        assertEquals(7, HostRules.resolveThreads(item));
        item.localPath = "/kept/a.zip";
        assertEquals("/kept", HostRules.getFolder(item));
        item.setUrlAndName("http://other.net/a.zip", "a.zip");
        item.localPath = "";
        assertEquals(Pref.downDirs, HostRules.getFolder(item));
    }
}
