package ralrazo.penalty;

import app.graph.Edge;

import java.util.HashMap;
import java.util.Iterator;

/**
 * The routes the router made in the current run, by edge.
 */
class RouteTable {
    private final HashMap routes = new HashMap();

    void put(EdgeRoute route) {
        this.routes.put(route.edge, route);
    }

    EdgeRoute routeOf(Edge edge) {
        return (EdgeRoute)this.routes.get(edge);
    }

    RoutingPath pathOf(Edge edge) {
        EdgeRoute route = this.routeOf(edge);
        return route == null ? null : route.path;
    }

    /**
     * Finds a route by the identity of its path, with a linear scan over all routes; returns null
     * when none matches.
     */
    EdgeRoute lookup(RoutingPath path) {
        for (Iterator it = this.routes.values().iterator(); it.hasNext();) {
            EdgeRoute route = (EdgeRoute)it.next();
            if (route.path == path) {
                return route;
            }
        }
        return null;
    }
}
