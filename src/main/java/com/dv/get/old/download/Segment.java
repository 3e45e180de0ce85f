/*
 * One byte range of a download, shared between threads and therefore kept in volatile fields:
 * position is the next byte to write, end is inclusive or -1 for open-ended, and parent points to
 * the segment a split range came from.
 */
package com.dv.get.old.download;

/** A single download range */
public final class Segment {
	// 3: Queued
	public static final int STATE_QUEUED = 3;
	// 4: Failed
	public static final int STATE_FAILED = 4;
	// 2: Completed
	public static final int STATE_COMPLETE = 2;
	// 5: Info
	public static final int STATE_INFO = 5;
	// 1: Downloading
	public static final int STATE_ACTIVE = 1;
	// 0: New
	public static final int STATE_NEW = 0;
	
	public volatile int state;
	public volatile int index;
	public volatile long start = 0;
	public volatile long position = 0;
	public volatile long end = 0;
	public volatile long mark = 0;
	public volatile int bufferSize;
	public volatile int speedLimit;
	public Segment parent;
}
