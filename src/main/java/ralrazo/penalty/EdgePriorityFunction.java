/*
 * Exposes the integer priority stored per edge in a DataMap as a double through Accessor.
 */
package ralrazo.penalty;

import app.util.Accessor;
import app.base.DataMap;

class EdgePriorityFunction extends Accessor
{
  EdgePriorityFunction(final DataMap edge2Priority) {
    this.edge2Priority = edge2Priority;
  }

  public double getDouble(Object key) {
    return edge2Priority.getInt(key);
  }

  private final DataMap edge2Priority;
}
