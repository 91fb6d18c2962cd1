package ralrazo.penalty;

import app.graph.Edge;

import java.util.HashMap;
import java.util.Iterator;

/**
 * The routes the router made in the current run, by edge.
 */
class RouteTable {
    private final HashMap routes = new HashMap();

    void put(RalraZo route) {
        this.routes.put(route.edge, route);
    }

    RalraZo ralraZo(Edge edge) {
        return (RalraZo)this.routes.get(edge);
    }

    RoutingPath pathOf(Edge edge) {
        RalraZo route = this.ralraZo(edge);
        return route == null ? null : route.path;
    }

    RalraZo lookup(RoutingPath path) {
        for (Iterator it = this.routes.values().iterator(); it.hasNext();) {
            RalraZo route = (RalraZo)it.next();
            if (route.path == path) {
                return route;
            }
        }
        return null;
    }
}
