package com.download.get.old;

import static org.junit.Assert.assertEquals;

import com.dv.get.old.download.DownloadItem;
import com.dv.get.old.download.LinkList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the main screen's rows rest on: page by state, category by name, the sort orders, the search. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MainRulesTest {
    @Before
    public void setUp() {
        AppUtils.appContext = RuntimeEnvironment.getApplication();
        Pref.applySettings();
        Main.actionFilterOne = Main.actionFilterTwo = 0;
        LinkList.clearItems();
    }

    static DownloadItem item(String name, int state, long size) {
        DownloadItem item = new DownloadItem().setUrlAndName("http://127.0.0.1/" + name, name);
        item.state = state;
        item.totalBytes = size;
        return item;
    }

    /** new.zip 0, run.mp4 1, done.mp3 2, wait.jpg 3, fail.pdf 4: one of each state. */
    static void fiveStates() {
        LinkList.addAllItems(new ArrayList<>(Arrays.asList(item("new.zip", 0, 30), item("run.mp4", 1, 10),
                item("done.mp3", 2, 50), item("wait.jpg", 3, 20), item("Fail.PDF", 4, 40))));
    }

    static List<String> names(List<?> items) {
        List<String> names = new ArrayList<>();
        for (Object o : items) names.add(((DownloadItem) o).fileName);
        return names;
    }

    static List<String> page(int type, int category, String query) {
        return names(LinkList.filterItems(type, category, query));
    }

    @Test
    public void pagesSplitByStateAndFilter() {
        fiveStates();
        assertEquals(Arrays.asList("new.zip", "run.mp4", "wait.jpg"), page(0, 7, null));
        assertEquals(Arrays.asList("done.mp3", "Fail.PDF"), page(1, 7, null));
        Main.actionFilterOne = 2;
        Main.actionFilterTwo = 3;
        assertEquals(Arrays.asList("run.mp4", "wait.jpg"), page(0, 7, null));
        assertEquals(Arrays.asList("Fail.PDF"), page(1, 7, null));
        Main.actionFilterOne = 1;
        Main.actionFilterTwo = 4;
        assertEquals(Arrays.asList("new.zip"), page(0, 7, null));
        assertEquals(Arrays.asList("done.mp3"), page(1, 7, null));
        Pref.listFlag = true;
        Main.actionFilterOne = 0;
        assertEquals(5, page(0, 7, null).size());
        Main.actionFilterOne = 4;
        assertEquals(Arrays.asList("done.mp3"), page(0, 7, null));
        Pref.listFlag = false;
    }

    @Test
    public void theCategoryComesFromTheFileNamesExtension() {
        String[] names = {"a.rar", "backup.tar.gz", "setup.apk", "film.MKV", "song.mp3", "photo.jpeg", "paper.pdf",
                "page.qqq", "readme", "a.z"};
        int[] categories = {1, 1, 2, 3, 4, 5, 6, 0, 0, 0};
        for (int i = 0; i < names.length; i++) assertEquals(names[i], categories[i], AppUtils.getExtensionIndex(names[i]));
    }

    @Test
    public void eachSortOrdersThePage() {
        LinkList.addAllItems(new ArrayList<>(Arrays.asList(item("b.zip", 0, 20), item("C.zip", 0, 30), item("a.zip", 0, 10))));
        ListAdapter adapter = new ListAdapter();
        Main.pages[0] = new ListPageFragment();
        Main.pages[0].adapter = adapter;
        Main.actionType = 7;
        String[][] orders = {{"a.zip", "b.zip", "C.zip"}, {"C.zip", "b.zip", "a.zip"}, {"C.zip", "b.zip", "a.zip"},
                {"a.zip", "b.zip", "C.zip"}, {"b.zip", "C.zip", "a.zip"}, {"a.zip", "C.zip", "b.zip"}};
        for (int sort = 0; sort < orders.length; sort++) {
            Main.actionSort = sort;
            adapter.notifyDataSetChanged();
            List<String> rows = new ArrayList<>();
            for (int i = 0; i < adapter.getCount(); i++) rows.add(((DownloadItem) adapter.getItem(i)).fileName);
            assertEquals("sort " + sort, Arrays.asList(orders[sort]), rows);
        }
    }

    @Test
    public void searchKeepsTheNamesThatContainTheQuery() {
        fiveStates();
        LinkList.addItem(item("new.mp4", 0, 1));
        assertEquals(Arrays.asList("new.zip", "new.mp4"), page(0, 7, "new"));
        assertEquals(Arrays.asList("new.mp4"), page(0, 3, "new"));
        assertEquals(Arrays.asList("Fail.PDF"), page(1, 7, ".pdf"));
        assertEquals(Arrays.asList(), page(0, 7, "zzz"));
        assertEquals(page(0, 7, null), page(0, 7, ""));
    }
}
