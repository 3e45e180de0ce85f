package com.download.get.old;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ActionMenuView;
import android.widget.AdapterView;
import android.widget.SearchView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Starts the program as Android does (the application AApp, the launcher activity Main, the services it starts)
 * and prints what the screen shows. -Ddata=DIR first copies a device's app data folder (databases/links.sqlite3,
 * shared_prefs/) into the app's data dir. -Ddo="step; step" then acts as a user would, printing the screen after
 * each step: tap TEXT, hold TEXT (long press), type TEXT (into the open search field), swipe left|right,
 * key back|menu, wait MS. The tests start the program the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {
    static ActivityController<Main> main;
    static ServiceController<Back> back;
    static int startId, toasts;
    static List<String> opened = new ArrayList<>();

    @Test
    public void start() throws Exception {
        String data = System.getProperty("data");
        if (data != null) copyData(new File(data));
        launch();
        System.out.println(screen());
        for (String step : System.getProperty("do", "").split(";")) {
            if (step.isBlank()) continue;
            act(step.trim());
            System.out.println("> " + step.trim() + "\n" + screen());
        }
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void copyData(File from) throws Exception {
        Path src = from.toPath(), dst = app().getDataDir().toPath();
        try (var files = Files.walk(src)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Path to = dst.resolve(src.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(to);
                else Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** The launcher's intent; then the host runs until the first screen is drawn. */
    static Main launch() {
        back = Back.isRunning ? back : null;
        opened.clear();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app(), Main.class);
        main = Robolectric.buildActivity(Main.class, intent).setup();
        run(400);
        return main.get();
    }

    /** The host's part for a while: the main thread's queue, and the services the app starts and stops. */
    static void run(long millis) {
        ShadowApplication host = shadowOf(app());
        long end = System.currentTimeMillis() + millis;
        for (int frames = 0; frames < 20 || System.currentTimeMillis() < end; frames++) {
            for (Intent in; (in = host.getNextStartedService()) != null; ) {
                if (back == null) back = Robolectric.buildService(Back.class, in).create();
                back.withIntent(in).startCommand(0, ++startId);
            }
            for (Intent in; (in = host.getNextStoppedService()) != null; )
                if (back != null) { back.destroy(); back = null; }
            for (Intent in; (in = host.getNextStartedActivity()) != null; )
                opened.add(in.getComponent() != null ? in.getComponent().getShortClassName() + " " + in.getExtras()
                        : in.getAction() + " " + in.getData());
            if (main.get().isFinishing() && !main.get().isDestroyed()) main.pause().stop().destroy();
            frame();
            try { Thread.sleep(10); } catch (InterruptedException e) { return; }
        }
    }

    /** A frame, as the display draws it: views that scroll or slide (pages, the drawer) move on in draw. */
    static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        View d = main == null || main.get().isDestroyed() ? null : main.get().getWindow().getDecorView();
        if (d != null && d.getWidth() > 0)
            d.draw(new Canvas(Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** One user step, delivered as the host delivers input; then the host runs for a while. */
    static void act(String step) {
        String verb = step.split(" ")[0], arg = step.substring(verb.length()).trim();
        Activity a = main.get();
        switch (verb) {
            case "tap": case "hold": {
                View v = scrollTo(arg);
                if (v != null) press(v, verb.equals("hold"));
                else if (!menuAction(arg)) throw new AssertionError("nothing on the screen shows: " + arg);
                break;
            }
            case "type": ((SearchView) find(v -> v instanceof SearchView, root())).setQuery(arg, false); break;
            case "swipe": {
                ViewPager pager = a.findViewById(R.id.pager);
                pager.setCurrentItem(pager.getCurrentItem() + (arg.equals("left") ? 1 : -1));
                break;
            }
            case "key":
                if (arg.equals("back")) a.onBackPressed();
                else {
                    a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
                    a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
                }
                break;
            case "wait": break;
            default: throw new AssertionError("unknown step: " + step);
        }
        run(verb.equals("wait") ? Long.parseLong(arg) : 400);
    }

    /** The shown view with this text, scrolling the lists on the screen down to it as a user would. */
    static View scrollTo(String text) {
        View v = find(text);
        List<View> lists = new ArrayList<>();
        find(x -> x instanceof AbsListView && shown(x) && !lists.add(x), root());
        for (View l : lists) {
            AbsListView list = (AbsListView) l;
            for (int at = 0, last = -1; v == null && last < list.getCount() - 1; at = last = list.getLastVisiblePosition()) {
                list.setSelection(at);
                frame();
                frame();
                v = find(text);
                if (list.getLastVisiblePosition() == last) break;
            }
        }
        return v;
    }

    /** A tap or a long press on a shown view: on a list's row, or on the view's clickable part. */
    static void press(View v, boolean hold) {
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            if (c.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                int pos = list.getPositionForView(c);
                if (!hold) list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
                else if (list.getOnItemLongClickListener() != null)
                    list.getOnItemLongClickListener().onItemLongClick(list, c, pos, list.getItemIdAtPosition(pos));
                return;
            }
            if (hold ? c.isLongClickable() : c.isClickable()) {
                if (hold) c.performLongClick(); else c.performClick();
                return;
            }
        }
    }

    /** Menu items that are not on the screen (the overflow, a submenu, the selection's menu), by title. */
    static boolean menuAction(String title) {
        for (Menu m : new Menu[] {selectionMenu(), optionsMenu()})
            if (m != null && performByTitle(m, title)) return true;
        return false;
    }

    static boolean performByTitle(Menu m, String title) {
        for (int i = 0; i < m.size(); i++) {
            MenuItem item = m.getItem(i);
            if (item.isVisible() && title.equalsIgnoreCase(String.valueOf(item.getTitle()))) {
                m.performIdentifierAction(item.getItemId(), 0);
                return true;
            }
            if (item.isVisible() && item.hasSubMenu() && performByTitle(item.getSubMenu(), title)) return true;
        }
        return false;
    }

    /** The action bar's menu, and the selection's (the action mode's) menu while it is shown. */
    static Menu optionsMenu() {
        return menu(false);
    }

    static Menu selectionMenu() {
        return menu(true);
    }

    static Menu menu(boolean mode) {
        View bar = find(v -> v instanceof ActionMenuView && v.isShown()
                && v.getParent().getClass().getSimpleName().equals("ActionBarContextView") == mode, main.get().getWindow().getDecorView());
        return bar == null ? null : ((ActionMenuView) bar).getMenu();
    }

    static View root() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d.getWindow().getDecorView() : main.get().getWindow().getDecorView();
    }

    static View find(String text) {
        return find(v -> shown(v) && text.equalsIgnoreCase(String.valueOf(label(v))), root());
    }

    static View find(Predicate<View> p, View v) {
        if (p.test(v)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(p, ((ViewGroup) v).getChildAt(i));
                if (f != null) return f;
            }
        return null;
    }

    static boolean shown(View v) {
        return v.isShown() && v.getGlobalVisibleRect(new Rect());
    }

    static CharSequence label(View v) {
        CharSequence t = v instanceof TextView ? ((TextView) v).getText() : null;
        return t == null || t.length() == 0 ? v.getContentDescription() : t;
    }

    /** The shown texts, a list's row on one line; then the menu's items and the pages' titles. */
    static String screen() {
        StringBuilder out = new StringBuilder();
        for (String o : opened) out.append("\n(opened ").append(o).append(')');
        opened.clear();
        if (ShadowToast.shownToastCount() != toasts)
            out.append("\n(toast: ").append(ShadowToast.getTextOfLatestToast()).append(')');
        toasts = ShadowToast.shownToastCount();
        if (main.get().isDestroyed()) return out.append("\n(Main has finished)\n").toString();
        texts(root(), out, null);
        Menu m = selectionMenu() != null ? selectionMenu() : optionsMenu();
        if (m != null && root() == main.get().getWindow().getDecorView()) {
            out.append("\nmenu:");
            for (int i = 0; i < m.size(); i++) if (m.getItem(i).isVisible()) out.append(" [").append(items(m.getItem(i))).append(']');
        }
        ViewPager pager = main.get().findViewById(R.id.pager);
        if (pager != null && pager.getAdapter() != null) {
            out.append("\npages:");
            for (int i = 0; i < pager.getAdapter().getCount(); i++)
                out.append(i == pager.getCurrentItem() ? " *" : " ").append(pager.getAdapter().getPageTitle(i));
        }
        return out.append('\n').toString();
    }

    static String items(MenuItem item) {
        if (!item.hasSubMenu()) return String.valueOf(item.getTitle());
        List<String> sub = new ArrayList<>();
        for (int i = 0; i < item.getSubMenu().size(); i++) sub.add(items(item.getSubMenu().getItem(i)));
        return item.getTitle() + ": " + String.join(", ", sub);
    }

    static void texts(View v, StringBuilder out, List<String> row) {
        if (!shown(v)) return;
        if (row == null && v.getParent() instanceof AdapterView) {
            texts(v, out, row = new ArrayList<>());
            if (!row.isEmpty()) out.append(v.isActivated() ? "\n[x] " : "\n  ").append(String.join(" | ", row));
            return;
        }
        CharSequence t = label(v);
        if (t != null && t.length() != 0) if (row != null) row.add(t.toString()); else out.append('\n').append(t);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out, row);
    }
}
