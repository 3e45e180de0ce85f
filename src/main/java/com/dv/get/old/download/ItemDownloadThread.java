/*
 * Runs one download item on its own thread, from opening the target file to the final
 * notification. It takes Wi-Fi and wake locks, opens the file, may probe the size and preallocate
 * the file, then starts DownloadThread workers for the item's segments and polls once per second.
 * Each poll sums segment progress through SegmentManager, derives speed and remaining time,
 * rebalances segments, waits while offline, retries failed downloads with growing pauses and
 * refreshes the status notification. writeSegment writes a buffer at a segment's position and
 * locks the shared RandomAccessFile while it does so. On a normal exit it saves state, reports
 * success or failure, runs the after-download actions and starts the next ready item.
 */
package com.dv.get.old.download;

import android.app.Notification;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;

import com.download.get.old.AEditor;
import com.download.get.old.ANote;
import com.download.get.old.Back;
import com.download.get.old.AppUtils;
import com.download.get.old.Main;
import com.download.get.old.Pref;
import com.download.get.old.R;
import com.download.get.old.ViewTag;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;

/**
 * One per DownloadItem. Task definition, object URL, target file.
 */
public final class ItemDownloadThread extends Thread {
	
	private File targetDir;
	private File targetFile;
	public RandomAccessFile file;
	/**
	 * Static, so it is shared by all item threads; it is cleared after the no-network warning is
	 * posted and never set again here, so that warning appears at most once.
	 */
	private static boolean wifiWarnPending = true;
	/**
	 * Cached builder reused by the phase-18 and active branches, so repeated updates change the
	 * same notification; the failed, complete, phase-10 and phase-11 branches build a fresh one
	 * each time.
	 */
	private Notification.Builder notification;
	private PowerManager.WakeLock wakeLock;
	private WifiManager.WifiLock wifiLock;
	/**
	 * Set just before the first notification and used as its "when" time by createNotification.
	 */
	private long startTime;
	/**
	 * Reused text buffer, emptied at the start of each notification update.
	 */
	private StringBuilder statusText = new StringBuilder();
	private DownloadItem task;
	
	public ViewTag bigSizeNote = new ViewTag(1);
	public ViewTag badLinkNote = new ViewTag(2);
	public ViewTag smartDlNote = new ViewTag(5);
	
	/**
	 * Sets task.worker to this thread, linking the item and its worker both ways.
	 */
	public ItemDownloadThread(DownloadItem task) {
		this.task = task;		
		task.worker = this;
	}
	
	/**
	 * Returns a builder stamped with startTime, the given icon, the app's content intent and
	 * alert-once, or null if any step throws; every caller checks for null before using it.
	 */
	private Notification.Builder createNotification(int iconId) {
		Notification.Builder builder = null;
		try {
			AppUtils.initNotification();
			Notification.Builder notific = new Notification.Builder(AppUtils.appContext);
			notific.setWhen(startTime);
			notific.setSmallIcon(iconId);
			notific.setContentIntent(AppUtils.notificationIntent);
			notific.setOnlyAlertOnce(true);
			builder = notific;
		} catch (Throwable tr) {
			// ignore
		}
		return builder;
	}
	
