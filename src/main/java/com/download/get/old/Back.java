/*
 * Runs as the app's background service: on creation it fills in global app state, may put itself
 * in the foreground with a notification, prepares a hidden overlay view, registers a Deep receiver
 * at runtime, loads link, host and book data, and starts a BackNotificationTask worker. Static
 * fields hold the notification builder, overlay views and counters, so other classes can reach
 * them while isRunning is true. onStartCommand turns a "pos" extra into starting queued, pending
 * or single downloads. onDestroy undoes the setup in roughly reverse order and then advances two
 * rating counters.
 */
package com.download.get.old;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import com.dv.get.old.download.BookStore;
import com.dv.get.old.download.HostDb;
import com.dv.get.old.download.LinkDatabase;
import com.dv.get.old.download.LinkList;

public class Back extends Service {
    /**
     * Volatile so writes made on the worker thread are seen by the main thread without locking.
     */
    static volatile int cycleTick;
    static volatile int cycleItem;
    
    public static volatile int saveTicks;
    public static volatile int saveRounds;
    
    // widget receiver registered at runtime
    private static Deep widgetReceiver = null;
    public static boolean overlayReady = false;
    private static PendingIntent launchIntent = null;
    
    static Notification.Builder notificationBuilder;
    static String notificationTitle;
    static String notificationText;
    
    /**
     * Set true only at the end of onCreate, after the data loads return, and cleared first thing
     * in onDestroy; Deep reads it before touching the widget alarm or showing the schedule.
     */
    public static volatile boolean isRunning = false;
    public static volatile int idleTicks = 0;
    
    /**
     * Created in onCreate and cancelled in onDestroy, which assumes onCreate has run on this
     * instance.
     */
    private BackNotificationTask worker = null;
    
    // last intent
    public static Intent lastIntent = null;
    
    public static ClipboardManager clipboardManager;
    
    // overlay window
    static TextView[] overlayTexts = new TextView[3];
    static ImageView[] overlayIcons = new ImageView[3];
    
    static Canvas[] overlayCanvases = new Canvas[3];
    static Bitmap[] overlayBitmaps = new Bitmap[3];
    static Paint fillPaint = new Paint(), progressPaint = new Paint();
    
    static WindowManager windowManager;
    static ViewGroup overlayView;
    static WindowManager.LayoutParams overlayParams;
    
