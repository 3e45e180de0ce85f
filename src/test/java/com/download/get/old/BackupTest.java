package com.download.get.old;

import static com.download.get.old.SettingsTest.*;
import static org.junit.Assert.*;

import android.content.SharedPreferences;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import com.dv.get.old.download.Book;
import com.dv.get.old.download.DownloadItem;
import com.dv.get.old.download.HostEntry;
import com.dv.get.old.download.BookRegistry;
import com.dv.get.old.download.HostRules;
import com.dv.get.old.download.LinkList;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The backup rows of Pref: settings (.xml), database (.db) and links (.txt) into and from their folders. */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {
    SharedPreferences prefs;
    File dir;
    Pref pref;

    @Before
    public void freshProgram() throws Exception {
        AppUtils.appContext = null;
        LinkList.clearItems();
        HostRules.clear();
        BookRegistry.clear();
        dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putString("DATA_IMP0", dir.getPath()).putString("DATA_IMP1", dir.getPath())
            .putString("DATA_IMP2", dir.getPath()).putInt("DOWN_THREADS_3GWF", 7).commit();
        pref = start();
    }

    /** Confirms the folder of backup row i (0 links, 1/2 database out/in, 3/4 settings out/in), which runs it. */
    void run(int row, String toast) throws Exception {
        int toasts = ShadowToast.shownToastCount();
        ok(click(pref, ((PreferenceGroup) pref.getPreferenceScreen().getPreference(7)).getPreference(row)));
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith(toast));
    }

    @Test
    public void settingsGoOutAndComeBack() throws Exception {
        run(3, "Saved");
        assertTrue(new File(dir, "Downloads.xml").exists());
        prefs.edit().putInt("DOWN_THREADS_3GWF", 3).putString("COLR_THEM_2", "0").commit();
        run(4, "Loaded");
        waitFor(() -> pref.isFinishing());
        assertEquals(7, prefs.getInt("DOWN_THREADS_3GWF", 0));
        assertEquals(7, Pref.getDownThreads());
        assertEquals(1, Pref.theme);
    }

    @Test
    public void aStringSetSettingComesBack() throws Exception {
        HashSet<String> set = new HashSet<>(Arrays.asList("0", "2"));
        prefs.edit().putStringSet("SOME_SET", set).commit();
        run(3, "Saved");
        run(4, "Loaded");
        assertEquals(set, prefs.getStringSet("SOME_SET", null));
    }

    @Test
    public void databaseComesBackWithoutDuplicates() throws Exception {
        new DownloadItem("http://127.0.0.1/a.zip", "a.zip");
        DownloadItem b = new DownloadItem("http://127.0.0.1/b.zip", "b.zip");
        HostEntry host = new HostEntry();
        host.pattern = "127.0.0.1";
        HostRules.add(host);
        new Book(1, "http://127.0.0.1/", "Home");
        run(1, "Saved");
        LinkList.removeItem(b);
        HostRules.clear();
        BookRegistry.clear();
        run(2, "Loaded");
        assertEquals(2, LinkList.size());
        assertNotNull(LinkList.findByName("b.zip"));
        assertEquals("127.0.0.1", ((HostEntry) HostRules.snapshot().get(0)).pattern);
        assertEquals("Home", BookRegistry.findBook(1, "http://127.0.0.1/").title);
        run(2, "Loaded");
        assertEquals(2, LinkList.size());
        assertEquals(1, HostRules.snapshot().size());
        assertEquals(1, BookRegistry.snapshot().size());
    }

    @Test
    public void linksComeInFromTheTextFile() throws Exception {
        new DownloadItem("http://127.0.0.1/a.zip", "a.zip");
        try (FileOutputStream out = new FileOutputStream(new File(dir, "Downloads.txt"))) {
            out.write("http://127.0.0.1/a.zip\n\nhttp://127.0.0.1/x/b.zip\nhttp://127.0.0.1/y/b.zip\n".getBytes());
        }
        run(0, "Loaded");
        assertEquals(3, LinkList.size());
        assertEquals("http://127.0.0.1/y/b.zip", LinkList.findByName("2_b.zip").url);
    }

    void writeSettings(Object value) throws Exception {
        HashMap<String, Object> map = new HashMap<>();
        map.put("DOWN_THREADS_3GWF", 2);
        map.put("NO_SUCH_KEY", value);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, "Downloads.xml")))) {
            out.writeObject(map);
        }
    }

    @Test
    public void settingsFileWithAnUnknownKeyLoadsAndOneWithAForeignClassDoesNot() throws Exception {
        writeSettings(new java.util.Date());
        run(4, "Could not load");
        assertEquals(7, prefs.getInt("DOWN_THREADS_3GWF", 0));
        writeSettings("x");
        run(4, "Loaded");
        assertEquals(2, prefs.getInt("DOWN_THREADS_3GWF", 0));
        assertEquals(2, Pref.getDownThreads());
    }
}
