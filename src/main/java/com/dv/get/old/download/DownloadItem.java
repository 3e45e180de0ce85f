/*
 * Holds the state of one download: its url and file name, progress counters, per-item overrides
 * for connections, threads, speed and user agent, and a SegmentManager for its byte ranges.
 * toRecord and fromRecord turn the item into and out of one text line, with fields split by <l>,
 * segments by <t> and segment fields by <i>. startDownload checks global and per-host limits
 * through LinkList, Pref and HostRules before starting an ItemDownloadThread. The other methods
 * open the file or editor, cancel the item's notification, or remove it from LinkList and
 * LinkDatabase, gated by state and phase.
 */
package com.dv.get.old.download;

import android.app.Notification;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.download.get.old.AEditor;
import com.download.get.old.Back;
import com.download.get.old.AppUtils;
import com.download.get.old.Pref;
import com.download.get.old.R;

import java.util.ArrayList;

public final class DownloadItem implements Comparable {
    public volatile String url;
    public volatile String fileName;
    public volatile String localPath = "";
    public volatile String description = "";
    public volatile int state = 0;
    /**
     * Derived from the file name's extension by setUrlAndName, so it changes whenever the name
     * does.
     */
    public volatile int category = 0;
    public volatile long dbId = -1;
    public volatile long downloadedBytes = 0;
    public volatile long totalBytes = 0;
    public volatile long speedBytes = 0;
    public volatile long elapsedTime = 0;
    public volatile long remainingTime = 0;
    public volatile long existingBytes = 0;
    public volatile int rangeIgnored = 0;
    /**
     * The item's LinkList position, refreshed by toRecord and used by compareTo.
     */
    public volatile int order = 0;
    public volatile int sendReferer = 0;
    public volatile String referer = "";
    public volatile int noRange = 0;
    public volatile String cookie = "";
    public volatile boolean rowColorsApplied = false;
    public volatile boolean finished = false;
    public volatile boolean isWebPage = false;
    public volatile boolean offline = false;
    public volatile long allocatedBytes = 0;
    public volatile int phase = -1;
    public volatile String catsFlag = "";
    public volatile String userAgent = "";
    public volatile int connectionsOverride = 0;
    public volatile int threadsOverride = 0;
    public volatile int speedOverride = 0;
    public volatile String suggestedName = "";
    public volatile String effectiveUrl = "";
    public volatile int retryExponent = 0;
    public volatile int retryCountdown = 0;
    public volatile long lastRetryBytes = 0;
    public Notification.Builder notificationBuilder = null;
    public SegmentManager segments = null;
    /**
     * Taken from the incremented AppUtils.lastItemSerial counter in both constructors and used as
     * the notification id in cancelNotification.
     */
    public volatile int serial;
    public volatile int startMode = 0;
    public volatile ItemDownloadThread worker = null;
    
    
    /**
     * Creates an empty item with a fresh serial; unlike the two-argument constructor it neither
     * adds the item to LinkList nor inserts it in the database.
     */
    public DownloadItem() {
        AppUtils.lastItemSerial = AppUtils.lastItemSerial + 1;
        serial = AppUtils.lastItemSerial;
        segments = new SegmentManager(this);
    }
    
    public DownloadItem(String url, String fileName) {
        // Resets Back.idleTicks to 0 as soon as a new item is created.
        Back.idleTicks = 0;
        AppUtils.lastItemSerial = AppUtils.lastItemSerial + 1;
        serial = AppUtils.lastItemSerial;
        setUrlAndName(url, fileName);
        // segments is created before the item is added to LinkList and queued for an asynchronous
        // database insert, so the item is complete once other code can see it.
        segments = new SegmentManager(this);
        LinkList.addItem(this);
        ArrayList singleList = new ArrayList();
        singleList.add(this);
        LinkDatabase.insertAsync(singleList);
    }
    
    public final synchronized DownloadItem setUrlAndName(String urlValue, String nameValue) {
        this.url = urlValue;
        this.fileName = nameValue;
        this.category = AppUtils.getExtensionIndex(nameValue);
        return this;
    }
    
