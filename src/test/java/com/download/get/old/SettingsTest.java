package com.download.get.old;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.DialogPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;
import android.widget.TimePicker;
import com.dv.get.old.pref.ListShadow;
import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Pref as the main screen starts it: what the settings screen does, and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    SharedPreferences prefs;
    File dir;

    @Before
    public void freshProgram() throws Exception {
        AppUtils.appContext = null;
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
    }

    /** Starts Pref with the intent the main screen sends, and waits for the sound rows its thread adds. */
    static Pref start() throws InterruptedException {
        Pref pref = Robolectric.buildActivity(Pref.class, new Intent(RuntimeEnvironment.getApplication(), Pref.class)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).setup().get();
        waitFor(() -> pref.findPreference("SOND_ERR") != null);
        return pref;
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
        }
    }

    static Dialog click(Pref pref, Preference row) {
        row.performClick(pref.getPreferenceScreen());
        ShadowLooper.idleMainLooper();
        return row instanceof DialogPreference ? ((DialogPreference) row).getDialog()
            : row instanceof PreferenceScreen ? ((PreferenceScreen) row).getDialog() : null;
    }

    static void ok(Dialog dialog) {
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    static void type(Pref pref, String key, String text) {
        EditTextPreference row = (EditTextPreference) pref.findPreference(key);
        Dialog dialog = click(pref, row);
        row.getEditText().setText(text);
        ok(dialog);
    }

    static Preference row(Pref pref, int screen, int row) {
        return ((PreferenceGroup) pref.getPreferenceScreen().getPreference(screen)).getPreference(row);
    }

    static AlertDialog shown() {
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    static int colour(Dialog dialog, int id) {
        return ((ColorDrawable) dialog.findViewById(id).getBackground()).getColor();
    }

    static void touch(View view, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    @Test
    public void eachScreenShowsItsRowsWithTheirValues() throws Exception {
        prefs.edit().putInt("DOWN_THREADS_3GWF", 7).putString("NAME_VIDEO", "Films").commit();
        Pref pref = start();
        PreferenceScreen root = pref.getPreferenceScreen();
        assertEquals(10, root.getPreferenceCount());
        for (int i = 0; i < root.getPreferenceCount(); i++) {
            PreferenceScreen screen = (PreferenceScreen) root.getPreference(i);
            ListView list = (ListView) click(pref, screen).findViewById(android.R.id.list);
            assertEquals(screen.getPreferenceCount(), list.getAdapter().getCount());
            for (int j = 0; j < screen.getPreferenceCount(); j++) {
                Preference row = screen.getPreference(j);
                TextView title = (TextView) list.getAdapter().getView(j, null, list).findViewById(android.R.id.title);
                assertEquals(row.getTitle(), title.getText().toString());
            }
        }
        assertEquals("7 threads", pref.findPreference("DOWN_THREADS_3GWF").getSummary());
        assertEquals("Films", pref.findPreference("NAME_VIDEO").getSummary());
    }

    @Test
    public void changedRowsAreStoredShownAndUsed() throws Exception {
        new File(dir, "sub").mkdirs();
        prefs.edit().putString("DOWN_DIRS", dir.getPath()).commit();
        Pref pref = start();
        Preference folder = pref.findPreference("DOWN_DIRS");
        Dialog dialog = click(pref, folder);
        ListView dirs = (ListView) dialog.findViewById(R.id.pref_dirs);
        dirs.performItemClick(null, 1, 0);
        assertEquals(dir + "/sub", ((TextView) dialog.findViewById(R.id.pref_path)).getText().toString());
        ok(dialog);
        assertEquals(dir + "/sub", prefs.getString("DOWN_DIRS", ""));
        assertEquals(dir + "/sub", folder.getSummary());
        assertEquals(dir + "/sub", Pref.downDirs);

        Preference threads = pref.findPreference("DOWN_THREADS_3GWF");
        dialog = click(pref, threads);
        ((SeekBar) dialog.findViewById(R.id.seekBarPrefSeekBar)).setProgress(7);
        assertEquals("8", ((TextView) dialog.findViewById(R.id.seekBarPrefValue)).getText().toString());
        ok(dialog);
        assertEquals(8, prefs.getInt("DOWN_THREADS_3GWF", 0));
        assertEquals("8 threads", threads.getSummary());
        assertEquals(8, Pref.getDownThreads());
        click(pref, pref.findPreference("DOWN_PROFLAG"));
        assertNull(pref.findPreference("DOWN_THREADS_3GWF"));
        assertEquals("6 threads", pref.findPreference("DOWN_THREADS_WF").getSummary());

        dialog = click(pref, pref.findPreference("COLR_THEM_2"));
        ((AlertDialog) dialog).getListView().performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals("0", prefs.getString("COLR_THEM_2", ""));
        assertEquals(0, Pref.theme);
        assertTrue(pref.isFinishing());
        assertEquals(Pref.class.getName(), shadowOf(pref).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachRowKindTakesItsValue() throws Exception {
        Pref pref = start();
        type(pref, "DOWN_MINSIZE_3GWF", "300");
        assertEquals("300 KB", pref.findPreference("DOWN_MINSIZE_3GWF").getSummary());
        assertEquals(300, Pref.getDownMinSize());
        click(pref, pref.findPreference("CATS_FLAG"));
        type(pref, "NAME_VIDEO", "Films");
        assertEquals("Films", Pref.nameVideo);
        assertEquals("Films", pref.findPreference("NAME_VIDEO").getSummary());

        click(pref, pref.findPreference("TOPW_FLAG"));
        ((AlertDialog) click(pref, pref.findPreference("TOPW_HORI"))).getListView().performItemClick(null, 1, 0);
        ShadowLooper.idleMainLooper();
        assertEquals("Right", pref.findPreference("TOPW_HORI").getSummary());
        assertEquals(1, Pref.topwHori);

        Dialog dialog = click(pref, pref.noteWinoPref);
        ((AlertDialog) dialog).getListView().performItemClick(null, 0, 0);
        ok(dialog);
        assertFalse(prefs.getBoolean("NOTE_WINO_1", true));
        assertEquals("File size; Speed; Downloaded; Time left", pref.noteWinoPref.getSummary());

        click(pref, pref.findPreference("VIBR_FLAG"));
        assertFalse(Pref.vibrFlag);
        assertFalse(pref.findPreference("VIBR_ADD_2").isEnabled());

        click(pref, pref.findPreference("SCHD_FLAG"));
        dialog = click(pref, pref.findPreference("SCHD_START"));
        TimePicker time = find(dialog.getWindow().getDecorView(), TimePicker.class);
        time.setHour(9);
        time.setMinute(5);
        ok(dialog);
        assertTrue(Pref.schdFlag);
        assertEquals("09:05", Pref.schdStart);
        assertEquals("09:05", pref.findPreference("SCHD_START").getSummary());

        click(pref, pref.findPreference("SOND_FLAG"));
        click(pref, pref.findPreference("SOND_ADD"));
        Intent picker = shadowOf(pref).getNextStartedActivityForResult().intent;
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        shadowOf(pref).receiveResult(picker, Activity.RESULT_OK, new Intent()
            .putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri.parse("content://media/external/audio/media/5")));
        assertEquals("content://media/external/audio/media/5", prefs.getString("SOND_ADD", ""));
    }


    @Test
    public void colourPickerStoresTheColour() throws Exception {
        Pref pref = start();
        Preference row = pref.findPreference("COLR_NAME_BLACK");
        Dialog dialog = click(pref, row);
        assertEquals(0xFFFFFFFF, colour(dialog, R.id.color_view_left));
        View hue = dialog.findViewById(R.id.hue_bar), palette = dialog.findViewById(R.id.palette);
        assertTrue(hue.getHeight() > 0 && palette.getWidth() > 0);
        touch(hue, 1, hue.getHeight() / 2f);
        touch(palette, palette.getWidth(), 0);
        assertEquals(0xFF00FFFF, colour(dialog, R.id.color_view_right));
        ok(dialog);
        assertEquals(0xFF00FFFF, prefs.getInt("COLR_NAME_BLACK", 0));
        assertEquals("0xFFFF", row.getSummary());
        Pref.applySettings();
        assertEquals(0xFF00FFFF, Pref.textColorName);

        dialog = click(pref, row);
        dialog.findViewById(R.id.color_view_right).performClick();
        AlertDialog hex = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) find(hex.getWindow().getDecorView(), EditText.class)).setText("336699");
        ok(hex);
        assertEquals(0xFF336699, colour(dialog, R.id.color_view_right));
        ok(dialog);
        assertEquals("0x336699", row.getSummary());
    }

    @Test
    public void clearAllSettingsAndClearTheCache() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page");
        java.nio.file.Files.write(cached.toPath(), new byte[3000]);
        Pref pref = start();
        click(pref, row(pref, 7, 6));
        ok(shown());
        assertFalse(cached.exists());
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(": Deleted " + AppUtils.formatSize(3000)));
        click(pref, pref.findPreference("DOWN_RESTART"));
        assertTrue(prefs.getBoolean("DOWN_RESTART", false));
        click(pref, row(pref, 7, 5));
        ok(shown());
        assertFalse(prefs.contains("DOWN_RESTART"));
        assertTrue(pref.isFinishing());
    }

    @Test
    public void aboutSendsMailAndOpensTheStorePage() throws Exception {
        Pref pref = start();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        click(pref, row(pref, 9, 4));
        waitFor(() -> app.peekNextStartedActivity() != null);
        Intent mail = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("support@example.com", mail.getData().getSchemeSpecificPart());
        assertEquals(pref.getString(R.string.app_name) + " 1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        click(pref, row(pref, 9, 5));
        waitFor(() -> app.peekNextStartedActivity() != null);
        assertEquals("market://details?id=com.download.get.old", app.getNextStartedActivity().getDataString());
    }

    @Test
    public void yesInAnExplanationTurnsItsHintOff() throws Exception {
        Pref pref = start();
        for (String[] hint : new String[][] {{"DOWN_FILENEW", "NOTE_NEWFILE"}, {"SERV_FLAG", "NOTE_NOTICON"}, {"SCHD_FLAG", "NOTE_PLANING"}}) {
            AlertDialog before = shown();
            click(pref, pref.findPreference(hint[0]));
            AlertDialog dialog = shown();
            assertNotSame(before, dialog);
            ok(dialog);
            assertFalse(prefs.getBoolean(hint[1], true));
            click(pref, pref.findPreference(hint[0]));
            click(pref, pref.findPreference(hint[0]));
            assertSame(dialog, shown());
        }
    }

    @Test
    public void aNumberRowGivenTextThatIsNotANumberFallsBackToItsDefault() throws Exception {
        Pref pref = start();
        type(pref, "DOWN_MINSIZE_3GWF", "abc");
        assertEquals("512", prefs.getString("DOWN_MINSIZE_3GWF", ""));
        assertEquals(512, Pref.getDownMinSize());
        assertEquals("512 KB", pref.findPreference("DOWN_MINSIZE_3GWF").getSummary());
    }

    @Test
    public void aListWhoseRowsFailToDrawLeavesTheOtherListsDrawing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] drawn = new int[1];
        ListShadow list = new ListShadow(activity, null) {
            @Override protected boolean drawChild(Canvas canvas, View child, long time) { return drawn[0]++ < 0; }
        };
        ListShadow failing = new ListShadow(activity, null) {
            @Override protected boolean drawChild(Canvas canvas, View child, long time) { throw new IllegalStateException(); }
        };
        List<Map<String, String>> rows = Collections.singletonList(Collections.singletonMap("n", "row"));
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        for (ListShadow each : new ListShadow[] {list, failing}) {
            each.setAdapter(new SimpleExpandableListAdapter(activity, rows, android.R.layout.simple_list_item_1, new String[] {"n"},
                new int[] {android.R.id.text1}, Collections.singletonList(rows), android.R.layout.simple_list_item_1, new String[] {"n"},
                new int[] {android.R.id.text1}));
            each.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
            each.layout(0, 0, 100, 100);
        }
        failing.draw(canvas);
        list.draw(canvas);
        assertEquals(1, drawn[0]);
    }
}
