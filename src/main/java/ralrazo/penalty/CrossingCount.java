/*
 * Holds a crossing count together with at most one open crossing, and merges a later crossing into
 * it by cancelling the part both share.
 */
package ralrazo.penalty;

class CrossingCount
{
  private int count;
  private Crossing crossing;

  public CrossingCount(int cnt)
  {
    this(cnt, null);
  }

  public CrossingCount(int cnt, Crossing ec)
  {
    count = cnt;
    crossing = ec;
  }

  public int getCount()
  {
    return count;
  }

  public Crossing getCrossing()
  {
    return crossing;
  }

  public boolean hasCrossing()
  {
    return crossing != null;
  }

  /**
   * With no open crossing, ec is simply taken over. A matching ec adds the smaller of the two
   * counts to count and keeps the remainder, e.g. open 3 and ec 5 add 3 and leave a new crossing
   * of 2 built from ec, while equal counts clear it. A null or non-matching ec is ignored.
   */
  public void addCrossing(Crossing ec)
  {
    if (crossing == null)
    {
      crossing = ec;
    } else if (ec != null 
        && crossing.matches(ec))
    {
      int lhs = crossing.getCount();
      int rhs = ec.getCount();
      int min = Math.min(lhs, rhs);
      count += min;
      if (rhs > min)
      {
        crossing = new Crossing(Crossing.startOf(ec), Crossing.edgeOf(ec),
            Crossing.endOf(ec), rhs - min);
      } else if (lhs > min)
      {
        crossing.setCount(lhs - min);
      }else
      {
        crossing = null;
      }
    }
  }
}
