package ralrazo.penalty;

import app.util.DataProviderAdapter;

class AlwaysAcceptFilter extends DataProviderAdapter
{
    AlwaysAcceptFilter(OuterRouter router)
    {
        owner = router;
    }

    /**
     * Returns true for every object, null included.
     */
    public boolean getBool(Object obj)
    {
        return true;
    }

    private final OuterRouter owner;
}
