package com.dv.get.old.download;

import java.util.Comparator;

/**
 * Orders segments by ascending start offset; the segment manager is stored
 * but never used.
 */
final class SegmentStartComparator implements Comparator
{

    final SegmentManager segmentManager;

    SegmentStartComparator(SegmentManager manager)
    {
        super();
        segmentManager = manager;
    }

    public final int compare(Object obj, Object obj1)
    {
        Segment segment = (Segment)obj;
        Segment segment1 = (Segment)obj1;
        if (segment.start > segment1.start)
            return 1;
        return segment.start < segment1.start ? -1 : 0;
    }
}
