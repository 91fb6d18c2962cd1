/*
 * Comparator that orders segments by descending position taken from a shared segment-to-position
 * map.
 */
package ralrazo.penalty;

import java.util.Comparator;
import java.util.Map;

class SegmentPositionComparator implements Comparator
{

    public int compare(Object obj, Object obj1)
    {
        Segment segment = (Segment)obj;
        Segment segment1 = (Segment)obj1;
        int i = ((Integer)segmentToPosition.get(segment)).intValue();
        int j = ((Integer)segmentToPosition.get(segment1)).intValue();
        // Subtracting in reverse puts higher positions first: 7 versus 3 compares as -4. Each
        // segment must be in the map, or unboxing throws.
        return j - i;
    }

    SegmentPositionComparator(OuterRouter pathSorter, Map map)
    {
        sorter = pathSorter;
        segmentToPosition = map;
    }

    private final Map segmentToPosition;
    private final OuterRouter sorter;
}
