/*
 * Orders objects by the int value of the Cost each maps to in a DataMap, largest first; equal
 * values compare as 0.
 */
package ralrazo.penalty;

import app.base.DataMap;

import java.util.Comparator;

class DescendingCostComparator implements Comparator
{
  private DataMap cost;

  private DescendingCostComparator(DataMap c)
  {
    cost = c;
  }

  public int compare(Object o1, Object o2)
  {
    final int c1 = ((Cost) cost.get(o1)).getValue();
    final int c2 = ((Cost) cost.get(o2)).getValue();
    return c1 < c2 ? 1 : (c1 > c2 ? -1 : 0);
  }

  /**
   * The AccessTag argument is not read; only the map is kept.
   */
  DescendingCostComparator(DataMap c, AccessTag tag)
  {
    this(c);
  }
}
