/*
 * Answers the graph's TARGET lookups while grouping is installed: edges flagged in the router's
 * layout descriptors get their saved source value, all others their saved target value.
 */
package ralrazo.penalty;

import app.util.Accessor;

class DescriptorMapView extends Accessor
{
  private final PolylineDescriptorRouter owner;

  DescriptorMapView(PolylineDescriptorRouter owner)
  {
    this.owner = owner;
  }

  public Object get(Object key)
  {
    // Either saved map may be null, which yields null.
    if (PolylineDescriptorRouter.getLayoutDescriptors(owner).getBool(key))
      return PolylineDescriptorRouter.getSavedSourceMap(owner) != null ? PolylineDescriptorRouter.getSavedSourceMap(owner).get(key) : null;
    else
      return PolylineDescriptorRouter.getSavedTargetMap(owner) != null ? PolylineDescriptorRouter.getSavedTargetMap(owner).get(key) : null;
  }
}
