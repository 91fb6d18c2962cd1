package ralrazo.penalty;

import app.util.DataProviderAdapter;

/**
 * Looks up obj in savedLeftMap when layoutDescriptors flags it, otherwise in savedCenterMap.
 * Returns null when the chosen map is absent, without trying the other.
 */
class FallbackLookup extends DataProviderAdapter
{
    FallbackLookup(PolylineDescriptorRouter polylineDescriptorRouter)
    {
        router = polylineDescriptorRouter;
    }

    public Object get(Object obj)
    {
        if (router.layoutDescriptors.getBool(obj))
        {
            if (router.savedLeftMap != null)
                return router.savedLeftMap.get(obj);
            return null;
        }
        else
        {
            if (router.savedCenterMap != null)
                return router.savedCenterMap.get(obj);
            return null;
        }
    }

    private final PolylineDescriptorRouter router;
}
