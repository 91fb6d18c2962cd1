/*
 * Accessor whose boolean test accepts every object; the stored router never affects the result.
 */
package ralrazo.penalty;

import app.util.Accessor;

class AlwaysAcceptFilter extends Accessor
{
    AlwaysAcceptFilter(OuterRouter router)
    {
        owner = router;
    }

    public boolean getBool(Object obj)
    {
        return true;
    }

    private final OuterRouter owner;
}
