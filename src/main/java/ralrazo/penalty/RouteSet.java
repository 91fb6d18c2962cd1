/*
 * Answers queries over the route list it is given, reading that list on each call, so routes added
 * to it later are seen. Routes with status 255 are left out unless a query asks for all. The
 * queries that filter further build on that list and test a route's path, point pair by point
 * pair, against an interval's line or against the graph's node boxes.
 */
package ralrazo.penalty;

import app.geom.Path;
import app.geom.Point;
import app.graph.Edge;
import app.layout.LayoutGraph;
import app.layout.Route;

import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The routes the router has made before the current edge.
 */
class RouteSet {
    private final List routes;
    private final LayoutGraph graph;

    RouteSet(List routes, LayoutGraph graph) {
        this.routes = routes;
        this.graph = graph;
    }

    /**
     * With all, the failed routes too.
     */
    List getRoutes(boolean all) {
        ArrayList result = new ArrayList();
        for (Iterator it = this.routes.iterator(); it.hasNext();) {
            Route route = (Route)it.next();
            if (all || route.getStatus() != 255) {
                result.add(route);
            }
        }
        return result;
    }

    /**
     * The routes that pass the interval between the two cells.
     */
    List getRoutesBetween(PartitionCell from, PartitionCell to, Interval interval, boolean all) {
        // Turns the interval into a line: horizontal from (min, coordinate) to (max, coordinate),
        // vertical from (coordinate, min) to (coordinate, max); min 0, max 10, coordinate 5
        // horizontal gives (0, 5) to (10, 5).
        double[] a = interval.isHorizontal() ? new double[] {interval.getMin(), interval.getCoordinate(), interval.getMax(), interval.getCoordinate()}
                : new double[] {interval.getCoordinate(), interval.getMin(), interval.getCoordinate(), interval.getMax()};
        Line2D line = new Line2D.Double(a[0], a[1], a[2], a[3]);
        ArrayList result = new ArrayList();
        for (Iterator it = this.getRoutes(all).iterator(); it.hasNext();) {
            Route route = (Route)it.next();
            Path path = route.getPath();
            // Checks each consecutive point pair and stops at the first hit, so a route is listed
            // once, and a path with fewer than two points never matches.
            for (int i = 1; i < path.size(); i++) {
                Point p = path.getPoint(i - 1);
                Point q = path.getPoint(i);
                if (line.intersectsLine(p.getX(), p.getY(), q.getX(), q.getY())) {
                    result.add(route);
                    break;
                }
            }
        }
        return result;
    }

    /**
     * The routes that pass through a node other than their own ends.
     */
    List getBlockingRoutes(boolean all) {
        ArrayList result = new ArrayList();
        for (Iterator it = this.getRoutes(all).iterator(); it.hasNext();) {
            Route route = (Route)it.next();
            Edge e = route.getEdge();
            // Tests each route against every node except its edge's two ends, and lists it once at
            // the first node box its path crosses.
            for (app.graph.NodeIterator nc = this.graph.nodes(); nc.ok(); nc.next()) {
                if (nc.node() != e.source() && nc.node() != e.target() && this.graph.getNodeBounds(nc.node()).crosses(route.getPath())) {
                    result.add(route);
                    break;
                }
            }
        }
        return result;
    }

    Path getPath(Route route, boolean all) {
        return route.getPath();
    }
}