    public final synchronized String toRecord() {
        // Refreshes order from the current LinkList position first, so the record carries the list
        // order. The 22 fields, 0 to 21, must stay at the indexes fromRecord reads.
        order = LinkList.indexOfItem(this);
        return new StringBuilder()
            .append(url).append("<l>")
            .append(fileName).append("<l>")
            .append(localPath).append("<l>")
            .append(state).append("<l>")
            .append(downloadedBytes).append("<l>")
            .append(totalBytes).append("<l>")
            .append(speedBytes).append("<l>")
            .append(elapsedTime).append("<l>")
            .append(remainingTime).append("<l>")
            .append((Object) segments.serialize()).append("<l>")
            .append(catsFlag).append("<l>")
            .append(userAgent).append("<l>")
            .append(connectionsOverride).append("<l>")
            .append(threadsOverride).append("<l>")
            .append(order).append("<l>")
            .append(description).append("<l>")
            .append(rangeIgnored).append("<l>")
            .append(sendReferer).append("<l>")
            .append(referer).append("<l>")
            .append(noRange).append("<l>")
            .append(cookie).append("<l>")
            .append(speedOverride)
            .toString();
    }
    
    /**
     * Returns false without changing anything when the record has fewer than two fields or an
     * empty url. A bad number throws NumberFormatException, and a record of 2 to 8 fields throws
     * ArrayIndexOutOfBoundsException, out of the method.
     */
    public final synchronized boolean fromRecord(String record) {
        boolean success = true;
        String[] fields = record.split("<l>");
        if ((fields.length > 1) && (fields[0].length() != 0)) {
            setUrlAndName(fields[0], fields[1]);
            localPath = fields[2];
            state = Integer.parseInt(fields[3]);
            downloadedBytes = Long.parseLong(fields[4]);
            totalBytes = Long.parseLong(fields[5]);
            speedBytes = Long.parseLong(fields[6]);
            elapsedTime = Long.parseLong(fields[7]);
            remainingTime = Long.parseLong(fields[8]);
            // A saved running (1) or waiting (3) item loads as 0, so it is not treated as active
            // until startDownload runs again.
            if ((state == 1) || (state == 3)) {
                state = 0;
            }
            // parse segments
            if ((fields.length >= 10) && (fields[9].length() != 0)) {
                // Each segment is state<i>index<i>start<i>position<i>end; segment state 1 is reset
                // to 0 like the item's own state.
                String[] segParts = fields[9].split("<t>");
                int segCount;
                int index = 0;
                for (segCount = segParts.length; index < segCount; ++index) {
                    String[] segFields = segParts[index].split("<i>");
                    Segment segment = new Segment();
                    segment.state = Integer.parseInt(segFields[0]);
                    segment.index = Integer.parseInt(segFields[1]);
                    segment.start = Long.parseLong(segFields[2]);
                    segment.position = Long.parseLong(segFields[3]);
                    segment.end = Long.parseLong(segFields[4]);
                    if (segment.state == 1) {
                        segment.state = 0;
                    }
                    segments.addSegment(segment);
                }
            }
            // parse optional fields
            if (fields.length >= 14) {
                catsFlag = fields[10];
                userAgent = fields[11];
                connectionsOverride = Integer.parseInt(fields[12]);
                threadsOverride = Integer.parseInt(fields[13]);
            }
            if (fields.length >= 15) {
                order = Integer.parseInt(fields[14]);
            }
            if (fields.length >= 16) {
                description = fields[15];
            }
            if (fields.length >= 17) {
                rangeIgnored = Integer.parseInt(fields[16]);
            }
            if (fields.length >= 18) {
                sendReferer = Integer.parseInt(fields[17]);
            }
            if (fields.length >= 19) {
                referer = fields[18];
            }
            if (fields.length >= 20) {
                noRange = Integer.parseInt(fields[19]);
            }
            if (fields.length >= 21) {
                cookie = fields[20];
            }
            if (fields.length >= 22) {
                speedOverride = Integer.parseInt(fields[21]);
            }
        } else {
            success = false;
        }
        return success;
    }
    