    /**
     * Set only by initOverlay; onDestroy calls removeView only when this is set, so it never
     * removes a view that was not added.
     */
    static boolean overlayShown = false;
    
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }
    
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate() {
        super.onCreate();
        // When no context has been stored yet, the service stores its own application context,
        // marks the list as loaded and applies settings itself.
        if(AppUtils.appContext == null) {
            AppUtils.appContext = this.getApplicationContext();
            Main.listLoaded = true;
            Pref.applySettings();
        }
        // Settings are also applied when a context exists but the preferences were never loaded.
        if(Pref.prefs == null) Pref.applySettings();
        notificationTitle = AppUtils.getResString(R.string.title_service);
        notificationText = AppUtils.getResString(R.string.app_name);
        
        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        
        try {
            // The notification appears only when servFlag is on and the ICON_NONE preference is
            // not set; the launch PendingIntent uses request code 4.
            if(Pref.servFlag && !AppUtils.getPrefs().getBoolean("ICON_NONE", false)) {
                Intent launchAppIntent = new Intent(AppUtils.appContext, Main.class);
                launchAppIntent.setAction(Intent.ACTION_MAIN);
                launchAppIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                launchIntent = PendingIntent.getActivity(AppUtils.appContext, 4, launchAppIntent, 0);
                
                notificationBuilder = new Notification.Builder(AppUtils.appContext);
                notificationBuilder.setContentIntent(launchIntent)
                .setSmallIcon(
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? R.drawable.ic_notify_white
                                : R.drawable.ic_notify_dark).setContentTitle(notificationTitle)
                .setContentText(notificationText).setOnlyAlertOnce(true).setOngoing(true);
                
                // The shared serviceNotificationId lets onDestroy cancel this same notification
                // through notificationManager.
                startForeground(AppUtils.serviceNotificationId, notificationBuilder.getNotification());
            } else {
                notificationBuilder = null;
                // Without a visible notification, devices below JELLY_BEAN_MR2 still put the
                // service in the foreground, using an empty Notification.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    startForeground(AppUtils.serviceNotificationId, new Notification());
                }
            }
        } catch (Throwable e) {
            // Any failure leaves the builder null, so onDestroy skips cancelling a notification
            // that was never posted.
            notificationBuilder = null;
        }
        // Static flags outlive a destroyed service in the same process, so they are reset for each
        // new instance.
        overlayShown = false;
        overlayReady = false;
        try {
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            // Wrap-content size, system overlay window type, no flags and a translucent pixel
            // format.
            overlayParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY, 0,
                    PixelFormat.TRANSLUCENT);
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            overlayView = (ViewGroup) inflater.inflate(R.layout.back_topwin, null);
            overlayTexts[0] = (TextView) overlayView.findViewById(R.id.topText1);
            overlayTexts[1] = (TextView) overlayView.findViewById(R.id.topText2);
            overlayTexts[2] = (TextView) overlayView.findViewById(R.id.topText3);
            overlayIcons[0] = (ImageView) overlayView.findViewById(R.id.topBar1);
            overlayIcons[1] = (ImageView) overlayView.findViewById(R.id.topBar2);
            overlayIcons[2] = (ImageView) overlayView.findViewById(R.id.topBar3);
            overlayView.setVisibility(ViewGroup.GONE);
        } catch (Throwable e) {
            // A null overlayView tells onDestroy there is nothing to remove.
            overlayView = null;
        }
        
        // The flag is read before it is cleared; the saved copy decides whether BackStartupThread
        // runs, and later checks of Pref.startupTask, such as the Wi-Fi branch in Deep.onReceive,
        // see false unless it is set again.
        boolean startupTaskWasSet = Pref.startupTask;
        if(Pref.startupTask) Pref.startupTask = false;
        
        try {
            // Deep is registered at runtime so that schedule, widget-update, battery, power and
            // Wi-Fi broadcasts reach Deep.onReceive while the service lives; battery-changed
            // broadcasts reach only receivers registered this way.
            widgetReceiver = new Deep();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.dv.get.ACTION_SERVICE_SCHD");
            intentFilter.addAction("com.dv.get.ACTION_WIDGET_UPDATE");
            intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
            intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
            intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
            intentFilter.addAction(android.net.wifi.WifiManager.WIFI_STATE_CHANGED_ACTION);
            // Android 14 refuses a receiver for the app's own actions without an export flag.
            if(Build.VERSION.SDK_INT >= 26) registerReceiver(widgetReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
            else registerReceiver(widgetReceiver, intentFilter);
        } catch (Throwable e) {
            // A null receiver makes onDestroy skip unregisterReceiver.
            widgetReceiver = null;
        }
        if(startupTaskWasSet) {
            new BackStartupThread(this).start();
        }
        
        AppUtils.startWidgetAlarm();
        LinkDatabase.loadLinks();
        HostDb.loadAll();
        BookStore.loadBooks();
        isRunning = true;
        
        worker = new BackNotificationTask(this);
        // On SDK 11 and later the worker runs on the thread-pool executor, so it does not wait
        // behind other AsyncTasks on the default serial executor.
        if(Build.VERSION.SDK_INT >= 11) {
            worker.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null);
        } else {
            worker.execute();
        }
    }
    
    @SuppressWarnings("deprecation")
    @Override
    public void onDestroy() {
        // The worker is stopped and isRunning cleared before downloads are requeued and the link
        // database is saved asynchronously.
        worker.cancel(true);
        isRunning = false;
        
        LinkList.clearNotifications();
        LinkList.requeueAll();
        LinkDatabase.updateAllAsync();
        
        AppUtils.cancelWidgetAlarm(true);
        AppUtils.cancelServiceAlarm();
        
        // The notification is cancelled only if it was built; errors are ignored.
        if(notificationBuilder != null) {
            try {
                AppUtils.notificationManager.cancel(AppUtils.serviceNotificationId);
            } catch (Throwable e) {
            }
        }
        notificationBuilder = null;
        
        if(overlayView != null) {
            if(overlayShown) {
                try {
                    windowManager.removeView(overlayView);
                } catch (Throwable e) {
                }
            }
        }
        overlayView = null;
        
        if(widgetReceiver != null) {
            try {
                unregisterReceiver(widgetReceiver);
            } catch (Throwable e) {
            }
        }
        widgetReceiver = null;
        
        // Worked cases: rateApp 3 with an update two days ago stays 3 and is saved as 4; rateApp 0
        // or 7 is kept and incremented; rateApp 8 stays 8 and nothing is saved; if the package
        // lookup fails, rateApp is kept.
        int rateApp = Pref.getRateApp();
        // more than five days after the last update the counter moves on to 8
        int newRate = 7;
        if(rateApp > 0 && rateApp < 7) {
            try {
                long updateTime = AppUtils.appContext.getPackageManager().getPackageInfo(
                        AppUtils.appContext.getPackageName(), 0).lastUpdateTime;
                if((System.currentTimeMillis() - updateTime) <= (5 * 24 * 60 * 60 * 1000L)) {
                    newRate = rateApp;
                }
            } catch (Throwable e) {
                newRate = rateApp;
            }
        } else {
            newRate = rateApp;
        }
        if(newRate < 8) {
            newRate++;
            Pref.setRateApp(newRate);
        }
        int rateAds = Pref.getRateAds();
        // The ads counter also stops at 8.
        if(rateAds < 8) {
            rateAds++;
            Pref.setRateAds(rateAds);
        }
        super.onDestroy();
    }
    
    // The floating window is added to the window manager right after this; the next tick lays out its rows.
    static void initOverlay() {
        // Setting overlayShown is what lets onDestroy remove the window later.
        overlayShown = true;
        overlayReady = false;
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(intent != null) {
            // A missing "pos" gives -3, which matches no branch; -2 starts queued items; -1 starts
            // pending items with the "stat" extra, which defaults to 7; 0 up to size minus 1
            // starts that item; for example pos 5 with a list of 3 is ignored.
            int position = intent.getIntExtra("pos", -3);
            if(position == -2) {
                LinkList.startQueued();
            } else if(position == -1) {
                LinkList.startPending(intent.getIntExtra("stat", 7));
            } else if(position >= 0 && position < LinkList.size()) {
                LinkList.getItem(position).startDownload();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
