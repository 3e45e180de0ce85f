package com.download.get.old;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.dv.get.old.download.DownloadItem;
import com.dv.get.old.download.LinkList;
import java.time.Duration;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The widget, the schedule and the system events, delivered to Deep as Android delivers them. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
    private final WifiManager wifi = app.getSystemService(WifiManager.class);
    private ServiceController<Back> back;
    private TestServer server;

    @Before
    public void setUp() throws Exception {
        // each test is a fresh start of the program, whose state lives in statics
        FreshProcess.start();
        ReflectionHelpers.setStaticField(Deep.class, "startTriggered", false);
        ReflectionHelpers.setStaticField(Deep.class, "stopTriggered", false);
        ShadowAlarmManager.setAutoSchedule(true); // alarms go off as the clock moves on
        server = new TestServer();
        server.delayMillis = 100;
    }

    @After
    public void tearDown() {
        if (back != null) back.destroy();
        server.close();
    }

    /** Stores the settings as the settings screen does, then starts the service as Main does. */
    private void startBack(Object... settings) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(app).edit();
        for (int i = 0; i < settings.length; i += 2) {
            Object value = settings[i + 1];
            if (value instanceof Boolean) editor.putBoolean((String) settings[i], (Boolean) value);
            else if (value instanceof Integer) editor.putInt((String) settings[i], (Integer) value);
            else editor.putString((String) settings[i], (String) value);
        }
        editor.commit();
        AppUtils.startBackService(app);
        back = Robolectric.buildService(Back.class, shadowOf(app).getNextStartedService()).create();
    }

    /** Pending downloads of 1 MiB that the server sends slowly. */
    private DownloadItem[] pending(String... names) {
        DownloadItem[] items = new DownloadItem[names.length];
        for (int i = 0; i < names.length; i++) {
            server.put("/" + names[i], TestServer.bytes(1 << 20, i), "application/octet-stream");
            items[i] = new DownloadItem(server.url("/" + names[i]), names[i]);
        }
        return items;
    }

    private static int[] states(DownloadItem... items) {
        return Arrays.stream(items).mapToInt(item -> item.state).toArray();
    }

    /** Waits until the download threads of queued items have ended, so that they can start again. */
    private static void settle(DownloadItem... items) throws InterruptedException {
        waitFor(() -> Arrays.stream(items).allMatch(item -> item.worker == null || !item.worker.isAlive()));
    }

    private static void tick(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.nanoTime() + 30_000_000_000L;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < deadline);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Sets the wall clock that Deep reads to hh:mm:05, through the default time zone. */
    private static void clock(String hhmm) {
        long now = new GregorianCalendar(TimeZone.getTimeZone("UTC")).getTimeInMillis() % 86_400_000L;
        long want = (Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3))) * 60_000L + 5_000;
        TimeZone.setDefault(new SimpleTimeZone((int) (want - now), "test"));
    }

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    private static int visibility(View widget, int id) {
        return widget.findViewById(id).getVisibility();
    }

    @Test
    public void widgetShowsRunningDownloadsAndItsTapOpensMain() throws Exception {
        startBack("DOWN_LOADS_3GWF", 2);
        DownloadItem[] items = pending("a.bin", "b.bin");
        LinkList.startAllPending();
        int id = widgets.createWidget(Deep.class, R.layout.widget_layout);
        waitFor(() -> items[0].downloadedBytes > 0 && items[1].downloadedBytes > 0);
        tick(1000);
        View widget = widgets.getViewFor(id);
        String rows = text(widget, R.id.widget_item_0) + " " + text(widget, R.id.widget_item_1);
        assertTrue(rows, rows.equals("a.bin b.bin") || rows.equals("b.bin a.bin"));
        assertTrue(((ProgressBar) widget.findViewById(R.id.widget_progress_1)).getProgress() > 0);
        assertEquals(View.GONE, visibility(widget, R.id.widget_item_2));
        assertEquals(View.GONE, visibility(widget, R.id.widget_status_sub));
        widget.performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(Main.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scheduleStartsPendingDownloadsAtItsStartMinuteAndQueuesThemAtItsStopMinute() throws Exception {
        wifi.setWifiEnabled(false);
        startBack("DOWN_LOADS_3GWF", 2, "SCHD_FLAG", true, "SCHD_START", "03:00", "SCHD_STOP", "05:00",
                "SCHD_WIFI", true, "SCHD_REPE", false, "SCHD_EXIT", true);
        DownloadItem[] items = pending("a.bin", "b.bin");
        clock("03:00");
        tick(10_000);
        assertArrayEquals(new int[] {1, 1}, states(items));
        assertTrue(wifi.isWifiEnabled());
        clock("05:00");
        tick(10_000);
        assertArrayEquals(new int[] {0, 0}, states(items));
        assertFalse(wifi.isWifiEnabled());
        assertFalse(AppUtils.getPrefs().getBoolean("SCHD_FLAG", true));
        waitFor(() -> shadowOf(back.get()).isStoppedBySelf());
    }

    @Test
    public void bootCompletedStartsTheServiceWhenSet() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("SERV_AUTO", true).commit();
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(Back.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void notificationOpensTheFinishedFile() throws Exception {
        server.delayMillis = 0;
        startBack("NOTE_FLAG", true);
        server.put("/done.txt", TestServer.bytes(5000, 3), "text/plain");
        DownloadItem item = new DownloadItem(server.url("/done.txt"), "done.txt");
        item.startDownload();
        item.worker.join(10_000);
        assertEquals(2, item.state);
        shadowOf(app.getSystemService(NotificationManager.class)).getNotification(item.serial).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent view;
        do view = shadowOf(app).getNextStartedActivity(); while (!Intent.ACTION_VIEW.equals(view.getAction()));
        assertEquals("file://" + item.localPath, view.getDataString());
    }

    @Test
    public void widgetWithoutDownloadsShowsTheScheduleLineWhileTheServiceRunsElseItsIdleView() {
        startBack("SCHD_FLAG", true, "SCHD_START", "03:00", "SCHD_STOP", "05:00");
        int id = widgets.createWidget(Deep.class, R.layout.widget_layout);
        tick(1000);
        View widget = widgets.getViewFor(id);
        assertTrue(text(widget, R.id.widget_status), text(widget, R.id.widget_status).endsWith("  |  03:00  |  05:00"));
        assertEquals(View.GONE, visibility(widget, R.id.widget_status_sub));
        assertEquals(View.GONE, visibility(widget, R.id.widget_item_0));
        back.destroy();
        back = null;
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, visibility(widget, R.id.widget_status));
        assertEquals(View.VISIBLE, visibility(widget, R.id.widget_status_sub));
    }

    @Test
    public void scheduleActsOnceInsideEachOfItsMinutesAndARepeatedOneStartsAgainNextDay() throws Exception {
        startBack("SCHD_FLAG", true, "SCHD_START", "13:00", "SCHD_STOP", "15:00");
        DownloadItem[] items = pending("a.bin");
        clock("14:00");
        tick(10_000);
        assertEquals(0, items[0].state);
        clock("13:00");
        tick(10_000);
        assertEquals(1, items[0].state);
        items[0].state = 0; // stopped by hand within the start minute: the next alarm leaves it
        tick(10_000);
        assertEquals(0, items[0].state);
        clock("15:00");
        tick(10_000);
        assertTrue(AppUtils.getPrefs().getBoolean("SCHD_FLAG", false));
        settle(items);
        clock("13:00");
        tick(10_000);
        assertEquals(1, items[0].state);
    }

    @Test
    public void powerBatteryAndWifiEventsStartAndQueueDownloadsAsSet() throws Exception {
        startBack("DOWN_LOADS_3GWF", 2, "POWR_AUTO", true, "POWR_STOP", 20, "WIFI_AUTO", true);
        DownloadItem[] items = pending("a.bin", "b.bin");
        waitFor(() -> Pref.startupTask); // the Wi-Fi state that registering delivers is past
        broadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        assertArrayEquals(new int[] {1, 1}, states(items));
        broadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        assertArrayEquals(new int[] {0, 0}, states(items));
        settle(items);
        broadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        assertArrayEquals(new int[] {1, 1}, states(items));
        broadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 30));
        broadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 10)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        assertArrayEquals(new int[] {1, 1}, states(items));
        broadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 10));
        assertArrayEquals(new int[] {0, 0}, states(items));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(app.getString(R.string.requeueing_now)));
        settle(items);
        broadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        broadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLING));
        assertArrayEquals(new int[] {0, 0}, states(items));
    }

    @Test
    public void bootCompletedWithoutAutostartEndsTheProcess() {
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertNull(shadowOf(app).getNextStartedService());
    }
}