    public final synchronized void openFile() {
        // phase 15 is moved to 17, and the file is opened only when phase is -1.
        if (phase == 15) {
            phase = 17;
        }
        if (phase == -1) {
            try {
                MimeTypeMap typeMap = MimeTypeMap.getSingleton();
                Intent intent = new Intent("android.intent.action.VIEW");
                // With no dot, lastIndexOf gives -1 and the whole path is used as the extension;
                // an unknown extension gives a null MIME type.
                int extPos = localPath.lastIndexOf(".");
                String extension = localPath.substring(extPos + 1);
                String mimeType = typeMap.getMimeTypeFromExtension(extension);
                intent.setDataAndType(Uri.parse("file://" + localPath), mimeType);
                // startActivity needs Intent.FLAG_ACTIVITY_NEW_TASK when called from
                // an application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppUtils.appContext.startActivity(intent);
            } catch (Throwable t) {
                String msg = AppUtils.getResString(R.string.act38) + " " + fileName;
                // Any failure, such as no app able to view the file, posts a message naming the
                // file instead of throwing.
                AppUtils.postText(msg, true);
            }
        }
    }
    
    public final synchronized boolean startDownload() {
        if (phase == 15) {
            phase = 17;
        }
        if (phase == -1) {
            // Refuses and marks the item waiting (3) when the count of items in state 1 has
            // reached Pref.getDownLoads(), or when LinkList.countByHost for this host has reached
            // HostRules.resolveConnections. For example, with a limit of 3 and three items already
            // in state 1, this item becomes 3 and false is returned.
            if ((LinkList.countByState(1) >= Pref.getDownLoads()) || (LinkList.countByHost(AppUtils.getHost(url)) >= HostRules.resolveConnections(this))) {
                state = 3;
                return false;
            }
            state = 1;
            new ItemDownloadThread(this).start();
            return true;
        }
        return false;
    }
    
    @Override
    public final int compareTo(Object other) {
        // Orders by order ascending; an argument that is not a DownloadItem throws
        // ClassCastException.
        return order > ((DownloadItem) other).order ? 1 : order < ((DownloadItem) other).order ? -1 : 0;
    }
    
    public final synchronized boolean openInEditor() {
        // Allowed only at phase -1 and when the item is neither running (1) nor waiting (3); the
        // editor receives the item's LinkList index as the "pos" extra.
        if ((phase == -1) && (state != 1) && (state != 3)) {
            Intent intent = new Intent(AppUtils.appContext, AEditor.class);
            int position = LinkList.indexOfItem(this);
            intent.putExtra("pos", position);
            AppUtils.startIntentThread(intent);
            return true;
        }
        return false;
    }
    
    public final synchronized void cancelNotification() {
        try {
            AppUtils.initNotification();
            // Failures from the notification manager are ignored; the builder is cleared either
            // way.
            AppUtils.notificationManager.cancel(serial);
        } catch (Throwable ignored) {
        }
        notificationBuilder = null;
    }
    
    public final synchronized void stopAndReset() {
        cancelNotification();
        if ((state == 1) || (state == 3)) {
            state = 0;
        }
        if (phase == 15) {
            phase = 17;
        }
        // Takes the item out of LinkList only; the stored record stays until removeFromQueue also
        // deletes it.
        LinkList.removeItem(this);
    }
    
    public final synchronized void removeFromQueue() {
        stopAndReset();
        ArrayList singleList = new ArrayList();
        singleList.add(this);
        // The database delete runs asynchronously after the in-memory removal.
        LinkDatabase.deleteAsync(singleList);
    }
    
    public final void saveState() {
        ArrayList singleList = new ArrayList();
        singleList.add(this);
        // Calls LinkDatabase.saveLinks on the calling thread rather than starting one, unlike the
        // Async calls above.
        LinkDatabase.saveLinks(singleList);
    }
    
    public final void scanFile() {
        try {
            // Asks the media scanner to index localPath; errors are ignored.
            AppUtils.appContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + localPath)));
        } catch (Throwable ignored) {
        }
    }
}
