/*
 * Static helpers for the download app. They keep the application context and cached system
 * services in static fields, send broadcasts and alarms to the Deep receiver, and format sizes,
 * speeds, percentages and durations for display. Many methods read Pref settings and dereference
 * appContext, which startBackService sets before it starts the Back service. File names come from
 * extractFileName, which picks a name from a URL and passes it through sanitizeFileName. Text
 * messages go through postText to messageHandler. Most system calls catch any Throwable and fall
 * back to a default value.
 */
package com.download.get.old;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Patterns;

import com.dv.get.old.download.DownloadItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

public class AppUtils {

    /**
     * timeFormat gives a 24-hour "HH:mm". dateSuffixFormat gives a suffix that starts with an
     * underscore, such as "_14-05-09". The English locale keeps the digits ASCII whatever the
     * device locale is.
     */
    public static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
    public static SimpleDateFormat dateSuffixFormat = new SimpleDateFormat("_HH-mm-ss", Locale.ENGLISH);
    /**
     * sanitizeFileName removes every one of these from a name.
     */
    public static String[] illegalFileChars = { "/", "|", "\\", "<", ">", "\"", "\r", "\n", "\t", ":", ";", ",", "+", "=", "~", "*", "`", "^", "!", "$", "?", "{", "}" }; 
    /**
     * simplifyFileName replaces each of these with "_". The last entry is a single space.
     */
    public static String[] escapedChars = { "'", "&", "%", "@", "№", "#", "(", ")", "[", "]", " " }; 
    /**
     * browserNames and userAgents are parallel arrays. Position 6 is the custom entry: its agent
     * string here is empty, and getUserAgent takes it from Pref.downCustom instead.
     */
    public static String[] browserNames = { "Android Stock", "Internet Explorer", "Google Chrome", "Mozilla Firefox", "Opera", "Safari", "<Custom>" };
    public static String[] userAgents = { "Mozilla/5.0 (Linux; U; Android 4.1; en-us; DV Build/Donut)", "Mozilla/5.0 (compatible; MSIE 10.0; Windows NT 6.1; Trident/6.0)", "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/39.0.2171.95 Safari/537.36", 
        "Mozilla/5.0 (Windows NT 6.1; rv:27.3) Gecko/20130101 Firefox/27.3",  "Opera/9.80 (Windows NT 6.1) Presto/2.12.388 Version/12.17", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_9_3) AppleWebKit/537.75.14 (KHTML, like Gecko) Version/7.0.3 Safari/537.75.14", "" };      
    /**
     * Set by startBackService. Methods that reach resources or system services dereference it, so
     * calling them before it is set drops them into their catch blocks or throws.
     */
    public static Context appContext = null;
    /**
     * When not null, getUserAgent uses this in place of userAgents[0].
     */
    public static String customUserAgent = null;
    /**
     * Cached by hasSecondaryStorage. Once it is set, no new lookup is made.
     */
    public static String externalDownloadDir = null;
    /**
     * volatile so a value written on one thread is visible to other threads.
     */
    public static volatile int serviceNotificationId = 1, lastItemSerial = 1;
    /**
     * initNotification fills this field and notificationManager once.
     */
    public static PendingIntent notificationIntent = null;
    public static NotificationManager notificationManager = null;
    /**
     * Receives the Message built by postText, whose Bundle carries the text under the key "text".
     */
    public static Handler messageHandler = new ToastHandler();
    /**
     * hasWebExtension tests names against these with endsWith, so the case must match exactly.
     */
    public static String[] webExtensions = { ".htm" , ".html" , ".shtm" , ".xhtml" , ".shtml" , ".phtml" , ".yhtml" , ".php" , ".mht" , ".nhn" , ".cms" , ".cgi" , ".mcgi" , ".axdx" , ".ashx" , ".aspx" 
        , ".asp" , ".ash" , ".axd" , ".gne" , ".pwml" , ".wiml" , ".wml" , ".jsf" , ".jsp" , ".js" , ".do" , ".pl" };
    /**
     * extractFileName tries these in order. Each one includes its leading "&", so a parameter that
     * comes first in the query, right after "?", is not matched.
     */
    public static String[] fileNameParams = { "&filename=", "&title=", "&file=", "&name=", "&f=" };
    /**
     * String.split treats these as regular expressions, which is why "?" is escaped.
     */
    public static String[] urlSeparators = { "\\?", "&", "#", ";", ":", "=" };
    /**
     * vibrate fills this on first use, and the network checks fill connectivityManager the same
     * way. networkInfo is overwritten on every network check.
     */
    private static Vibrator vibrator = null;
    private static ConnectivityManager connectivityManager = null;
    private static NetworkInfo networkInfo = null;    
    /**
     * startWidgetAlarm and cancelWidgetAlarm do nothing while this is false.
     */
    public static boolean widgetAlarmOn = false;    
    /**
     * The alarm fields also act as flags: non-null means an alarm is scheduled. The cancel methods
     * set them back to null so that the start methods can schedule again.
     */
    public static AlarmManager widgetAlarm = null;
    public static PendingIntent widgetAlarmIntent = null;
    public static AlarmManager serviceAlarm = null;
    public static PendingIntent serviceAlarmIntent = null;

