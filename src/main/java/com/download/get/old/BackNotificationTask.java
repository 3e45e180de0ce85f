/*
 * Runs the background service's once-a-second loop on a worker thread and refreshes its screen
 * overlay and status notification on the main thread. runServiceLoop sleeps one second per tick,
 * publishes progress, saves links on a schedule, counts idle time toward stopping the service, and
 * watches the clipboard for new download links. Each publishProgress call makes AsyncTask run
 * onProgressUpdate, which draws up to three downloads in the overlay and builds the notification.
 * The counters on Back and the fields here are shared by every tick.
 */
package com.download.get.old;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.dv.get.old.download.DownloadItem;
import com.dv.get.old.download.LinkDatabase;
import com.dv.get.old.download.LinkList;

import java.util.ArrayList;
import java.util.Date;

public final class BackNotificationTask extends AsyncTask {

    public BackNotificationTask(final Back backgroundService) {
        super();
        this.service = backgroundService;
    }

    final Back service;
    /**
     * One reused buffer holds both the overlay row text and the notification text, and it is
     * cleared with setLength(0) before each use.
     */
    StringBuilder text;
    String title;
    /**
     * This is the download shown by the notification in the current tick, or null when none was
     * picked.
     */
    DownloadItem currentTask;
    /**
     * unfinishedCount and finishedCount hold the sizes of the type-0 and type-1 lists, and
     * downloadingCount becomes the notification number.
     */
    int finishedCount;
    int downloadingCount;
    int unfinishedCount;
    /**
     * This row counter is shared by the overlay loops and the notification cycling, and each loop
     * resets it before use.
     */
    int rowIndex;

    {
        text = new StringBuilder();
    }

