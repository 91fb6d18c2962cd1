/*
 * An accessor whose get answers each key from one of the router's two saved maps, chosen by the
 * router's layout descriptor flag for that key; it returns null when the chosen map is absent.
 */
package ralrazo.penalty;

class LookupFallback extends app.util.Accessor
{
  private final PolylineDescriptorRouter router;
  
  LookupFallback(PolylineDescriptorRouter router)
  {
    this.router = router;
  }
  
  public Object get(Object key)
  {
    // A true flag selects the saved mask map and a false flag the saved flag map.
    if (PolylineDescriptorRouter.getLayoutDescriptors(router).getBool(key))
    {
      return (PolylineDescriptorRouter.getSavedMaskMap(router) != null) ? PolylineDescriptorRouter.getSavedMaskMap(router).get(key) : null;
    } else
    {
      return (PolylineDescriptorRouter.getSavedFlagMap(router) != null) ? PolylineDescriptorRouter.getSavedFlagMap(router).get(key) : null;
    }
  }
}
