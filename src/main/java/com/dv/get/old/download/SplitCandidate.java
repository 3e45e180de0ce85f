package com.dv.get.old.download;

/**
 * A segment paired with its remaining byte count, used to rank split choices.
 */
public final class SplitCandidate
{
    final SegmentManager segmentManager;
    public Segment segment;
    public long length;

    public SplitCandidate(SegmentManager segmentmanager, Segment segment2, long l)
    {
        segmentManager = segmentmanager;

        segment = segment2;
        length = l;
    }
}
