/*
 * Factory that returns a new EdgeMap from its no-argument constructor on every call.
 */
package app.util;

import app.base.EdgeMap;

public final class Maps {
    private Maps() {
    }

    public static EdgeMap create() {
        return new EdgeMap();
    }
}
