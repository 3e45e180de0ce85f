/*
 * Draws the home-screen widget and also acts as the service's runtime receiver, reacting to boot,
 * Wi-Fi, schedule, battery, power, notification-action and widget broadcasts. onReceive holds a
 * partial wake lock while it dispatches on the action through one if-else chain, then handles
 * widget update or widget click in a second, separate check. On KITKAT and later the widget update
 * re-arms itself with an exact one-second alarm, and the schedule tick re-arms a nine-second
 * wake-up alarm, so both keep polling. onUpdate shows up to three active downloads with progress
 * bars, or a status line when there are none. Two static latches make the schedule start and stop
 * actions fire once per matching minute.
 */
package com.download.get.old;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.RemoteViews;
import com.dv.get.old.download.DownloadItem;
import com.dv.get.old.download.LinkList;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class Deep extends AppWidgetProvider {
    /**
     * Parallel arrays of row view ids: index i is widget row i, and their length of 3 caps how
     * many downloads are shown.
     */
    private static int[] progressIds = { R.id.widget_progress_0, R.id.widget_progress_1, R.id.widget_progress_2 };
    private static int[] titleIds = { R.id.widget_item_0, R.id.widget_item_1, R.id.widget_item_2 };
    
    /**
     * Static latches that survive between broadcasts; each is set when its action fires and
     * cleared once the minute no longer matches.
     */
    private static boolean startTriggered = false, stopTriggered = false;
    
    @Override
    public void onDisabled(Context context) {
        // The last widget was removed: the alarm is cancelled only while the service runs, and
        // widgetAlarmOn is cleared either way.
        if(AppUtils.appContext == null) {
            AppUtils.appContext = context;
        }
        if(Back.isRunning) {
            AppUtils.cancelWidgetAlarm(false);
        }
        AppUtils.widgetAlarmOn = false;
        super.onDisabled(context);
    }
    
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        if(AppUtils.appContext == null) {
            AppUtils.appContext = context;
        }
        // Records that a widget exists; if the service is not running yet, Back.onCreate starts
        // the alarm later.
        AppUtils.widgetAlarmOn = true;
        if(Back.isRunning) {
            AppUtils.startWidgetAlarm();
        }
    }
    
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if(AppUtils.appContext == null) {
            AppUtils.appContext = context;
        }
        
        // A partial wake lock keeps the CPU awake during the handling; it is acquired without a
        // timeout and released at the end, with failures ignored.
        PowerManager.WakeLock lock = null;
        
        try {
            lock = ((PowerManager) AppUtils.appContext.getSystemService(Context.POWER_SERVICE)).newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK, "WAKELOCK");
            lock.acquire();
        } catch (Throwable e) {
        }
        
        String intentAction = intent.getAction();
        if(((intentAction.equals(Intent.ACTION_BOOT_COMPLETED)))) {
            // If start-at-boot is off, the app kills its own process instead of staying alive.
            if(!AppUtils.getPrefs().getBoolean("SERV_AUTO", false)) { // start service at boot ?
                android.os.Process.killProcess(android.os.Process.myPid());
                if(lock != null) {
                    try {
                        lock.release();
                    } catch (Throwable e) {
                    }
                }
                return;
            } else {
                AppUtils.startBackService(context);
            }
        } else if((intentAction.equals(android.net.wifi.WifiManager.WIFI_STATE_CHANGED_ACTION))) {
            if(Pref.startupTask && Pref.wifiAuto) {
                // A missing extra defaults to 0, which is the value of WIFI_STATE_DISABLING, so it
                // is handled like Wi-Fi turning off; states other than enabled and disabling are
                // ignored.
                int state = intent.getIntExtra(android.net.wifi.WifiManager.EXTRA_WIFI_STATE, 0);
                switch (state) {
                case android.net.wifi.WifiManager.WIFI_STATE_ENABLED: {
                    LinkList.startAllPending();
                }
                break;
                case android.net.wifi.WifiManager.WIFI_STATE_DISABLING: {
                    LinkList.requeueVisible();
                }
                }
            }
        } else if(intentAction.contains("ACTN_")) {
            String name = intent.getStringExtra("down_name");
            if(name != null) {
                DownloadItem item = LinkList.findByName(name);
                if(item != null) {
                    if(intentAction.compareTo("ACTN_OPEN") == 0) {
                        item.openFile();
                    }
                }
            }
        } else if(intentAction.compareTo("com.dv.get.ACTION_SERVICE_SCHD") == 0) {
            if(Pref.schdFlag) {
                // The current local hour and minute are compared with schdStart split at the
                // colon, so the setting must be two integers such as "08:30"; at 08:30 the first
                // tick starts downloads, later ticks in that minute are blocked by the latch, and
                // 08:31 clears it.
                Calendar calendar = new GregorianCalendar();
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                String[] startParts = Pref.schdStart.split(":");
                if(Integer.parseInt(startParts[0]) == hour && Integer.parseInt(startParts[1]) == minute) {
                    if(!startTriggered) {
                        LinkList.startAllPending();
                        startTriggered = true;
                        if(Pref.schdMobi) {
                            AppUtils.setMobileData(true);
                        }
                        if(Pref.schdWifi) {
                            AppUtils.setWifi(true);
                        }
                    }
                } else {
                    startTriggered = false;
                }
                // The stop time works the same way; without repeat the schedule turns itself off
                // and saves SCHD_FLAG false, so it runs only once.
                String[] stopParts = Pref.schdStop.split(":");
                if(Integer.parseInt(stopParts[0]) == hour && Integer.parseInt(stopParts[1]) == minute) {
                    if(!stopTriggered) {
                        LinkList.requeueVisible();
                        stopTriggered = true;
                        if(Pref.schdMobi) {
                            AppUtils.setMobileData(false);
                        }
                        if(Pref.schdWifi) {
                            AppUtils.setWifi(false);
                        }
                        if(!Pref.schdRepe) {
                            AppUtils.cancelServiceAlarm();
                            Pref.schdFlag = false;
                            AppUtils.getPrefsEditor().putBoolean("SCHD_FLAG", false).commit();
                        }
                        if(Pref.schdExit) {
                            Main.listLoaded = false;
                        }
                    }
                } else {
                    stopTriggered = false;
                }
                // setExact is a one-shot alarm, so each tick books the next one; with 9 seconds
                // between ticks, every minute gets at least six ticks, and a matching minute is
                // not missed.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if((AppUtils.serviceAlarm != null) && (AppUtils.serviceAlarmIntent != null)) {
                        AppUtils.serviceAlarm.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                                SystemClock.elapsedRealtime() + 9000, AppUtils.serviceAlarmIntent);
                    }
                }
            }
        } else if(intentAction.equals(Intent.ACTION_BATTERY_CHANGED)) {
            // powrStop is a percentage threshold, and 0 turns the check off; while not charging or
            // full, level 45 on scale 200 gives 22 percent, which is below 25 and requeues
            // downloads. Missing extras give 100 percent.
            if(Pref.powrStop != 0) {
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                boolean isCharging = (status == BatteryManager.BATTERY_STATUS_CHARGING)
                        || (status == BatteryManager.BATTERY_STATUS_FULL);
                if(!isCharging) {
                    int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 100);
                    int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                    if(scale != 0 && (level * 100 / scale) < Pref.powrStop) {
                        AppUtils.notifyRes(R.string.requeueing_now);
                        LinkList.requeueVisible();
                    }
                }
            }
        } else if(intentAction.equals(Intent.ACTION_POWER_CONNECTED)) {
            if(Pref.powrAuto) {
                LinkList.startAllPending();
            }
        } else if(intentAction.equals(Intent.ACTION_POWER_DISCONNECTED)) {
            if(Pref.powrAuto) {
                LinkList.requeueVisible();
            }
        }
        // This check is not part of the chain above, so it runs after any branch there.
        if(intentAction.compareTo("com.dv.get.ACTION_WIDGET_UPDATE") == 0) {
            try {
                ComponentName thisWidget = new ComponentName(context.getPackageName(), Deep.class.getName());
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
                onUpdate(context, appWidgetManager, appWidgetIds);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if((AppUtils.widgetAlarm != null) && (AppUtils.widgetAlarmIntent != null)) {
                        // Plain ELAPSED_REALTIME does not wake the device, so widget refreshes
                        // pause while it sleeps.
                        AppUtils.widgetAlarm.setExact(AlarmManager.ELAPSED_REALTIME,
                                SystemClock.elapsedRealtime() + 1000, AppUtils.widgetAlarmIntent);
                    }
                }
            } catch (Throwable e) {
            }
        } else if(intentAction.compareTo("com.dv.get.ACTION_WIDGET_RECEIVER") == 0) {
            // A tap on the widget's status bar arrives here and starts Main.
            AppUtils.startIntentThread(new Intent(AppUtils.appContext, Main.class));
        }
        if(lock != null) {
            try {
                lock.release();
            } catch (Throwable e) {
            }
        }
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        
        if(AppUtils.appContext == null) {
            AppUtils.appContext = context;
        }
        
        if(context == null)
            return;
        // An empty id list is handled as if the last widget had been removed.
        if(appWidgetIds.length == 0) {
            onDisabled(context);
            return;
        }
        
        RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
        // Tapping the status bar broadcasts ACTION_WIDGET_RECEIVER back to this class, with
        // request code 5.
        Intent clickIntent = new Intent(context, Deep.class).setAction("com.dv.get.ACTION_WIDGET_RECEIVER");
        PendingIntent clickAction = PendingIntent.getBroadcast(context, 5, clickIntent, 0);
        view.setOnClickPendingIntent(R.id.widget_status_bar, clickAction);
        // Every row is hidden first, so rows without a download stay hidden.
        for (int i = 0; i < 3; i++) {
            view.setViewVisibility(progressIds[i], View.GONE);
            view.setViewVisibility(titleIds[i], View.GONE);
        }
        int i = 0;
        for (DownloadItem item : (ArrayList<DownloadItem>) LinkList.listDownloading()) {
            // Progress is scaled to a maximum of 480 only when the size is known and phase is -1:
            // 30 MB of 120 MB gives 480*30/120 = 120; the long multiply keeps large byte counts
            // from overflowing. Otherwise the bar is empty.
            if(item.totalBytes != 0 && item.phase == -1) {
                view.setProgressBar(progressIds[i], 480, (int) (480L * item.downloadedBytes / item.totalBytes), false);
            } else {
                view.setProgressBar(progressIds[i], 1, 0, false);
            }
            view.setTextViewText(titleIds[i], item.fileName);
            view.setViewVisibility(progressIds[i], View.VISIBLE);
            view.setViewVisibility(titleIds[i], View.VISIBLE);
            i++;
            if(i == 3)
                break;
        }
        // With no downloads, the clock and schedule times are shown only when the service runs
        // with a schedule set; otherwise the sub-status view is shown.
        if(i == 0) {
            if(Back.isRunning && Pref.schdFlag) {
                view.setTextViewText(R.id.widget_status,
                        AppUtils.timeFormat.format(new Date()) + "  |  " + Pref.schdStart + "  |  " + Pref.schdStop);
                view.setViewVisibility(R.id.widget_status, View.VISIBLE);
                view.setViewVisibility(R.id.widget_status_sub, View.GONE);
            } else {
                view.setViewVisibility(R.id.widget_status, View.GONE);
                view.setViewVisibility(R.id.widget_status_sub, View.VISIBLE);
            }
        } else {
            view.setViewVisibility(R.id.widget_status, View.GONE);
            view.setViewVisibility(R.id.widget_status_sub, View.GONE);
        }
        try {
            // The same RemoteViews is applied to every widget id; errors are ignored.
            for (i = 0; i < appWidgetIds.length; i++) {
                appWidgetManager.updateAppWidget(appWidgetIds[i], view);
            }
        } catch (Throwable e) {
        }
    }
    
}