	private void updateNotification() {
		// Posts nothing unless notifications are enabled and the two scheduler flags are not both
		// set.
		if (Pref.noteFlag && !(Pref.schdFlag && Pref.schdMode)) {
			int iconId = Build.VERSION.SDK_INT >= 19 ? R.drawable.stat_download_indicator2 : R.drawable.stat_download_indicator;
			
			// The first call, and any call after the builder was dropped, creates it and stores it
			// in both fields.
			if (task.notificationBuilder == null) {
				notification = createNotification(iconId);
				task.notificationBuilder = notification;
			}			
			// While Main.active and Main.drawerClosed are both set, the builder is dropped and
			// this call posts nothing; the next call creates it again.
			if (Main.active && Main.drawerClosed) task.notificationBuilder = null;
			if (task.notificationBuilder != null) {
				statusText.setLength(0);
			
				// Branches are tested in this order: failed, complete, phase 10, 11, 18, then
				// active; so a phase value wins over the active state.
				if (task.state == Segment.STATE_FAILED) {
					task.notificationBuilder = createNotification(Build.VERSION.SDK_INT >= 19 ? R.drawable.stat_download_stopped2d : R.drawable.stat_download_stopped);
					if (task.notificationBuilder != null) {
						task.notificationBuilder.setWhen(System.currentTimeMillis());
						task.notificationBuilder.setDefaults(Notification.DEFAULT_LIGHTS);
					}
					statusText.append(task.description);
				} else if (task.state == Segment.STATE_COMPLETE) {
					task.notificationBuilder = createNotification(Build.VERSION.SDK_INT >= 19 ? R.drawable.stat_download_done2d : R.drawable.stat_download_done);
					if (task.notificationBuilder != null) {
						task.notificationBuilder.setWhen(System.currentTimeMillis());
						task.notificationBuilder.setContentIntent(AppUtils.createDownloadIntent("ACTN_OPEN", task.fileName));
						try {
							task.notificationBuilder.setDefaults(Notification.DEFAULT_LIGHTS);
							task.notificationBuilder.setAutoCancel(true);
						} catch (Throwable tr) {
							// ignore
						}
					}
					if (Pref.noteWino2 || Pref.noteWino3) {
						statusText.append("  |  ");
						statusText.append(AppUtils.formatSize((task.totalBytes != 0) ? task.totalBytes : task.segments.downloadedBytes()));
					}
					if (Pref.noteWino4) {
						statusText.append("  |  ");
						statusText.append(AppUtils.formatSpeed(task.speedBytes));
					}
					if (Pref.noteWino5 || Pref.noteWino6) {
						statusText.append("  |  ");
						statusText.append(AppUtils.formatDuration(task.elapsedTime));
					}
					// Every part begins with the five-character separator "  |  ", so removing the
					// first five characters drops the leading one: "  |  S  |  V" becomes "S  |
					// V".
					statusText.delete(0, 5);
				} else if (task.phase == 10) {
					// waiting for the size probe
					task.notificationBuilder = createNotification(Build.VERSION.SDK_INT >= 19 ? R.drawable.stat_download_pending2d : R.drawable.stat_download_pending);
					if (task.notificationBuilder != null) {
						task.notificationBuilder.setOngoing(true);
						task.notificationBuilder.setProgress(0, 0, true);
					}
					statusText.append(AppUtils.getResString(task.offline ? R.string.mobile_disconnect1 : R.string.mobile_disconnect2));
				} else if (task.phase == 11) {
					// preallocating the target file
					task.notificationBuilder = createNotification(Build.VERSION.SDK_INT >= 19 ? R.drawable.stat_download2c : R.drawable.stat_download);
					if (task.notificationBuilder != null) {
						task.notificationBuilder.setOngoing(true);
						task.notificationBuilder.setProgress(0, 0, true);
					}
					statusText.append(AppUtils.getResString(R.string.allocating));
				} else if (task.phase == 18) {
					// countdown before an automatic retry
					if (notification == null) {
						notification = createNotification(iconId);
					}
					task.notificationBuilder = notification;
					if (task.notificationBuilder != null) {
						task.notificationBuilder.setOngoing(true);
						task.notificationBuilder.setProgress(0, 0, true);
					}
					statusText.append(AppUtils.getResString(R.string.waiting));
					statusText.append(" ");
					statusText.append(task.retryCountdown);
					statusText.append(" ");
					statusText.append(AppUtils.getResString(R.string.seconds));
				} else if (task.state == Segment.STATE_ACTIVE) {
					// Download in Progress: 1.
					if (notification == null) {
						notification = createNotification(iconId);
					}
					task.notificationBuilder = notification;
					// While there is no connection an indeterminate bar
					// with the disconnect text is shown.
					if (task.offline) {
						if (task.notificationBuilder != null) {
							task.notificationBuilder.setOngoing(true);
							task.notificationBuilder.setProgress(0, 0, true);
						}
						statusText.append(AppUtils.getResString(R.string.mobile_disconnect1));
					} else {
						// Progress Bar
						if (task.notificationBuilder != null) {
							task.notificationBuilder.setOngoing(true);
							if (task.totalBytes == 0) {
								task.notificationBuilder.setProgress(0, 0, true);
							} else {
								try {
									// try for old platforms
									task.notificationBuilder.setProgress((int)(task.totalBytes / 1024), (int)(task.downloadedBytes / 1024), false);
								} catch (Throwable tr) {
									// ignore
								}
							}
						}
						// Progress Text
						if (Pref.noteWino1 && task.totalBytes != 0) {
							try {
								statusText.append("  |  ");
								statusText.append(AppUtils.getPercent(task));
								statusText.append("%");
							} catch (Throwable tr) {
								//ignore
							}
						}
						if (Pref.noteWino2) {
							statusText.append("  |  ");
							statusText.append(AppUtils.formatSize(task.segments.downloadedBytes()));
						}
						if (Pref.noteWino3 && task.totalBytes != 0) {
							// When the downloaded size is shown too, the total follows it after a
							// slash, giving "downloaded/total".
							statusText.append(Pref.noteWino2 ? "/" : "  |  ");
							statusText.append(AppUtils.formatSize(task.totalBytes));
						}
						if (Pref.noteWino4) {
							statusText.append("  |  ");
							statusText.append(AppUtils.formatSpeed(task.speedBytes));
						}
						if (Pref.noteWino5) {
							statusText.append("  |  ");
							statusText.append(AppUtils.formatDuration(task.elapsedTime));
						}
						if (Pref.noteWino6 && task.totalBytes != 0) {
							// Like the size pair, elapsed and remaining time are joined by a slash
							// when both are shown.
							statusText.append(Pref.noteWino5 ? "/" : "  |  ");
							// remainingTime is the estimated remaining
							// milliseconds computed in the poll loop.
							statusText.append(AppUtils.formatDuration(task.remainingTime));
						}
						statusText.delete(0, 5);
					}
				}
				// Update
				if (Back.isRunning && task.notificationBuilder != null) {
					try {
						AppUtils.initNotification();
						task.notificationBuilder.setContentTitle(task.fileName).setContentText(statusText);
						// The item's serial is the notification id, so each item has one
						// notification and later calls replace it.
						AppUtils.notificationManager.notify(task.serial, task.notificationBuilder.getNotification());
					} catch (Throwable tr) {
						// ignore
					}
				}
			}
		}
	}
	
