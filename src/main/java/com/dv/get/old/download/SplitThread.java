/*
 * Tries once to add a parallel download segment. After a short pause it counts the active segments
 * of a SegmentManager; if there are fewer than the host's thread limit, it halves the largest
 * active segment that is slow enough and downloads the second half. The chosen segment's end is
 * moved back and the new segment is registered with the task before that download starts, and the
 * download runs on this thread.
 */
package com.dv.get.old.download;

import com.download.get.old.AppUtils;
import com.download.get.old.Pref;

import java.util.ArrayList;
import java.util.Iterator;

final class SplitThread extends Thread
{
	private final ItemDownloadThread writer;
    final SegmentManager segmentManager;

    SplitThread(SegmentManager manager, ItemDownloadThread thread)
    {
        super();
        segmentManager = manager;
        writer = thread;
    }

    public final void run()
    {
        AppUtils.sleep(100L);

        ArrayList<Segment> segmentList = new ArrayList<Segment>();
        // Only active segments count toward the limit, and only they can be split.
        synchronized(segmentManager.segments)
        {
            Iterator<?> i = segmentManager.segments.iterator();

            while(i.hasNext())
            {
                Segment segment = (Segment)i.next();
                if(segment.state == Segment.STATE_ACTIVE)
                    segmentList.add(segment);
            }
        }

        if(segmentList.size() < HostRules.resolveThreads(segmentManager.task))
        {
            long time = System.currentTimeMillis();
            long minLength = Pref.getDownMinSize() * 2048;
            ArrayList<SplitCandidate> splitCandidateList = new ArrayList<SplitCandidate>();

            // Candidates are segments with more than twelve seconds of work left, largest remainder first
            for(Iterator<?> i = segmentList.iterator(); i.hasNext(); )
            {
                Segment segment = (Segment)i.next();
                long length = segment.end - segment.position;
                if(length <= minLength)
                	continue;

                long speed = 0L;
                if (time != segment.mark)
                    speed = (1000L * (segment.position - segment.start)) / (time - segment.mark);

                long risk = speed * 12L;
                if (risk >= length)
                    continue;

                boolean smallest    = true;
                for(int j = 0; j < splitCandidateList.size(); j++)
                {
                    SplitCandidate splitCandidate = splitCandidateList.get(j);
                    if(length <= splitCandidate.length)
                        continue;

                    // Inserting before the first shorter candidate keeps the list sorted longest
                    // first.
                    splitCandidateList.add(j, new SplitCandidate(segmentManager, segment, length));
                    smallest = false;
                    break;
                }

                if (smallest)
                    splitCandidateList.add(new SplitCandidate(segmentManager, segment, length));
            }

            if(splitCandidateList.size() == 0)
                return;

            SplitCandidate splitCandidate = splitCandidateList.get(0);

            Segment segment = new Segment();
            segment.index = 1;

            segment.state = Segment.STATE_ACTIVE;

            // Example: position 1000 and end 9000 give length 8000, so the new segment covers 5000
            // to 9000 and the old one now ends at 4999.
            segment.start = splitCandidate.segment.position + (splitCandidate.length / 2L);
            segment.position = segment.start;

            segment.end = splitCandidate.segment.end;

            segment.parent = splitCandidate.segment;
            splitCandidate.segment.end = segment.start - 1L;

            segmentManager.task.segments.addSegment(segment);
            // run() is called directly, so the download happens on this SplitThread before run
            // returns.
            new DownloadThread(segmentManager.task, writer, segment).run();

            return;
        }
        else
            return;
    }
}
