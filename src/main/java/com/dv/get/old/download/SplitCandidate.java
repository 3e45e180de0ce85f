/*
 * Pairs a segment with its remaining byte count, letting SplitThread rank segments by what is left
 * to download.
 */
package com.dv.get.old.download;

public final class SplitCandidate
{
    final SegmentManager segmentManager;
    public Segment segment;
    public long length;

    public SplitCandidate(SegmentManager manager, Segment target, long remaining)
    {
        segmentManager = manager;

        segment = target;
        length = remaining;
    }
}
