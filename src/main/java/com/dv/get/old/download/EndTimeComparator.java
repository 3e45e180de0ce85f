package com.dv.get.old.download;

import java.util.Comparator;

/**
 * Orders segments by ascending start offset despite the class name; the segment manager is stored
 * but never used.
 */
final class EndTimeComparator implements Comparator
{

    final SegmentManager segmentManager;

    EndTimeComparator(SegmentManager segmentmanager)
    {
        super();
        segmentManager = segmentmanager;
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