	/**
	 * Releases whichever locks were acquired; a lock whose acquisition failed is null and skipped.
	 * It is called on every path out of run.
	 */
	private void releaseLocks() {
		if (wifiLock != null) {
			try {
				wifiLock.release();
			} catch (Throwable tr) {
				// ignore
			}
		}
		if (wakeLock != null) {
			try {
				wakeLock.release();
			} catch (Throwable tr) {
				// ignore
			}
		}
	}
	
	private void closeFile() {
		try {
			file.close();
		} catch (Throwable tr) {
			// ignore
		}
		// Setting the field to null matters: run tests file != null to decide whether the download
		// can go on.
		file = null;
	}
	
	/**
	 * Seek and write happen under a lock on the shared file, so concurrent writes for different
	 * segments cannot interleave their seek and write. On an I/O error it returns false and leaves
	 * position unchanged.
	 */
	public final boolean writeSegment(Segment segment, byte[] buffer, int byteCount) {
		try {
			synchronized (file) {
				file.seek(segment.position);
				file.write(buffer, 0, byteCount);
			}
		} catch (Throwable tr) {
			return false;
		}

		segment.position += byteCount;
 		// end is inclusive and -1 means open-ended. Example: end 999, position 990, 20 bytes
 		// written gives position 1010; 1009 ≥ 999, so position is clamped to 999 and the segment
 		// becomes complete.
 		if (segment.end != -1 && segment.position - 1 >= segment.end) {
			segment.position = segment.end;
			segment.state = Segment.STATE_COMPLETE;
			task.description = AppUtils.getResString(R.string.download_completed);
		}
		return true;
	}