    /**
     * indexToSize works on a logarithmic scale. Index 16 gives e^logBase = 16384, and each further
     * step multiplies the size by e^logStep, so index 961 (16 + 945) reaches about 9840640.
     */
    private final static double logBase = Math.log(16384.0);
    private final static double logStep = (Math.log(9840640.0) - logBase) / 945;
  
    /**
     * The request code is the download name's hashCode, so distinct names normally get distinct
     * PendingIntents. Deep receives the name under "down_name".
     */
    public static PendingIntent createDownloadIntent(String action, String downloadName) {
        return PendingIntent.getBroadcast(appContext, 
            downloadName.hashCode(),
            new Intent(appContext, Deep.class).setAction(action).putExtra("down_name", downloadName), 0);
    }

    public static Long getFreeSpace(String path) {
        try {
            // The directory is created first so that StatFs has an existing path. On any failure
            // the method returns Long.MAX_VALUE, so any free-space check against the result
            // passes.
            new File(path).mkdirs();
            StatFs stats = new StatFs(path);
            // The cast to long happens before the multiply, so the product of the two ints cannot
            // overflow. For example, 1,000,000 blocks of 4096 bytes is 4,096,000,000, which is
            // past the int range.
            return ((long)stats.getAvailableBlocks()) * stats.getBlockSize();
        } catch (Throwable e) {
            return Long.MAX_VALUE;            
        }   
    }
    
    public static String getUserAgent() {
        // Index 0 uses customUserAgent when it is set and userAgents[0] otherwise. Index 6 uses
        // Pref.downCustom. Any other index reads userAgents directly, so an index above 6 throws.
        int index = Pref.getDownUserAgent();
        return (index == 0 && customUserAgent != null) ? customUserAgent : 
            ((index == 6) ? Pref.downCustom : userAgents[index]);
    }      
        
    /**
     * Any Throwable is caught, so a null context or an unknown id yields an empty string.
     */
    public static String getResString(int res) {
        String text = "" ; 
        try {
            text = appContext.getString(res);
        } catch (Throwable ignore) {
        }
        return text;
    }

