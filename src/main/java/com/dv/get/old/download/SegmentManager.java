/*
 * Keeps an item's segment list and coordinates the workers on it. All access to the list
 * synchronizes on the list itself. It starts pending segments, reacts when a worker finishes,
 * keeps the number of active segments at the host's thread count and shares the speed limit among
 * them. It also sums progress, draws the progress bar and serializes the list for saving.
 */
package com.dv.get.old.download;

import com.download.get.old.DownloadRowHolder;
import com.download.get.old.AppUtils;
import com.download.get.old.Pref;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * Segment management logic
 */
public final class SegmentManager {
	
	ArrayList segments = new ArrayList();
	DownloadItem task;
	private Comparator comparator = new SegmentStartComparator(this);

	SegmentManager(DownloadItem task) {
		this.task = task;
	}
	
	/**
	 * Takes the list lock itself; the lock is reentrant, so rebalanceSegments can call it while it
	 * already holds the lock.
	 */
	private int countInState(int state) {
		int count = 0;
		synchronized (segments) {
			for (Segment s : (ArrayList<Segment>)segments) {
				if (s.state == state) count++;
			}
		}
		return count;
	}
	
	public final void clearSegments() {
		synchronized (segments) {
			segments.clear();
		}
	}
	
	/**
	 * Each new or failed segment becomes active and gets its own DownloadThread.
	 */
	public final void startPendingSegments(ItemDownloadThread thread) {
		synchronized (segments) {
			for (Segment s : (ArrayList<Segment>)segments) {
				if (s.state == Segment.STATE_NEW || 
						s.state == Segment.STATE_FAILED) {
					s.state = Segment.STATE_ACTIVE;
					new DownloadThread(task, thread, s).start();
				}
			}
		}
	}

	/**
	 * On completion, the first failed or queued segment found is restarted; with algorithm 1 the
	 * first active one triggers scheduleNext instead. The item becomes complete only if no segment
	 * was failed, queued or active, or if the item is finished.
	 */
	public final void finish(ItemDownloadThread thread, Segment segment) {
		if (segment.state == Segment.STATE_COMPLETE) {
			boolean allDone = true;
			synchronized (segments) {
				// if theres a fail
				for (Segment other : (ArrayList<Segment>)segments) {
					if (other.state == Segment.STATE_FAILED || other.state == Segment.STATE_QUEUED) {
						other.state = Segment.STATE_ACTIVE;
						new DownloadThread(task, thread, other).start();
						allDone = false;
						break;
					} else if (other.state == Segment.STATE_ACTIVE) {
						allDone = false;
						// if dynamic find another one
						if (Pref.getDownAlgorithm() == 1) {
							scheduleNext(thread);
							break;
						}
					}
				}
			}
			if (allDone || task.finished) {
				task.state = Segment.STATE_COMPLETE;
			} 
		} else if (segment.state == Segment.STATE_FAILED) {
			// The item fails only when no segment is still active, or when the item is finished.
			boolean noneActive = true;
			synchronized (segments) {
				for (Segment other : (ArrayList<Segment>)segments) {
					if (other.state == Segment.STATE_ACTIVE) {
						noneActive = false;
						break;
					}
				}
			}
			if (noneActive || task.finished) {
				task.state = Segment.STATE_FAILED;
			} else {
				// for dynamic
				if (Pref.getDownAlgorithm() == 1 && segment.parent != null && segment.start == segment.position) {
					// set the parents end value and remove child with previously claimed range
					segment.parent.end = segment.end;
					synchronized (segments) {
						segments.remove(segment);
					}
				}
			}
		}
	}
	public final void addSegment(Segment segment) {
		synchronized (segments) {
			segments.add(segment);
		}	
	}
	/**
	 * Each segment is drawn from start to position, scaled to barWidth. With barWidth 300, total
	 * 1000, start 500 and position 750, it spans 150..225. Nothing is drawn while the size is
	 * unknown.
	 */
	public final void drawParts(DownloadRowHolder colorScheme) {
		synchronized (segments) {
			for (Segment s : (ArrayList<Segment>)segments) {
				if (task.totalBytes != 0) {
					colorScheme.canvas.drawRect(
							DownloadRowHolder.barWidth * s.start / task.totalBytes, 
							0, 
							DownloadRowHolder.barWidth * s.position / task.totalBytes, 
							1, 
							s.state == Segment.STATE_QUEUED ? colorScheme.progressPaint : colorScheme.barPaint
							);
				}
			}
		}
	}
	
	public final int activeParts() {
		return countInState(Segment.STATE_ACTIVE);
	}

	public final int segmentCount() {
		synchronized (segments) {
			return segments.size();
		}
	}
	
