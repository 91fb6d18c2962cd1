/*
 * Scope test that puts every edge in scope, for its owning router.
 */
package app.layout;

import app.util.Accessor;

/**
 * Routes every edge.
 */
class AllEdgesScopeListener extends Accessor {
    private final ChannelEdgeRouter owner;

    AllEdgesScopeListener(ChannelEdgeRouter owner) {
        this.owner = owner;
    }

    /**
     * Returns true for any argument.
     */
    public boolean getBool(Object edge) {
        return true;
    }
}
