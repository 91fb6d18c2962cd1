package ralrazo.penalty;

import app.util.Accessor;

/**
 * MASK view: target-grouped edges answer with their saved flag value, others with their saved mask value.
 */
class MaskMapView extends Accessor
{
  private final PolylineDescriptorRouter owner;

  MaskMapView(PolylineDescriptorRouter owner)
  {
    this.owner = owner;
  }

  public Object get(Object key)
  {
    if (PolylineDescriptorRouter.getLayoutDescriptors(owner).getBool(key))
      return PolylineDescriptorRouter.getSavedFlagMap(owner) != null ? PolylineDescriptorRouter.getSavedFlagMap(owner).get(key) : null;
    else
      return PolylineDescriptorRouter.getSavedMaskMap(owner) != null ? PolylineDescriptorRouter.getSavedMaskMap(owner).get(key) : null;
  }
}
