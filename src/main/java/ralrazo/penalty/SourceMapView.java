package ralrazo.penalty;

import app.util.Accessor;

/**
 * SOURCE view: target-grouped edges answer with their saved target value, others with their saved source value.
 */
class SourceMapView extends Accessor
{
  private final PolylineDescriptorRouter owner;

  SourceMapView(PolylineDescriptorRouter owner)
  {
    this.owner = owner;
  }

  public Object get(Object key)
  {
    if (PolylineDescriptorRouter.getLayoutDescriptors(owner).getBool(key))
      return PolylineDescriptorRouter.getSavedTargetMap(owner) != null ? PolylineDescriptorRouter.getSavedTargetMap(owner).get(key) : null;
    else
      return PolylineDescriptorRouter.getSavedSourceMap(owner) != null ? PolylineDescriptorRouter.getSavedSourceMap(owner).get(key) : null;
  }
}
