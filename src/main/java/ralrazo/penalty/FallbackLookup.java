/*
 * Accessor that looks up an object in one of a router's two saved maps. It uses the left map when
 * the router's layout-descriptor test accepts the object, and the center map otherwise.
 */
package ralrazo.penalty;

import app.util.Accessor;

class FallbackLookup extends Accessor
{
    FallbackLookup(PolylineDescriptorRouter polylineDescriptorRouter)
    {
        router = polylineDescriptorRouter;
    }

    public Object get(Object obj)
    {
        // The maps are fetched afresh on each call, so replacing a saved map on the router takes
        // effect at once; an unset map gives null rather than an error.
        if (PolylineDescriptorRouter.getLayoutDescriptors(router).getBool(obj))
        {
            if (PolylineDescriptorRouter.getSavedLeftMap(router) != null)
                return PolylineDescriptorRouter.getSavedLeftMap(router).get(obj);
            return null;
        }
        else
        {
            if (PolylineDescriptorRouter.getSavedCenterMap(router) != null)
                return PolylineDescriptorRouter.getSavedCenterMap(router).get(obj);
            return null;
        }
    }

    private final PolylineDescriptorRouter router;
}