	@Override
	public final void run() {
		
		// A failed acquisition leaves the lock field null, so releaseLocks skips it.
		try {
			WifiManager wm = (WifiManager)AppUtils.appContext.getSystemService(Context.WIFI_SERVICE);
			int lockMode = Build.VERSION.SDK_INT >= 14 ? WifiManager.WIFI_MODE_FULL_HIGH_PERF : WifiManager.WIFI_MODE_FULL;
			wifiLock = wm.createWifiLock(lockMode , "" + task.serial);
			wifiLock.acquire();
		} catch (Throwable e) {
			wifiLock = null;
		}
		
		// wake
		try {
			PowerManager pm = (PowerManager)AppUtils.appContext.getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "" + task.serial);
			wakeLock.acquire();
		} catch (Throwable e) {
			wakeLock = null;
		}

		// Without a URL or file name the item goes back to new and the thread exits without
		// touching any file.
		if (task.url == null || task.fileName == null || task.url.length() == 0 || task.fileName.length() == 0) {
			task.state = Segment.STATE_NEW;
			releaseLocks();
			return;
		}

		task.description = "";
		task.rangeIgnored = 0;
		task.isWebPage = false;
		task.notificationBuilder = null;

		// Finished?
		if (task.finished) {
			// For an item already finished, one DownloadThread runs on this thread, through run
			// rather than start, over the range 0..255 with the item's current state. The editor
			// is then refreshed if it shows this item.
			Segment s = new Segment();
			s.state = task.state;
			s.index = 0;
			s.start = 0;
			s.position = 0;
			s.end = 255;
			new DownloadThread(task, this, s).run();
			if (AEditor.resumed && AEditor.currentItem == task) AEditor.refreshOnUiThread();
			releaseLocks();
			return;
		}

