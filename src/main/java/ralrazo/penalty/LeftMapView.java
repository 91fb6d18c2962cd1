package ralrazo.penalty;

import app.util.Accessor;

/**
 * LEFT view: target-grouped edges answer with their saved center value, others with their saved left value.
 */
class LeftMapView extends Accessor
{
  private final PolylineDescriptorRouter owner;

  LeftMapView(PolylineDescriptorRouter owner)
  {
    this.owner = owner;
  }

  public Object get(Object key)
  {
    if (PolylineDescriptorRouter.getLayoutDescriptors(owner).getBool(key))
      return PolylineDescriptorRouter.getSavedCenterMap(owner) != null ? PolylineDescriptorRouter.getSavedCenterMap(owner).get(key) : null;
    else
      return PolylineDescriptorRouter.getSavedLeftMap(owner) != null ? PolylineDescriptorRouter.getSavedLeftMap(owner).get(key) : null;
  }
}