    private Void runServiceLoop() {
        // Counters on Back are reset so the saving, idle and notification cycles all start from
        // zero.
        Back.saveRounds = 0;
        Back.saveTicks = 0;
        Back.cycleTick = 0;
        Back.cycleItem = 0;
        Back.idleTicks = 0;
        // lastClip holds clipboard text already seen, and it starts as the current clip, so text
        // present at startup is never taken as a new link.
        String lastClip = "";
        if (Back.clipboardManager != null) {
            try {
                if (Back.clipboardManager.hasText()) {
                    final CharSequence clip = Back.clipboardManager.getText();
                    if (clip != null) {
                        lastClip = clip.toString();
                    }
                }
            } catch (Throwable squish) {
                // Any failure while reading the clipboard sets the manager to null, which turns
                // clipboard watching off for the rest of the loop.
                Back.clipboardManager = null;
            }
        }
        // The loop runs until Main.listLoaded turns false, the task is cancelled, or the sleep is
        // interrupted.
        while (Main.listLoaded && !isCancelled()) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException squish) {
                break;
            }
            // Each tick queues one onProgressUpdate call on the main thread after the one-second
            // sleep.
            publishProgress();
            // saveTicks counts ticks to 9 and saveRounds counts those rounds to 3, so every
            // 9th tick saves only the downloading links and every 27th tick saves a copy of all
            // items instead.
            if (++Back.saveTicks == 9) {
                Back.saveTicks = 0;
                if (++Back.saveRounds == 3) {
                    Back.saveRounds = 0;
                    LinkDatabase.saveLinks(LinkList.copyItems());
                } else {
                    LinkDatabase.saveLinks(LinkList.listDownloading());
                }
            }
            // Idle shutdown is off when servStop is 0 or a schedule is active. A tick is idle when
            // the main screen is inactive and countByState(1) is 0. For example, servStop 2 allows
            // 120 idle ticks, about two minutes, before listLoaded is cleared.
            if (Pref.servStop != 0 && !Pref.schdFlag) {
                if (!Main.active && LinkList.countByState(1) == 0) {
                    if (++Back.idleTicks >= Pref.servStop * 60) {
                        Main.listLoaded = false;
                    }
                } else {
                    Back.idleTicks = 0;
                }
            }
            if (Pref.intrFlag && Back.clipboardManager != null) {
                try {
                    if (Back.clipboardManager.hasText()) {
                        final CharSequence clip = Back.clipboardManager.getText();
                        // Clips shorter than 7 characters are ignored.
                        if (clip != null && clip.length() >= 7) {
                            final String copied = clip.toString();
                            /** only react to clipboard text not handled before */
                            if (copied.compareToIgnoreCase(lastClip) != 0) {
                                // When a link is found, the clipboard is set to this same value,
                                // so later ticks read exactly lastClip and do not handle it again.
                                lastClip = copied + " ";
                                String link = copied.replace("\r", "");
                                // Only the first line is kept when a newline comes after the first
                                // character, and a clip that starts with a newline is kept whole.
                                final int lineIndex = link.indexOf("\n");
                                if (lineIndex > 0) {
                                    link = link.substring(0, lineIndex).trim();
                                }
                                // The first line must pass isUrl, and the file name extracted from
                                // it must give a nonzero extension index.
                                if (AppUtils.isUrl(link)
                                    && AppUtils.getExtensionIndex(
                                    AppUtils.extractFileName(link)) != 0) {
                                    Back.clipboardManager.setText(lastClip);
                                    // The editor is opened with the link only when neither the
                                    // main screen nor AEditor is showing.
                                    if (!Main.active && !AEditor.resumed) {
                                        final Intent intent = new Intent(
                                            AppUtils.appContext, AEditor.class);
                                        intent.putExtra(Intent.EXTRA_TEXT
                                            , link);
                                        AppUtils.startIntentThread(intent);
                                    }
                                }
                            }
                        }
                    }
                } catch (Throwable squish) {
                    Back.clipboardManager = null;
                }
            }
        }
        // The service stops itself only when listLoaded is false at exit, so an interrupted sleep
        // or a cancellation with the list still loaded leaves it running.
        if (!Main.listLoaded) {
            service.stopSelf();
        }
        return null;
    }

    @Override
    protected final Object doInBackground(final Object... args) {
        return runServiceLoop();
    }

    @Override
    protected final void onProgressUpdate(final Object... args) {
        // The overlay part runs only when the overlay is enabled and its view exists.
        if (Pref.topWindowFlag && Back.overlayView != null) {
            // While overlayShown is false, initOverlay runs and the view is added to the window
            // manager.
            if (Back.overlayShown == false) {
                Back.initOverlay();
                Back.windowManager.addView(Back.overlayView, Back.overlayParams);
            }
            // overlayReady marks that the three rows carry the current preference sizes and
            // colors, and this setup runs once until the flag is cleared.
            if (Back.overlayReady == false) {
                Back.overlayReady = true;
                for (rowIndex = 0; rowIndex < 3; ++rowIndex) {
                    Back.overlayTexts[rowIndex].setWidth(Pref.overlayWidth);
                    Back.overlayTexts[rowIndex].setTextSize(Pref.topwSize);
                    Back.overlayTexts[rowIndex].setTextColor(Pref.topwTextColor);
                    // Each row gets a bitmap one pixel high and as wide as the overlay, drawn
                    // through its canvas and stretched over the row by FIT_XY.
                    Back.overlayBitmaps[rowIndex] = Bitmap.createBitmap(
                        Pref.overlayWidth, 1, Bitmap.Config.ARGB_8888);
                    Back.overlayCanvases[rowIndex] = new Canvas(
                        Back.overlayBitmaps[rowIndex]);
                    Back.overlayIcons[rowIndex].setMaxWidth(Pref.overlayWidth);
                    Back.overlayIcons[rowIndex].setMinimumWidth(Pref.overlayWidth);
                    Back.overlayIcons[rowIndex].setScaleType(ImageView.ScaleType.FIT_XY);
                    Back.fillPaint.setColor(Pref.topwBackColor);
                    Back.progressPaint.setColor(Pref.topwProgColor);
                }
                // Gravity joins a horizontal and a vertical side, so overlayHorizontal 1 with
                // overlayVertical 0 gives RIGHT | TOP.
                Back.overlayParams.gravity = Pref.topwHori == 0
                    ? Gravity.LEFT : Gravity.RIGHT;
                Back.overlayParams.gravity |= Pref.topwVert == 0
                    ? Gravity.TOP : Gravity.BOTTOM;
                // Alpha is stored as a percentage, so 80 becomes 0.8.
                Back.overlayParams.alpha = (float)Pref.topwAlpha / 100;
                Back.overlayParams.x = Pref.topwX;
                Back.overlayParams.y = Pref.topwY;
                Back.windowManager.updateViewLayout(Back.overlayView, Back.overlayParams);
            }
            rowIndex = 0;
            // At most three rows are filled, one per downloading item, in list order.
            for (final DownloadItem item : (ArrayList<DownloadItem>) LinkList.listDownloading()) {
                // A missing bitmap or canvas clears overlayReady so the next tick rebuilds the
                // rows, and resetting rowIndex hides the overlay for this tick.
                if (Back.overlayBitmaps[rowIndex] == null
                    || Back.overlayCanvases[rowIndex] == null) {
                    Back.overlayReady = false;
                    rowIndex = 0;
                    break;
                }
                text.setLength(0);
                // The whole bar is painted in the fill color first, and the progress part is then
                // painted over it in the progress color.
                Back.overlayCanvases[rowIndex].drawRect(0, 0
                    , Pref.overlayWidth - 1, 1, Back.fillPaint);
                // Details and progress appear only for phase -1, and items in other phases show
                // just their file name.
                if (item.phase == -1) {
                    if (Pref.topWino1 && item.totalBytes != 0) {
                        try {
                            text.append(" ");
                            text.append(AppUtils.getPercent(item));
                            text.append("%");
                        } catch (Throwable squish) {}
                    }
                    if (Pref.topWino2) {
                        text.append(" ");
                        text.append(AppUtils.formatSize(item.segments.downloadedBytes()));
                    }
                    if (Pref.topWino3 && item.totalBytes != 0) {
                        // When both sizes are shown, the total joins the downloaded size with a
                        // slash, and otherwise it gets its own leading space.
                        text.append(Pref.topWino2 ? "/" : " ");
                        text.append(AppUtils.formatSize(item.totalBytes));
                    }
                    if (Pref.topWino4) {
                        text.append(" ");
                        text.append(AppUtils.formatSpeed(item.speedBytes));
                    }
                    if (Pref.topWino5) {
                        text.append(" ");
                        text.append(AppUtils.formatDuration(item.elapsedTime));
                    }
                    if (Pref.topWino6 && item.totalBytes != 0) {
                        text.append(Pref.topWino5 ? "/" : " ");
                        text.append(AppUtils.formatDuration(item.remainingTime));
                    }
                    // The bar end scales with downloaded over total bytes, so overlayWidth 201
                    // with 50 of 200 bytes done ends the bar at x = 50.
                    if (item.totalBytes != 0) {
                        try {
                            Back.overlayCanvases[rowIndex].drawRect(0, 0
                                , (Pref.overlayWidth - 1) * item.downloadedBytes / item.totalBytes
                                , 1, Back.progressPaint);
                        } catch (Throwable squish) {}
                    }
                }
                Back.overlayIcons[rowIndex].setMinimumHeight(Pref.topwHeight);
                Back.overlayIcons[rowIndex].setMaxHeight(Pref.topwHeight);
                Back.overlayIcons[rowIndex].setImageBitmap(Back.overlayBitmaps[rowIndex]);
                Back.overlayTexts[rowIndex].setHeight(Pref.topwHeight);
                text.append(" ");
                text.append(item.fileName);
                Back.overlayTexts[rowIndex].setText(text);
                ++rowIndex;
                if (rowIndex == 3) {
                    break;
                }
            }
            // Unused rows are emptied and collapsed. The overlay is visible only when at least one
            // row was filled and either the main screen is inactive or drawerClosed is false.
            if (rowIndex != 0 && (!Main.active || !Main.drawerClosed)) {
                while (rowIndex != 3) {
                    Back.overlayTexts[rowIndex].setText(null);
                    Back.overlayTexts[rowIndex].setHeight(0);
                    Back.overlayIcons[rowIndex].setMaxHeight(0);
                    Back.overlayIcons[rowIndex].setMinimumHeight(0);
                    Back.overlayIcons[rowIndex].setImageBitmap(null);
                    ++rowIndex;
                }
                Back.overlayView.setVisibility(View.VISIBLE);
            } else {
                Back.overlayView.setVisibility(View.GONE);
            }
        } else if (!Back.overlayReady && Back.overlayView != null) {
            Back.overlayReady = true;
            Back.overlayView.setVisibility(View.GONE);
        }
        // The notification part builds the title, text, number and progress for the ongoing
        // notification.
        if (Pref.servFlag && Back.notificationBuilder != null) {
            currentTask = null;
            text.setLength(0);
            // Each tick starts from the fixed title and from downloadingCount as the number of
            // items in state 1.
            title = Back.notificationTitle.substring(0);
            downloadingCount = LinkList.countByState(1);
            // While a schedule is active, the text shows the current time and the schedule start
            // and stop, and cycleTick 5 with cycleItem 0 makes the next cycling tick begin at the first
            // item.
            if (Pref.schdFlag) {
                Back.cycleTick = 5;
                Back.cycleItem = 0;
                text.append(AppUtils.timeFormat.format(new Date()));
                text.append("  |  ");
                text.append(Pref.schdStart);
                text.append("  |  ");
                text.append(Pref.schdStop);
            } else if (Pref.noteFlag || downloadingCount == 0) {
                Back.cycleTick = 5;
                Back.cycleItem = 0;
                downloadingCount = 0;
                unfinishedCount = LinkList.listByType(0).size();
                finishedCount = LinkList.listByType(1).size();
                if (unfinishedCount == 0 && finishedCount == 0) {
                    text.append(Back.notificationText);
                }
                if (unfinishedCount != 0) {
                    text.append(AppUtils.getResString(R.string.s3021) + ": " + unfinishedCount);
                }
                if (finishedCount != 0) {
                    if (unfinishedCount != 0) {
                        text.append("  |  ");
                    }
                    text.append(AppUtils.getResString(R.string.s3022) + ": " + finishedCount);
                }
            } else {
                /** cycle through the first downloads, a few ticks each */
                ++Back.cycleTick;
                // cycleTick counts from 1 to 5 for one item, and when it passes 5, cycleItem moves
                // to the next item, so each item stays for five ticks. Starting from cycleTick 5 and
                // cycleItem 0, the first tick gives cycleTick 1 and cycleItem 1.
                if (Back.cycleTick > 5) {
                    Back.cycleTick = 1;
                    ++Back.cycleItem;
                }
                // cycleItem wraps to 1 after passing downloadingCount or the fifth item, so with
                // downloadingCount 2 the shown items go 1, 2, 1, 2.
                if (Back.cycleItem > Math.min(downloadingCount, 5)) {
                    Back.cycleItem = 1;
                }
                rowIndex = 0;
                // This walks the downloading items, numbered from 1, until it reaches the one
                // equal to cycleItem, and scanning stops at the fifth item.
                for (final DownloadItem item : (ArrayList<DownloadItem>) LinkList.listDownloading()) {
                    ++rowIndex;
                    if (rowIndex != Back.cycleItem) {
                        if (rowIndex != 5) {
                            continue;
                        }
                        break;
                    }
                    currentTask = item;
                    title = item.fileName;
                    // When more than one item is counted, the title gets its number, as in "2.
                    // name".
                    if (downloadingCount != 1) {
                        title = rowIndex + ". " + title;
                    }
                    if (item.phase == -1) {
                        // A running item in phase -1 shows an indeterminate bar and a resource
                        // string instead of its details.
                        if (item.offline) {
                            Back.notificationBuilder.setProgress(0, 0, true);
                            text.append(AppUtils.getResString(R.string.mobile_disconnect1));
                            break;
                        }
                        if (item.totalBytes == 0) {
                            Back.notificationBuilder.setProgress(0, 0, true);
                        } else {
                            // Sizes are passed in units of 1024 bytes so they fit an int: 3 GB,
                            // which is 3,221,225,472 bytes, becomes 3,145,728.
                            Back.notificationBuilder.setProgress(
                                (int)(currentTask.totalBytes / 1024)
                                , (int)(currentTask.downloadedBytes / 1024), false);
                        }
                        // Each detail is appended after a separator five characters long.
                        if (Pref.noteWino1 && item.totalBytes != 0) {
                            try {
                                text.append("  |  ");
                                text.append(AppUtils.getPercent(item));
                                text.append("%");
                            } catch (Throwable squish) {}
                        }
                        if (Pref.noteWino2) {
                            try {
                                text.append("  |  ");
                                text.append(AppUtils.formatSize(item.segments.downloadedBytes()));
                            } catch (Throwable squish) {}
                        }
                        if (Pref.noteWino3 && item.totalBytes != 0) {
                            try {
                                text.append(Pref.noteWino2 ? "/" : "  |  ");
                                text.append(AppUtils.formatSize(item.totalBytes));
                            } catch (Throwable squish) {}
                        }
                        if (Pref.noteWino4) {
                            try {
                                text.append("  |  ");
                                text.append(AppUtils.formatSpeed(item.speedBytes));
                            } catch (Throwable squish) {}
                        }
                        if (Pref.noteWino5) {
                            try {
                                text.append("  |  ");
                                text.append(AppUtils.formatDuration(item.elapsedTime));
                            } catch (Throwable squish) {}
                        }
                        if (Pref.noteWino6 && item.totalBytes != 0) {
                            try {
                                text.append(Pref.noteWino5 ? "/" : "  |  ");
                                text.append(AppUtils.formatDuration(item.remainingTime));
                            } catch (Throwable squish) {}
                        }
                        // This removes the leading five-character separator. A slash joiner is
                        // appended only after the part it joins, so the text always begins with a
                        // bar, and on empty text the delete removes nothing.
                        text.delete(0, 5);
                        break;
                    }
                    // Phase 10 picks between two resource strings by the offline flag, phase 11
                    // shows a fixed string, and phase 18 puts item.retryCountdown between two strings.
                    if (item.phase == 10) {
                        Back.notificationBuilder.setProgress(0, 0, true);
                        text.append(AppUtils.getResString(item.offline
                            ? R.string.mobile_disconnect1 : R.string.mobile_disconnect2));
                        break;
                    }
                    if (item.phase == 11) {
                        Back.notificationBuilder.setProgress(0, 0, true);
                        text.append(AppUtils.getResString(R.string.allocating));
                        break;
                    }
                    if (item.phase == 18) {
                        Back.notificationBuilder.setProgress(0, 0, true);
                        text.append(AppUtils.getResString(R.string.waiting));
                        text.append(" ");
                        text.append(item.retryCountdown);
                        text.append(" ");
                        text.append(AppUtils.getResString(R.string.seconds));
                    }
                    break;
                }
            }
            // The badge number is downloadingCount, which the summary branch sets to 0.
            Back.notificationBuilder.setContentTitle(title).setContentText(text)
                .setNumber(downloadingCount);
            // setProgress(0, 0, false) removes the bar in the summary, schedule and no-item cases.
            if (downloadingCount == 0 || Pref.noteFlag || Pref.schdFlag) {
                Back.notificationBuilder.setProgress(0, 0, false);
            }
            // The notification is posted only while Back.isRunning, and any failure while building
            // or posting it is ignored until the next tick.
            if (Back.isRunning) {
                try {
                    AppUtils.initNotification();
                    AppUtils.notificationManager.notify(AppUtils.serviceNotificationId
                        , Back.notificationBuilder.getNotification());
                } catch (Throwable squish) {}
            }
        }
    }
}