		// Open output file
		targetDir = new File(HostRules.getFolder(task));
		targetDir.mkdirs();
		String name = AppUtils.sanitizeFileName(task.fileName.trim());
		if (task.fileName.compareTo(name) != 0) {
			task.fileName = name.substring(0);
		}
		targetFile = new File(targetDir, task.fileName);
		task.localPath = targetFile.getAbsolutePath();
		task.existingBytes = targetFile.length();
		file = null;
		boolean renamed = false;
		// Runs at most twice: once with the sanitized name and, if opening fails, once more with a
		// simplified name. If the item is not active, the loop is skipped, file stays null and
		// everything up to saveState is bypassed.
		while (task.state == Segment.STATE_ACTIVE) {
			try {
				file = new RandomAccessFile(targetFile, "rw");
				// The second attempt succeeded, so the item's name, path and existing size now
				// follow the simplified name.
				if (renamed && file != null) {
					task.fileName = name.substring(0);
					task.localPath = targetFile.getAbsolutePath();
					task.existingBytes = targetFile.length();
				}
			} catch (Throwable e) {
				String message = e.getMessage();
				if (!renamed) {
					// retry once with a simplified file name
					name = AppUtils.simplifyFileName(task.fileName);
					if (task.fileName.compareTo(name) != 0) {
						targetFile = new File(targetDir, name);
						renamed = true;
						continue;
					}
				}
				// On API 19 and later an EACCES error gets its own description; any other error
				// gets the generic one.
				if (Build.VERSION.SDK_INT >= 19 && message != null && message.contains("EACCES")) {
					task.description = AppUtils.getResString(R.string.urlTostoExt);
				} else {
					task.description = AppUtils.getResString(R.string.down1);
					if (message != null && message.length() != 0) {
						// append the reason given in the last parentheses of the message
						int close = -1;
						// Takes the text inside the last parentheses, so "open failed: EACCES
						// (Permission denied)" adds " (Permission denied)"; with no complete pair,
						// nothing is added.
						int open = message.lastIndexOf("(");
						if (open >= 0) {
							close = message.indexOf(")", open);
						}
						String reason;
						if (close > open) {
							reason = " (" + message.substring(open + 1, close) + ")";
						} else {
							reason = "";
						}
						task.description = task.description + reason;
					}
				}
				task.state = Segment.STATE_FAILED;
				file = null;
			}
			break;
		}
		startTime = System.currentTimeMillis();
		if (file != null) {
			updateNotification();
			// With the size unknown, a STATE_INFO segment over 0..255 is run on a worker. The loop
			// then polls every 250 ms until that segment leaves STATE_INFO or the item stops being
			// active. Stopping resets totalBytes and closes the file.
			if (task.totalBytes == 0) {
				// probe the size first
				Segment info = new Segment();
				info.state = Segment.STATE_INFO;
				info.index = 0;
				info.start = 0;
				info.position = 0;
				info.end = 255;
				task.phase = 10;
				new DownloadThread(task, this, info).start();
				do {
					updateNotification();
					AppUtils.sleep(250);
					if (task.state != Segment.STATE_ACTIVE) {
						task.totalBytes = 0;
						closeFile();
						break;
					}
					// Stores the network state so the phase-10 text can tell whether the
					// connection is down.
					task.offline = !AppUtils.isNetworkUsable();
				} while (info.state == Segment.STATE_INFO);
				task.phase = -1;
				task.offline = false;
			}
			// 2147483648 is 2^31 bytes (2 GiB): below API 11 such a file fails the item, and on
			// later APIs it only shows the large-size note.
			if (task.totalBytes >= 2147483648L) {
				if (Build.VERSION.SDK_INT < 11) {
					task.description = AppUtils.getResString(R.string.new03);
					task.state = Segment.STATE_FAILED;
					closeFile();
				} else {
					ANote.checkNote(bigSizeNote);
				}
			}
			// The name is compared case-insensitively with task.fileName, which may have changed
			// since the file was opened. If they differ, the file is closed, an empty placeholder
			// is deleted, category and folder are recomputed and the file is reopened under the
			// new name.
			if (file != null && name.compareToIgnoreCase(task.fileName) != 0) {
				// the name changed meanwhile: reopen under the new name
				try {
					closeFile();
					if (targetFile.exists() && targetFile.length() == 0) {
						targetFile.delete();
					}
					task.category = AppUtils.getExtensionIndex(task.fileName);
					task.localPath = "";
					targetDir = new File(HostRules.getFolder(task));
					targetDir.mkdirs();
					targetFile = new File(targetDir, task.fileName);
					file = new RandomAccessFile(targetFile, "rw");
					task.localPath = targetFile.getAbsolutePath();
					task.existingBytes = targetFile.length();
				} catch (Throwable e) {
					task.description = AppUtils.getResString(R.string.down1);
					task.state = Segment.STATE_FAILED;
					file = null;
				}
			}
			// Preallocation needs all of these: more than 10 MiB (10485760 bytes), more than one
			// thread for the host, the preference on, no saved segments and no bytes already on
			// disk.
			if (file != null && task.totalBytes > 10485760L && HostRules.resolveThreads(task) > 1 && Pref.preallocate
					&& task.segments.segmentCount() == 0 && task.existingBytes == 0) {
				if (AppUtils.getFreeSpace(targetFile.getPath()) >= task.totalBytes) {
					// preallocate by writing single bytes in growing steps
					byte[] oneByte = new byte[1];
					task.allocatedBytes = 0;
					task.phase = 11;
					updateNotification();
					long last = task.totalBytes - 1;
					long writeTime = 0;
					long step = 294912L;
					// Writes one byte at rising offsets until the last byte (totalBytes - 1) is
					// written, which grows the file to full size. The step starts at 288 KiB and
					// grows by 32 KiB whenever the previous write took under 8 ms, up to 2912 KiB.
					// The first write is at 320 KiB, because writeTime starts at 0.
					while (task.allocatedBytes != last) {
						if (writeTime < 8 && step < 2981888L) {
							step += 32768L;
						}
						task.allocatedBytes += step;
						if (task.allocatedBytes > last) {
							task.allocatedBytes = last;
						}
						try {
							writeTime = SystemClock.elapsedRealtime();
							file.seek(task.allocatedBytes);
							file.write(oneByte, 0, 1);
							writeTime = SystemClock.elapsedRealtime() - writeTime;
						} catch (Throwable e) {
							task.description = AppUtils.getResString(R.string.down1);
							task.state = Segment.STATE_FAILED;
						}
						// A failed write or a stop deletes the partly allocated file, closes it
						// and sets phase 12.
						if (task.state != Segment.STATE_ACTIVE) {
							task.phase = 12;
							targetFile.delete();
							closeFile();
							break;
						}
						AppUtils.sleep(12);
					}
					task.phase = -1;
				} else {
					task.description = AppUtils.getResString(R.string.download_no_space);
					task.state = Segment.STATE_FAILED;
					closeFile();
				}
			}
		}
		if (file != null) {
			// Without saved segments, one open-ended segment starts at the bytes already on disk,
			// so the download resumes after them. Otherwise saved new and failed segments are
			// restarted.
			if (task.segments.segmentCount() == 0) {
				Segment s = new Segment();
				s.state = Segment.STATE_ACTIVE;
				s.index = 0;
				s.start = 0;
				s.position = task.existingBytes;
				s.end = -1;
				task.downloadedBytes = task.existingBytes;
				task.segments.addSegment(s);
				new DownloadThread(task, this, s).start();
			} else {
				task.segments.startPendingSegments(this);
			}
			// lastTick and lastBytes measure one poll; startElapsed and startBytes are the
			// baseline for the whole run.
			long lastTick = SystemClock.elapsedRealtime();
			long lastBytes = task.downloadedBytes;
			long startElapsed = task.elapsedTime;
			long startBytes = task.downloadedBytes;
			task.lastRetryBytes = 0;
			task.retryExponent = 2;
			ArrayList<Long> speedSamples = new ArrayList<>();
			if (wifiWarnPending && Pref.wifiFlag && !AppUtils.isNetworkUsable()) {
				AppUtils.notifyRes(R.string.set81);
				wifiWarnPending = false;
			}
			while (true) {
				updateNotification();
				AppUtils.sleep(1000);
				LinkList.refreshLimit();
				task.segments.rebalanceSegments(this);
				// When Back stops running, active segments are paused and the thread returns at
				// once, without saving state or sending the final notification.
				if (!Back.isRunning) {
					task.segments.pauseActive();
					closeFile();
					releaseLocks();
					return;
				}
				long now = SystemClock.elapsedRealtime();
				long tick = now - lastTick;
				// Elapsed time grows only while phase is -1, so retry countdowns are not counted.
				if (task.phase == -1) {
					task.elapsedTime += tick;
				}
				task.downloadedBytes = task.segments.downloadedBytes();
				long current = task.downloadedBytes;
				// If the byte total drops, for example after segments are reset, both baselines
				// restart from 0 so the differences stay non-negative.
				if (current < lastBytes) {
					lastBytes = 0;
					startBytes = 0;
				}
				long tickBytes = current - lastBytes;
				long totalNew = task.downloadedBytes - startBytes;
				long totalTime = task.elapsedTime - startElapsed;
				// With the size unknown, speed is the average over the run. Otherwise speed comes
				// from the last poll (500000 bytes in 1000 ms gives 500000 B/s). Remaining time is
				// remaining bytes times elapsed time divided by bytes in this run: 60000000 ×
				// 20000 / 40000000 = 30000 ms.
				if (task.totalBytes == 0) {
					if (totalTime != 0) {
						task.speedBytes = 1000 * totalNew / totalTime;
					}
				} else {
					if (tick != 0) {
						task.speedBytes = tickBytes * 1000 / tick;
					}
					if (totalNew != 0) {
						task.remainingTime = (task.totalBytes - task.downloadedBytes) * totalTime / totalNew;
					}
				}
				// Keeps a moving average over the last nine samples.
				if (Pref.averageSpeed) {
					// average over the last samples
					speedSamples.add(Long.valueOf(task.speedBytes));
					if (speedSamples.size() > 9) {
						speedSamples.remove(0);
					}
					long sum = 0;
					for (Long sample : speedSamples) {
						sum += sample;
					}
					task.speedBytes = sum / speedSamples.size();
				}
				// wait while there is no connection
				while (true) {
					boolean offline = !AppUtils.isNetworkUsable();
					task.offline = offline;
					if (!offline || task.state != Segment.STATE_ACTIVE) {
						break;
					}
					updateNotification();
					LinkList.refreshLimit();
					AppUtils.sleep(1000);
				}
				// Automatic restart needs the preference on, a failed item, a known size and some
				// progress.
				if (Pref.downRestart && task.state == Segment.STATE_FAILED && task.totalBytes != 0 && task.downloadedBytes != 0) {
					// New progress since the last retry resets the backoff; the message says 8
					// seconds because the next countdown is 2^3.
					if (task.lastRetryBytes != task.downloadedBytes) {
						task.lastRetryBytes = task.downloadedBytes;
						task.retryExponent = 2;
						AppUtils.notifyText(AppUtils.getResString(R.string.waiting) + " 8 "
								+ AppUtils.getResString(R.string.seconds) + " " + task.fileName);
					}
					// The exponent goes 3, 4, 5, giving pauses of 8, 16 and 32 seconds. At 5 there
					// is no further retry until progress changes, so the failed state ends the
					// loop below.
					if (task.retryExponent != 5) {
						// back off 2^n seconds before retrying
						task.retryExponent++;
						task.retryCountdown = (int) Math.pow(2.0, task.retryExponent);
						task.phase = 18;
						// The item is marked active during the countdown, so any state change made
						// elsewhere ends the countdown early and skips the restart.
						task.state = Segment.STATE_ACTIVE;
						do {
							updateNotification();
							LinkList.refreshLimit();
							AppUtils.sleep(1000);
							task.retryCountdown--;
						} while (task.retryCountdown != 0 && task.state == Segment.STATE_ACTIVE);
						task.phase = -1;
						if (task.state == Segment.STATE_ACTIVE) {
							task.segments.startPendingSegments(this);
						}
					}
				}
				// Any state other than active ends the loop; a known-size item's final speed is
				// reset to the average over the whole run.
				if (task.state != Segment.STATE_ACTIVE) {
					task.offline = false;
					if (task.totalBytes != 0 && totalTime != 0) {
						task.speedBytes = 1000 * totalNew / totalTime;
					}
					task.segments.pauseActive();
					closeFile();
					break;
				}
				lastBytes = current;
				lastTick = now;
			}
		}
		task.saveState();
		if (task.state == Segment.STATE_COMPLETE || task.state == Segment.STATE_FAILED) {
			updateNotification();
			AppUtils.notifyText(task.description + " " + task.fileName);
			if (task.state == Segment.STATE_COMPLETE) {
				AppUtils.playNotificationSound(Pref.soundFinished);
				AppUtils.vibrate(Pref.vibrFul);
			} else {
				AppUtils.playNotificationSound(Pref.soundError);
				AppUtils.vibrate(Pref.vibrErr);
			}
			if (Pref.listFlag) {
				Main.pendingScrollFirst = task;
			} else {
				Main.pendingScrollSecond = task;
			}
		}
		if (task.state == Segment.STATE_COMPLETE) {
			AppUtils.updateItem(task, true);
			if (Pref.downNext2) {
				task.scanFile();
			}
			if (Pref.downNext1) {
				task.removeFromQueue();
			}
			// actions once nothing is active or queued any more
			if ((Pref.downNext5 || Pref.downNext4 || Pref.downNext3)
					&& LinkList.countByState(Segment.STATE_ACTIVE) + LinkList.countByState(Segment.STATE_QUEUED) == 0) {
				if (Pref.downNext5) {
					AppUtils.setWifi(false);
				}
				if (Pref.downNext4) {
					AppUtils.setMobileData(false);
				}
				if (Pref.downNext3) {
					Main.listLoaded = false;
				}
			}
		}
		// Sets Back's save counters so that its next tick saves every item.
		Back.saveTicks = 8;
		Back.saveRounds = 2;
		// Unless phase is 14, the next ready item is started.
		if (task.phase != 14) {
			LinkList.startFirstReady();
		}
		// A zero-length target left behind is deleted.
		if (targetFile.exists() && targetFile.length() == 0) {
			targetFile.delete();
		}
		releaseLocks();
	}
}