	/**
	 * Compares the active count with HostRules.resolveThreads. Below the limit, queued segments
	 * are started in start order until the limit is reached. Above it, active segments are
	 * re-queued from the end of the list; for example, limit 2 with 4 active re-queues the last
	 * two.
	 */
	public final void rebalanceSegments(ItemDownloadThread thread) {
		int activeCount;
		synchronized (segments) {
			activeCount = 0;
			int pendingCount = 0;
			for (Segment segment : (ArrayList<Segment>)segments) {
				if (segment.state == Segment.STATE_ACTIVE) {
					activeCount++;
				} else if (segment.state == Segment.STATE_QUEUED) {
					pendingCount++;
				}
			}
		
			// change state accordt chunk size
			int chunkSize = HostRules.resolveThreads(task);
			if (activeCount < chunkSize && pendingCount != 0) {
				// Queued > 0: Start More
				ArrayList sorted = (ArrayList)segments.clone();
				Collections.sort(sorted, comparator);
				
				for (Segment segment : (ArrayList<Segment>)sorted) {
					if (segment.state == Segment.STATE_QUEUED) {
						if (countInState(Segment.STATE_ACTIVE) >= chunkSize) break;
						segment.state = Segment.STATE_ACTIVE;
						new DownloadThread(task, thread, segment).start();
					}
				}
			} else if (activeCount > chunkSize) {
				// Queued < 0: Pause Some
				for (int index = segments.size() - 1; index != -1; index--) {
					Segment segment = (Segment)segments.get(index);
					if (segment.state == Segment.STATE_ACTIVE) {
						if (countInState(Segment.STATE_ACTIVE) <= chunkSize) break;
						segment.state = Segment.STATE_QUEUED;
					}
				}
			}
		
			// Balance Delays // find active segs
			activeCount = 0;
			for (Segment segment : (ArrayList<Segment>)segments) {
				if (segment.state == Segment.STATE_ACTIVE) {
					activeCount++;
				}
			}
		
			// set delay
			if (activeCount != 0) {
				// new delay for each dl buffer
				int speedIndex = HostRules.resolveSpeed(task);
				int bytesPerSecond = AppUtils.indexToSize(speedIndex);
				
				for (Segment s : (ArrayList<Segment>)segments) {
					if (s.state == Segment.STATE_ACTIVE) {
						// Example: speedIndex 100 with 2 active gives a buffer of 6400 bytes; with
						// bytesPerSecond 128000, speedLimit is 1000 × 6400 × 2 / 128000 = 100 ms
						// per buffer. At that pace the active segments together reach
						// bytesPerSecond. A speedIndex of 961 gives 0.
						s.bufferSize = 128 * speedIndex / activeCount;
						
						// buffer size
						if (s.bufferSize < 768) {
							s.bufferSize = 768;
						}
						
						// speed limit
						s.speedLimit = speedIndex == 961 ? 0 : 
							(1000 * s.bufferSize * activeCount / bytesPerSecond);
					}
				}
			}
		} // synchronized
	}

	public final void remove(Segment segment) {
		synchronized (segments) {
			segments.remove(segment);
		}
	}

	/**
	 * Progress is the sum of position - start over all segments.
	 */
	public final long downloadedBytes() {
		synchronized (segments) {
			long totalBytes = 0;
			Iterator i = segments.iterator();
			while (i.hasNext()) {
				Segment segment = (Segment) i.next();
				totalBytes += segment.position - segment.start;
			}

			return totalBytes;
		}
	}

	/**
	 * If segments are queued, a rebalance can start them; otherwise a SplitThread is started for
	 * this manager.
	 */
	public final void scheduleNext(ItemDownloadThread thread) {
		if (countInState(Segment.STATE_QUEUED) != 0) {
			// append to list
			rebalanceSegments(thread);
		} else {
			// req. new seg
			new SplitThread(this, thread).start();
		}
	}

	public final void add(Segment segment) {
		synchronized (segments) {
			((Segment) segments.get(segments.size() - 1)).end = segment.start - 1;
			segments.add(segment);
		}
	}

	/**
	 * Each segment is written as state<i>index<i>start<i>position<i>end, followed by <t>.
	 */
	public final StringBuilder serialize() {
		StringBuilder builder = new StringBuilder();
		synchronized (segments) {
			for (Segment s : (ArrayList<Segment>)segments) {
				builder.append(s.state);
				builder.append("<i>");
				builder.append(s.index);
				builder.append("<i>");
				builder.append(s.start);
				builder.append("<i>");
				builder.append(s.position);
				builder.append("<i>");
				builder.append(s.end);
				builder.append("<t>");
			}
			
		}
		return builder;
	}

	/**
	 * Active segments go back to new, so startPendingSegments picks them up on the next run.
	 */
	public final void pauseActive() {
		synchronized (segments) {
			for (Segment s : (ArrayList<Segment>)segments) {
				if (s.state == Segment.STATE_ACTIVE) {
					s.state = Segment.STATE_NEW;
				}
			}
		}
	}

	public final void stopAll() {
		synchronized (segments) {
			((Segment) segments.get(0)).end = -1;
		}
	}
}
