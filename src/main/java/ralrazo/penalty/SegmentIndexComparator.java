package ralrazo.penalty;

import java.util.Comparator;

/**
 * Comparator that orders EdgeRecord instances by their values at a specific
 * segment index: first by the int value, then by the double value.
 */
class SegmentIndexComparator implements Comparator
{
  private final int segmentIndex;
  private final OuterRouter outer;


  SegmentIndexComparator(OuterRouter outer, int lvl)
  {
    this.outer = outer;
    this.segmentIndex  = lvl;
  }

  /**
   * Equal ranks fall back to length. Comparing the double by its sign keeps a difference such as
   * 0.4 from being truncated to zero.
   */
  public int compare(Object o1, Object o2)
  {
    EdgeRecord e1 = (EdgeRecord) o1;
    EdgeRecord e2 = (EdgeRecord) o2;
    int res = e1.ranks[segmentIndex] - e2.ranks[segmentIndex];
    if (res != 0)
    {
      return res;
    } else
    {
      double d = e1.lengths[segmentIndex]
          - e2.lengths[segmentIndex];
      return (d == 0.0) ? 0 : (d < 0.0 ? -1 : 1);
    }
  }
}