    /**
     * Copies a raw audio resource into the public notifications folder, registers it with the
     * media store, and returns its content URI after saving that URI under prefName. The work runs
     * only when ringtoneUri is empty and the file does not exist yet. A null or non-empty
     * ringtoneUri, or an existing file, comes back unchanged.
     */
    public static String prepareRingtone(int resourceId, int titleId, String prefName, String ringtoneUri) {
        final String ringtoneTitle = getResString(R.string.app_name) + " " + getResString(titleId) + ".mp3";
        // getExternalStoragePublicDirectory needs API 8. Older systems get the same folder built
        // by hand.
        File ringtoneDir = (Build.VERSION.SDK_INT >= 8) ? 
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_NOTIFICATIONS) : 
            new File(Environment.getExternalStorageDirectory().getAbsolutePath() 
                + "/media/audio/notifications/");
        final File ringtoneFile = new File(ringtoneDir, ringtoneTitle);
        if (ringtoneUri == null || ringtoneUri.length() != 0 || ringtoneFile.exists()) return ringtoneUri;
        InputStream resInputStream = null;
        FileOutputStream fileStream = null;
        try {
            ringtoneDir.mkdirs();
            final Uri contentUri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());
            resInputStream = appContext.getResources().openRawResource(resourceId);
            // The buffer is sized by available(), and a single read is expected to fill it.
            final byte[] audioBuffer = new byte[resInputStream.available()];
            resInputStream.read(audioBuffer);
            resInputStream.close();
            fileStream = new FileOutputStream(ringtoneFile);
            fileStream.write(audioBuffer);
            fileStream.flush();
            fileStream.close();
            final ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, getResString(R.string.app_name));
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            // The file is registered twice, once by the scan broadcast and once by the insert. The
            // query that follows finds its _ID by display name.
            appContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, 
                Uri.parse("file://" + ringtoneFile.getAbsolutePath())));
            appContext.getContentResolver().insert(contentUri, values);
            // Walks every external audio row and compares DISPLAY_NAME with the title, ignoring
            // case. The first match yields EXTERNAL_CONTENT_URI + "/" + _ID, which is committed to
            // prefs.
            Cursor cursor = appContext.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                if (ringtoneTitle.compareToIgnoreCase(cursor.getString(cursor.getColumnIndexOrThrow(
                    MediaStore.MediaColumns.DISPLAY_NAME))) == 0) {
                    ringtoneUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/" +
                        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID));
                    AppUtils.getPrefsEditor().putString(prefName, ringtoneUri).commit();
                    break;
                }
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Throwable ignore) {
            try { resInputStream.close(); } catch (Throwable t) { }
            try { fileStream.close(); } catch (Throwable t) { }
        }
        // Stays empty when no media row matched or a step failed before the match.
        return ringtoneUri;
    }

    public static String getPercent(DownloadItem item) {
        // Precision grows with elapsed plus remaining seconds. Above 2500 the result has two decimals,
        // above 250 one, otherwise none. With 1234 of 10000 bytes the three branches give 12.34,
        // 12.3 and 12. totalBytes must be nonzero, or the long division throws.
        long totalSeconds = (item.elapsedTime + item.remainingTime) / 1000;
        if (totalSeconds > 2500) {
            // Multiplying before dividing keeps the digits that integer division would otherwise
            // drop. With a long, downloadedBytes * 10000 stays in range up to about 9.2e14 bytes.
            return String.valueOf(10000L * item.downloadedBytes / item.totalBytes / 100f);
        } else if (totalSeconds > 250) {
            return String.valueOf(item.downloadedBytes * 1000L / item.totalBytes / 10f);
        } else {
            return String.valueOf(100L * item.downloadedBytes / item.totalBytes);
        }
    }

    /**
     * Returns the folder part of localPath, that is, everything before the last "/"; a path with
     * no "/" throws. With auto naming and categories on, the pairs are checked in order. A folder
     * equal to a category path is returned as it is, and a folder whose last segment equals a
     * category name returns its parent. Example: "/sdcard/Download/Video/a.mp4" with the category
     * name "Video" gives "/sdcard/Download".
     */
    public static String getBaseFolder(boolean autoName, String localPath) {
        String destFolder = localPath.substring(0, localPath.lastIndexOf("/"));
        if (autoName && Pref.catsFlag) {
            int lastSlash = destFolder.lastIndexOf("/");
            String subFolder = (lastSlash != -1) ? destFolder.substring(lastSlash + 1) : null;
            for (String[] pair : getExtensionPairs()) {
                if (destFolder.compareToIgnoreCase(pair[1].substring(0)) == 0) {
                    return destFolder;
                } else if (subFolder != null && subFolder.compareToIgnoreCase(pair[0]) == 0) {
                    return destFolder.substring(0, lastSlash);
                }
            }
        }
        return destFolder;
    }

    /**
     * With auto naming and categories on, the category index, which must be 0 to 6, selects a
     * pair. If that pair's path is set and differs from Pref.downDirs, the path is returned.
     * Otherwise the result is localPath + fileName + the category name. In every other case
     * localPath comes back unchanged.
     */
    public static String resolveFileName(boolean autoName, String localPath, int category, String fileName) {
        String destFile = localPath.substring(0);
        if (autoName && Pref.catsFlag) {
            String[] cat = getExtensionPairs()[category];
            if (cat[1].length() != 0 && cat[1].compareToIgnoreCase(Pref.downDirs) != 0)
                destFile = cat[1].substring(0);
            else
                destFile = localPath + fileName + cat[0];
        }
        return destFile;
    }

    /**
     * A value of zero skips the sleep. An interrupt only ends the sleep early.
     */
    public static void sleep(long millis) {
        try {
            if (millis != 0L) Thread.sleep(millis);
        } catch (InterruptedException ignore) {
        }
    }

    /**
     * Hands the intent to a new IntentStarterThread and returns at once.
     */
    public static void startIntentThread(final Intent intent) {
        new IntentStarterThread(intent).start();
    }

    public static void updateItem(DownloadItem item, boolean addInDatabase) {
        // 3 = video, 4 = audio, 5 = image
        if (!(item.category == 3
                || item.category == 4
                || item.category == 5)
             || Pref.downDirs.contains(".")) return;
        // Only DATA goes into the values for every category. The MIME type and the music flag are
        // added only when inserting, and the delete branch does not use the values at all.
        final ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, item.localPath);
        Uri uri = null;
        if (item.category == 4) {
            uri = MediaStore.Audio.Media.getContentUri("external");
            if (addInDatabase) {
                values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                values.put(MediaStore.Audio.Media.IS_MUSIC, true);
            }
        } else if (item.category == 3) {
            uri = MediaStore.Video.Media.getContentUri("external");
            if (addInDatabase) {
                values.put(MediaStore.MediaColumns.MIME_TYPE, "video/*");
            }
        } else if (item.category == 5) {
            uri = MediaStore.Images.Media.getContentUri("external");
            if (addInDatabase) {
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");
            }
        }
        try {
            // The scan broadcast goes out in both cases, before the insert or the delete. An
            // unknown category cannot reach this point, because of the early return above.
            appContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + item.localPath)));
            if (!addInDatabase) {
                // When addInDatabase is false, the existing row is removed instead of being
                // inserted. The row is matched by its path.
                appContext.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[] {item.localPath});
            } else {
                appContext.getContentResolver().insert(uri, values);
            }
        } catch (Throwable ignore) {
        }
    }
    
    public static void postText(final String text, boolean show) {
        // Nothing is posted unless show is true, so the toast preference alone decides what
        // notifyRes and notifyText show.
        if (!show) return;
        final Message message = new Message();
        final Bundle bundle = new Bundle();
        bundle.putString("text", text);
        message.setData(bundle);
        // sendMessage queues the message for messageHandler, and the caller does not wait for the
        // text to appear.
        messageHandler.sendMessage(message);
    }
    
    /**
     * Toggles mobile data through reflection. It reads the connectivity manager's private mService
     * field and calls setMobileDataEnabled(boolean) on it. A missing field or method, or a refused
     * call, is swallowed, and the method returns quietly.
     */
    public static void setMobileData(boolean enable) {
        try {
            final ConnectivityManager manager = (ConnectivityManager) 
                AppUtils.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            final Field serviceField = Class.forName(manager.getClass().getName()).getDeclaredField("mService");
            serviceField.setAccessible(true);
            final Object service = serviceField.get(manager);
            final Method setter = Class.forName(service.getClass().getName())
                .getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
            setter.setAccessible(true);
            setter.invoke(service, enable);
        } catch (Throwable ignore) {
        }
    }
    
    /**
     * Every call resets Back.idleTicks. When Back has no last intent or is not running, appContext
     * is replaced by the given context, settings are applied, the service is started, and true is
     * returned. Otherwise appContext is filled only if it is still null, and false is returned.
     */
    public static boolean startBackService(final Context context) {
        boolean started = false;
        Back.idleTicks = 0;
        if (appContext == null) {
            appContext = context;
        }
        if (Back.lastIntent == null || !Back.isRunning) {
            appContext = context; 
            Pref.applySettings();
            Main.listLoaded = true;
            Back.lastIntent = new Intent(context, Back.class);    
            context.startService(Back.lastIntent);
            started = true;
        }
        return started;
    }

    // true when the total size given by the Content-Range header exceeds 2 MB
    public static boolean isBigContent(final ArrayList headerTokens) {
        long length = 0;
        // headerTokens holds headers as separate tokens, with the lower-case name followed by
        // its value parts. For ["content-range:", "bytes", "0-99/5000"] the size token is two past
        // the name and the length is 5000.
        final int rangeIndex = headerTokens.indexOf("content-range:");
        try {
            if (rangeIndex != -1) {
                // When the token after the header name is not "bytes", the range value is read
                // from that token directly.
                final int sizeIndex = ((String) headerTokens.get(rangeIndex + 1)).compareTo("bytes") != 0 ? 1 : 2;
                final String[] split = ((String) headerTokens.get(rangeIndex + sizeIndex)).split("/");
                if (split.length > 1) {
                    length = (split[1].charAt(0) != "*".charAt(0)) ? Long.parseLong(split[1])
                            : Long.parseLong(split[0].split("-")[1]) + 1;
                }
            }            
        } catch (Throwable ignore) {
        }
        // 2097151 is one byte under 2 MB, so exactly 2097152 counts as big. A missing header or a
        // parse failure leaves length at 0 and returns false.
        return length > 2097151;
    }

    /**
     * Chooses the unit and precision by magnitude, using 1024-based units and lower-case suffixes.
     * For example, 150,000,000 bytes is 143 MB and prints "143m", 5000 bytes prints "4.88k", and
     * 512 bytes prints "0.50k".
     */
    public static String formatSize(long size) {
        String formatted;
        long kilobytes = size / 1024;
        long megabytes = kilobytes / 1024;
        long gigabytes = megabytes / 1024;
        if (size == 0) return "0k";

        // Above 9 GB one decimal is shown: 10240 MB gives round(100) / 10 = "10.0g".
        if (gigabytes > 9) {
            formatted = Math.round(megabytes / 102.4) / 10f + "g";
        } else if (megabytes > 999) {
            formatted = String.valueOf(Math.round(megabytes / 10.24) / 100f);
            // Two decimals are forced. When the float string has only one digit after the point, a
            // "0" is appended, so 1536 MB gives 1.5 and then "1.50g".
            formatted = (formatted.indexOf(".") < formatted.length() - 2) ?
                formatted + "g" : formatted + "0g";
        } else if (megabytes > 99) {
            formatted = megabytes + "m";
        } else if (megabytes > 9) {
            formatted = Math.round(kilobytes / 102.4) / 10f + "m";
        } else if (kilobytes > 999) {
            formatted = String.valueOf(Math.round(kilobytes / 10.24) / 100f);
            formatted = (formatted.indexOf(".") < formatted.length() - 2) ?
                formatted + "m" : formatted + "0m";
        } else if (kilobytes > 99) {
            formatted = kilobytes + "k";
        } else if (kilobytes > 9) {
            // From 10 to 99 KB, one decimal is taken from the byte count: 20480 bytes gives
            // "20.0k".
            formatted = Math.round(size / 102.4) / 10f + "k";
        } else {
            formatted = String.valueOf(Math.round(size / 10.24) / 100f);
            formatted = (formatted.indexOf(".") < formatted.length() - 2) ?
                formatted + "k" : formatted + "0k";
        }

        return formatted;
    }
    
    /**
     * Queries source as a content URI and returns the display name or the file path from the first
     * row. If there is no row, or any step fails, the source string itself is returned, so input
     * that cannot be queried comes back unchanged.
     */
    private static String queryColumn(final String source, final boolean displayName) {
        String result = source.substring(0);
        Cursor cursor = null;
        try {
            cursor = appContext.getContentResolver().query(Uri.parse(source), null, null, null, null);
            result = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(displayName ? 
                MediaStore.MediaColumns.DISPLAY_NAME : MediaStore.MediaColumns.DATA)) : result;
            cursor.close();
        } catch (Throwable ignore) {
            // cursor may still be null at this point. The inner catch absorbs that case.
            try { cursor.close(); } catch (Throwable t) { }
        }
        return result;
    }

    public static void initNotification() {
        // Runs once. Later calls return early while both fields are set. The pending intent
        // reopens Main as a launcher activity with request code 3.
        if (notificationManager != null && notificationIntent != null) return;
        Intent launchIntent = new Intent(appContext, Main.class);
        launchIntent.setAction(Intent.ACTION_MAIN);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        notificationIntent = PendingIntent.getActivity(appContext, 3, launchIntent, 0);
        notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static void notifyRes(final int id) {
        // The text is shown only when Pref.noteMess is on. notifyText below follows the same rule.
        postText(getResString(id), Pref.noteMess);
    }

    public static void notifyText(final String text) {
        postText(text, Pref.noteMess);
    }

    public static void setWifi(boolean enable) {
        try {
            final WifiManager manager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
            // Any failure, including a refused permission, is ignored.
            manager.setWifiEnabled(enable);
        } catch (Throwable ignore) {
        }
    }

    /**
     * Returns 1 plus the index of the first extension list that contains the lower-cased
     * extension, or 0 when nothing matches. The extension needs at least two characters, and no
     * match is made until more than three lists are loaded. The list entries must be lower case to
     * match. Example: "clip.mp4" gives 4 when "mp4" is in list 3.
     */
    public static int getExtensionIndex(String fileName) {
        int resultIndex = 0;
        int dotIndex = fileName.lastIndexOf(".");
        if (dotIndex != -1 && dotIndex < fileName.length() - 2 && Pref.extensionLists.size() > 3) {
            String fileExtension = fileName.substring(dotIndex + 1).toLowerCase();
            extLoop:
            for (int c = 0; c < Pref.extensionLists.size(); c++) {
                if (Pref.extensionLists.get(c) == null) continue;
                for (String curExt : (String[]) Pref.extensionLists.get(c)) {
                    if (curExt.compareTo(fileExtension) == 0) {
                        resultIndex = c + 1;
                        break extLoop;
                    }
                }
            }
        }
        return resultIndex;
    }

    public static String formatSpeed(final long speed) {
        // In bit mode the value is multiplied by 8 before formatting, so 1024 bytes per second
        // shows as "8.00kb/s".
        return Pref.speedInBytes ? formatSize(speed) + "B/s" : formatSize(speed * 8) + "b/s";
    }

    public static void openMarketPage() {
        new MarketOpenerThread().start();
    }

    public static void notifyResAlways(int id) {
        // Unlike notifyRes, this ignores Pref.noteMess.
        postText(getResString(id), true);
    }

    /**
     * Does nothing unless the widget alarm feature is on and an alarm is scheduled. forceUpdate
     * sends one final ACTION_WIDGET_UPDATE before the alarm is cancelled.
     */
    public static void cancelWidgetAlarm(final boolean forceUpdate) {
        if (!widgetAlarmOn || widgetAlarm == null) return;
        if (forceUpdate) {
            appContext.sendBroadcast(new Intent(appContext, Deep.class).setAction("com.dv.get.ACTION_WIDGET_UPDATE"));       
        }
        widgetAlarm.cancel(widgetAlarmIntent);
        widgetAlarm = null;
        widgetAlarmIntent = null;
    }

    public static String getAppVersion() {
        // Returned when the package lookup fails.
        String currentVersion = "X.X.X";
        try {
            currentVersion = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
        } catch (Throwable ignore) {
        }
        return currentVersion;
    }

    public static String unescapeHtml(String text) {
        try {
            // Decoding twice handles text that was encoded twice: "%2520" first becomes "%20" and
            // then a space. A malformed escape stops decoding and keeps whatever was decoded so
            // far.
            text = URLDecoder.decode(text, "UTF-8");
            text = URLDecoder.decode(text, "UTF-8");
        } catch (Throwable ignore) {
        }
        // "&amp;" is replaced last, so "&amp;quot;" ends up as "&quot;" and not as a quote. Any
        // "%23" that is left over becomes "#".
        return text.replace("%23", "#").replace("&#39;", "'").replace("&#039;", "'").replace("&quot;", "\"").replace("&amp;", "&");
    }
    
    /**
     * Builds "mm:ss", or "hh:mm:ss" from one hour upward, padding each field to two digits.
     * Example: 3,725,000 ms is 3725 s, which is 1 h 2 min 5 s, giving "01:02:05". Negative input
     * prints "00:00".
     */
    public static StringBuilder formatDuration(final long milliseconds) {
        final StringBuilder durationString = new StringBuilder();
        long totalSeconds = milliseconds / 1000;
        long seconds = totalSeconds % 60;
        long totalMinutes = totalSeconds / 60;
        long minutes = totalMinutes % 60;
        long hours = totalMinutes / 60;
        if (hours > 0) { 
            if (hours > 9) {
                durationString.append(hours);
            } else if (hours > 0) {
                durationString.append("0"); 
                durationString.append(hours);
            }
            durationString.append(":");
        }
        if (minutes > 9) {
            durationString.append(minutes);
        } else if (minutes > 0) {
            durationString.append("0"); 
            durationString.append(minutes);
        } else {
            durationString.append("00");
        }
        durationString.append(":");
        if (seconds > 9) {
            durationString.append(seconds);
        } else if (seconds > 0) {
            durationString.append("0");
            durationString.append(seconds);
        } else {
            durationString.append("00");
        }
        return durationString;
    }
    
    public static void vibrate(int time) {
        // Skipped when time is 0, when vibration is off, or when Pref.schdFlag and Pref.schdMode
        // are both true.
        if (time == 0 || !Pref.vibrFlag || (Pref.schdFlag && Pref.schdMode)) return;
        try {
            if (vibrator == null) {
                vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
            }
            vibrator.vibrate(time);
        } catch (Throwable ignore) {
        }
    }

    public static int getStyleRes() {
        // The theme is reloaded on every call, so a changed setting takes effect at once. Theme 0
        // is light and any other value is dark.
        Pref.reloadTheme();
        return Pref.theme == 0 ? R.style.AppThemeLight : R.style.AppThemeDark;       
    }
    
    public static int indexToSize(final int index) {
        // The result is truncated toward zero. Index 16 gives exactly 16384, and lower indexes
        // give smaller sizes.
        return (int) Math.exp(logBase + logStep * (index - 16));
    }

    /**
     * Guesses a file name from a URL in stages. First, path parts are scanned from last to first,
     * each part is split on every separator, and the first piece with a known extension wins. If
     * that fails, the name parameters in the query are tried. If the result still has no ".", "-",
     * "_" or space, the first piece that looked like a web page is used, or else the last path
     * segment. Finally the extension is lower-cased and the name goes through sanitizeFileName.
     */
    public static String extractFileName(String urlString) {
        // first path part that looks like a web page name
        String webName = "";
        String address = unescapeHtml(urlString);
        // The scheme is stripped only when "://" appears within the first 9 characters, so a "://"
        // further along, inside a query, is left alone.
        int schemeIndex = address.indexOf("://");
        if (schemeIndex != -1 && schemeIndex < 9) {
            address = address.substring(schemeIndex + 3, address.length());
        }
        final ArrayList<String> urlParts = new ArrayList<String>(Arrays.asList(address.split("/")));
        // The host part is dropped so it is never taken as a name, unless it is the only part.
        if (urlParts.size() > 1) {
            urlParts.remove(0);
        }
        Collections.reverse(urlParts);
        String guessedName = "";
        partLoop:
        for (final String part : urlParts) {
            if (part.length() == 0) continue;
            for (final String separator : urlSeparators) {
                // Each separator splits the whole part on its own, not one after another, so
                // splitting "a.zip?x=1" on "\\?" yields "a.zip" directly.
                final String[] subparts = part.split(separator);
                for (final String sub : subparts) {
                    if (sub.length() == 0) continue;
                    final String candidate = sub.trim();
                    if (getExtensionIndex(candidate) != 0) {
                        guessedName = candidate;
                        final int split = guessedName.indexOf("=");
                        // Example: "file=movie.mp4" becomes "movie.mp4". At least two characters
                        // must follow the "=".
                        if (split != -1 && split < guessedName.length() - 2) {
                            guessedName = guessedName.substring(split + 1, guessedName.length());
                        }
                        break partLoop;
                    }
                    if (webName.length() == 0 && hasWebExtension(candidate)) {
                        webName = candidate;
                    }
                }
            }
        }
        if (guessedName.length() == 0) {
            final String lowerAddress = address.toLowerCase();
            for (final String param : fileNameParams) {
                final int paramIndex = lowerAddress.indexOf(param);
                if (paramIndex != -1) {
                    final int paramLength = param.length();
                    int endIndex = address.indexOf("&", paramIndex + paramLength);
                    if (endIndex == -1) {
                        endIndex = address.length();
                    }
                    // The value must be longer than two characters, so "&f=ab" is skipped and the
                    // next parameter is tried.
                    if (paramIndex + paramLength < endIndex - 2) {
                        guessedName = address.substring(paramIndex + paramLength, endIndex).trim();
                        break;
                    }
                }
            }
        }
        if (guessedName.length() == 0 || !(guessedName.contains(".") || guessedName.contains("-")
                || guessedName.contains("_") || guessedName.contains(" "))) {
            if (webName.length() != 0) {
                guessedName = webName;
            } else {
                // Example: a last segment "download?id=7" gives "download". A segment "?id=7"
                // drops the "?" and keeps "id=7". A lone "?" returns an empty name.
                guessedName = address.substring(address.lastIndexOf("/")
                    + 1).trim();
                if (guessedName.length() == 0) return "";
                final int paramsIndex = guessedName.indexOf("?");
                if (paramsIndex != -1) {
                    if (paramsIndex == 0 && guessedName.length() > 1) {
                        guessedName = guessedName.substring(1, guessedName.length());
                    } else {
                        if (paramsIndex == 0) return "";
                        guessedName = guessedName.substring(0, paramsIndex);
                    }
                }
            }
        }
        // names from this site start with a numeric id followed by "_"
        if (urlString.contains("fileportal.example")) {
            // The prefix is dropped only when it parses as a long and at least two characters
            // follow the "_".
            final int splitIndex = guessedName.indexOf("_");
            if (splitIndex != -1 && splitIndex < guessedName.length() - 2) {
                try {
                    Long.parseLong(guessedName.substring(0, splitIndex));
                    guessedName = guessedName.substring(splitIndex + 1, guessedName.length()).trim();
                } catch (Throwable ignore) {
                }
            }
        }
        // Repeats the lookup in getExtensionIndex so that a matched extension can be rewritten in
        // lower case: "Movie.MP4" becomes "Movie.mp4".
        final int dotIndex = guessedName.lastIndexOf(".");
        if (dotIndex != -1 && dotIndex < guessedName.length() - 2 && Pref.extensionLists.size() > 3) {
            String fileExtension = guessedName.substring(dotIndex + 1).toLowerCase();
            extLoop:
            for (int c = 0; c < Pref.extensionLists.size(); c++) {
                if (Pref.extensionLists.get(c) == null) continue;
                for (final String curExt : (String[]) Pref.extensionLists.get(c)) {
                    if (curExt.compareTo(fileExtension) == 0) {
                        guessedName = guessedName.substring(0, dotIndex + 1) + fileExtension;
                        break extLoop;
                    }
                }
            }
        }
        return sanitizeFileName(guessedName);
    }
    
    public static Integer getIconRes() {
        return Pref.theme == 0 ? R.drawable.get48 : R.drawable.get48d;
    }

    public static String formatSpeedAt(final int index) {
        return formatSpeed(indexToSize(index));
    }

    /**
     * Removes each illegal character, then caps the length at 96 while keeping an extension of at
     * most 7 letters after the dot. Example: a 120-character name ending in ".mp4" keeps its first
     * 92 characters plus ".mp4". An empty name is returned at once.
     */
    public static String sanitizeFileName(String suggestedName) {
        if (suggestedName.length() == 0) return suggestedName;
        for (final String illegalChar : illegalFileChars) {
            suggestedName = suggestedName.replace(illegalChar, "");
        }
        if (suggestedName.length() > 96) {
            int extIndex = suggestedName.lastIndexOf(".");
            if (extIndex != -1 && suggestedName.length() - extIndex < 9) {
                suggestedName = suggestedName.substring(0,
                    96 - (suggestedName.length() - extIndex)) +
                suggestedName.substring(extIndex);
            } else {
                suggestedName = suggestedName.substring(0, 96);
            }
        }
        return suggestedName ;
    }

    public static String simplifyFileName(String link) {
        for (final String escapedChar : escapedChars) {
            link = link.replace(escapedChar, "_");
        }
        // Only one pass is made over "__": a name with two spaces, "a  b", becomes "a__b" and then
        // "a_b".
        return link.replace("__", "_");      
    }
    
    public static boolean hasSecondaryStorage() {
        try {
            // From API 19, the second directory from getExternalFilesDirs is cached when present.
            // Once something is cached it is not checked again, and a failure clears the cache.
            if (Build.VERSION.SDK_INT >= 19 && externalDownloadDir == null) {
                File[] dirs = appContext.getExternalFilesDirs(null);
                if (dirs != null && dirs.length > 1 && dirs[1] != null) {
                    externalDownloadDir = dirs[1].getAbsolutePath();
                }
            }
        } catch (Throwable ignore) {
            externalDownloadDir = null;
        }
        return externalDownloadDir != null;
    }

    public static SharedPreferences getPrefs() {
        return (PreferenceManager.getDefaultSharedPreferences(appContext));
    }

    public static String getHost(String url) {
        String address = url.toLowerCase();
        if (address.startsWith("http://")) {
            address = address.substring(7);
        } else if (address.startsWith("https://")) {
            address = address.substring(8);
        }
        final int slashIndex = address.indexOf("/");
        if (slashIndex != -1) {
            address = address.substring(0, slashIndex);
        }
        final int colonIndex = address.indexOf(":");
        if (colonIndex != -1) {
            address = address.substring(0, colonIndex);
        }
        return address;
    }

    public static SharedPreferences.Editor getPrefsEditor() {
        return PreferenceManager.getDefaultSharedPreferences(AppUtils.appContext).edit();
    }
    
    /**
     * Pulls an http or https URL out of surrounding text and cuts it at the next space. When the
     * URL already starts the text, or none is found, link comes back whole, spaces included.
     */
    public static String extractUrl(String link) {
        final String lower = link.toLowerCase();
        int index = lower.indexOf("http://");
        if (index == -1) index = lower.indexOf("https://");
        if (index > 0) {
            link = link.substring(index);
            index = link.indexOf(" ");
            if (index != -1) {
                link = link.substring(0, index);
            }
        }
        return link;
    }

    public static void playNotificationSound(final String soundUri) {
        // Skipped for an empty URI, when sound is off, or when both schedule flags are set.
        // queryColumn turns a content URI into a file path for MediaPlayer, and
        // PlayerStartListener is registered to handle the prepared event.
        if (soundUri.length() == 0 || !Pref.soundFlag || (Pref.schdFlag && Pref.schdMode)) return;
        try {
            final MediaPlayer player = new MediaPlayer();
            player.setDataSource(queryColumn(soundUri, false));
            player.setOnPreparedListener(new PlayerStartListener());
            player.prepareAsync();
        } catch (Throwable ignore) {
        }
    }

    public static boolean isNetworkUsable() {
        try {
            if (connectivityManager == null) {
                connectivityManager = (ConnectivityManager) AppUtils.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            }
            networkInfo = connectivityManager.getActiveNetworkInfo();
        } catch (Throwable ignore) {
            // A failed lookup counts as usable. Otherwise there must be an active network, and it
            // must be Wi-Fi when Pref.wifiFlag is on.
            return true;
        }
        return networkInfo != null && (!Pref.wifiFlag || (Pref.wifiFlag && networkInfo.getType() == ConnectivityManager.TYPE_WIFI));
    }

    public static String queryDisplayName(final String source) {
        return queryColumn(source, true);
    }

    public static boolean isOnMobileNetwork() {
        try {
            if (connectivityManager == null) {
                connectivityManager = (ConnectivityManager) AppUtils.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            }
            networkInfo = connectivityManager.getActiveNetworkInfo();
        } catch (Throwable ignore) {
            return true;
        }
        // No active network, any network that is not Wi-Fi, or a failed lookup all count as
        // mobile.
        return (networkInfo == null || networkInfo.getType() != ConnectivityManager.TYPE_WIFI);
    }

    public static void startWidgetAlarm() {
        // Only one widget alarm exists at a time. FLAG_CANCEL_CURRENT replaces any earlier pending
        // intent with request code 1. From API 19 a single exact alarm is set 1 s ahead; earlier
        // versions repeat every 1000 ms.
        if (!widgetAlarmOn || widgetAlarm != null) return;
        widgetAlarm = (AlarmManager) AppUtils.appContext.getSystemService(Context.ALARM_SERVICE);
        widgetAlarmIntent = PendingIntent.getBroadcast(AppUtils.appContext, 1, new Intent(AppUtils.appContext, Deep.class)
            .setAction("com.dv.get.ACTION_WIDGET_UPDATE"), PendingIntent.FLAG_CANCEL_CURRENT);
        if (Build.VERSION.SDK_INT >= 19) {
            widgetAlarm.setExact(AlarmManager.ELAPSED_REALTIME, 
                SystemClock.elapsedRealtime() + 1000, widgetAlarmIntent);        
        } else {
            widgetAlarm.setRepeating(AlarmManager.ELAPSED_REALTIME, 
                SystemClock.elapsedRealtime() + 100, 1000, widgetAlarmIntent);
        }
    }

    public static boolean isYoutubeUrl(final String url) {
        // A plain substring test on the whole URL, so a matching host text inside a query also
        // counts. isVkUrl below works the same way.
        return (url.contains("youtube.com") || url.contains("youtu.be"));
    }

    public static void startServiceAlarm() {
        // Follows the same pattern as startWidgetAlarm, with request code 2 and WAKEUP alarms that
        // wake the device. From API 19 a single exact alarm is set 9 s ahead; otherwise the alarm
        // repeats every 9 s after a first 0.9 s delay.
        if (serviceAlarm != null) return;
        serviceAlarm = (AlarmManager) AppUtils.appContext.getSystemService(Context.ALARM_SERVICE);
        serviceAlarmIntent = PendingIntent.getBroadcast(AppUtils.appContext, 2, new Intent(AppUtils.appContext, Deep.class)
            .setAction("com.dv.get.ACTION_SERVICE_SCHD"), PendingIntent.FLAG_CANCEL_CURRENT);
            if (Build.VERSION.SDK_INT >= 19) {
                serviceAlarm.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, 
                    SystemClock.elapsedRealtime() + 9000, serviceAlarmIntent);
            } else {
            serviceAlarm.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, 
                    SystemClock.elapsedRealtime() + 900, 9000, serviceAlarmIntent);
        }
    }

    public static boolean isVkUrl(final String url) {
        return (url.contains("vk.me") || url.contains("vk.com") || url.contains("vk-cdn.net") 
            || url.contains("userapi.com") || url.contains("vkontakte.ru"));
    }

    public static void cancelServiceAlarm() {
        if (serviceAlarm == null) return;
        serviceAlarm.cancel(serviceAlarmIntent);
        serviceAlarm = null;
        serviceAlarmIntent = null;
    }

    public static boolean containsSeparator(final String name) {
        // This is the same test that extractFileName applies inline.
        return name.length() != 0 && (name.contains(".") || name.contains("-") || name.contains("_") || name.contains(" "));
    }

    public static boolean isUrl(final String link) {
        // Patterns.WEB_URL needs API 8, so older systems accept only the explicit http or https
        // prefixes, which are case-sensitive.
        return (link.startsWith("http://") || link.startsWith("https://") || (Build.VERSION.SDK_INT >= 8 && Patterns.WEB_URL.matcher(link).matches()));
    }

    /**
     * Rebuilt on every call from the current Pref values. The row order is the category index:
     * rows 3, 4 and 5 hold video, music and image, matching the codes in updateItem.
     */
    private static String[][] getExtensionPairs() {
        return new String[][] { 
            { Pref.nameOther, Pref.pathOther }, 
            { Pref.nameArchive, Pref.pathArchive },
            { Pref.nameProgram, Pref.pathProgram },
            { Pref.nameVideo, Pref.pathVideo },
            { Pref.nameMusic, Pref.pathMusic },
            { Pref.nameImage, Pref.pathImage },
            { Pref.nameText, Pref.pathText } }; 
    }

    /**
     * A case-sensitive suffix test, so "PAGE.HTML" is not recognized.
     */
    private static boolean hasWebExtension(final String name) {
        boolean result  = false;
        for (final String webExtension: webExtensions) {
            if (name.endsWith(webExtension)) {
                result = true;
                break;   
            }
        }
        return result;
    }

}
