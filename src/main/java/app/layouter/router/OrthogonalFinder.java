/*
 * Shared machinery of the orthogonal edge routers. doLayout picks the edges in scope, asks the
 * subclass's route for the bends of each, writes them with end offsets of (0, 0), and records
 * every finished segment. The recorded segments, the node boxes grown by the minimum distance and
 * the channel coordinates built from them feed the cost helpers nodesCrossed and edgesCrossed that
 * subclasses use. The graph field is set only while doLayout runs, so center, box, channels and
 * the crossing counters only work from inside route.
 */
package app.layouter.router;

import app.base.DataMap;
import app.geom.Point;
import app.graph.Edge;
import app.graph.EdgeIterator;
import app.graph.Node;
import app.graph.NodeIterator;
import app.layout.Box;
import app.layout.EdgeLayout;
import app.layout.LayoutGraph;
import app.layouter.Layouter;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

/**
 * Base of the channel router's path finders: routes the edges in scope orthogonally from the
 * center of the source to the center of the target, around the other nodes.
 */
abstract class OrthogonalFinder extends Layouter {
    /**
     * Key of the graph data DataMap that selects the edges to route; null routes all edges.
     */
    private Object scope;
    private double minimumDistance = 10;
    private boolean gridRouting;
    private double gridSpacing = 20;
    private double edgeCrossingCost = 5;

    LayoutGraph graph;
    /**
     * Segments of every edge already routed or left out of scope, in absolute coordinates, used to
     * count edge crossings.
     */
    private final ArrayList routedSegments = new ArrayList();

    public void setScope(Object scope) {
        this.scope = scope;
    }

    public double getMinimumDistance() {
        return this.minimumDistance;
    }

    public void setMinimumDistance(double minimumDistance) {
        this.minimumDistance = minimumDistance;
    }

    public boolean isGridRouting() {
        return this.gridRouting;
    }

    public void setGridRouting(boolean gridRouting) {
        this.gridRouting = gridRouting;
    }

    public double getGridSpacing() {
        return this.gridSpacing;
    }

    public void setGridSpacing(double gridSpacing) {
        this.gridSpacing = gridSpacing;
    }

    public double getEdgeCrossingCost() {
        return this.edgeCrossingCost;
    }

    public void setEdgeCrossingCost(double edgeCrossingCost) {
        this.edgeCrossingCost = edgeCrossingCost;
    }

    /**
     * Routes the edges that the DataMap stored under the scope key accepts (all edges without
     * one). The other edges stay as they are and count as routed for crossings.
     */
    public void doLayout(LayoutGraph graph) {
        this.graph = graph;
        // Cleared first so segments from an earlier run do not count as crossings.
        this.routedSegments.clear();
        DataMap inScope = this.scope == null ? null : graph.getData(this.scope);
        ArrayList edges = new ArrayList();
        for (EdgeIterator ec = graph.edges(); ec.ok(); ec.next()) {
            if (inScope == null || inScope.getBool(ec.edge())) {
                edges.add(ec.edge());
            } else {
                // Edges out of scope are recorded before any routing, so each routed edge avoids
                // them all.
                this.addSegments(ec.edge());
            }
        }
        for (Iterator it = edges.iterator(); it.hasNext();) {
            Edge e = (Edge)it.next();
            Point2D s = this.center(e.source());
            Point2D t = this.center(e.target());
            // A self loop gets a fixed route around its node; other edges go to the subclass.
            List bends = e.source() == e.target() ? this.selfLoop(e.source()) : this.route(e.source(), e.target(), s, t);
            EdgeLayout layout = graph.getEdgeLayout(e);
            // Both ends sit at the node centers, which is where route starts and ends.
            layout.setSourcePoint(new Point(0, 0));
            layout.setTargetPoint(new Point(0, 0));
            layout.clearPoints();
            for (Iterator bt = bends.iterator(); bt.hasNext();) {
                Point2D p = (Point2D)bt.next();
                layout.addPoint(p.getX(), p.getY());
            }
            // Recording the new route right away makes edges later in the iteration pay for
            // crossing it, so edge order changes the result.
            this.addSegments(e);
        }
        // graph is dropped so the finder keeps no reference once done.
        this.graph = null;
    }

    /**
     * The bends of an orthogonal path from s to t.
     */
    abstract List route(Node source, Node target, Point2D s, Point2D t);

    private List selfLoop(Node node) {
        Rectangle2D r = this.inflated(node);
        ArrayList bends = new ArrayList();
        // The three bends lead from the top middle of the grown box to its top right corner and
        // down to its right middle; with both ends at the center, the loop leaves upward and comes
        // back from the right.
        bends.add(new Point2D.Double(r.getCenterX(), r.getMinY()));
        bends.add(new Point2D.Double(r.getMaxX(), r.getMinY()));
        bends.add(new Point2D.Double(r.getMaxX(), r.getCenterY()));
        return bends;
    }

    private void addSegments(Edge e) {
        EdgeLayout l = this.graph.getEdgeLayout(e);
        Point2D previous = this.end(e.source(), l.getSourcePoint());
        // The loop runs pointCount + 1 times, giving one segment per bend plus the last one into
        // the target end.
        for (int i = 0; i <= l.pointCount(); i++) {
            Point2D next = i < l.pointCount() ? new Point2D.Double(l.getPoint(i).getX(), l.getPoint(i).getY())
                    : this.end(e.target(), l.getTargetPoint());
            this.routedSegments.add(new Line2D.Double(previous, next));
            previous = next;
        }
    }

    private Point2D end(Node node, Point offset) {
        Point2D c = this.center(node);
        return new Point2D.Double(c.getX() + offset.getX(), c.getY() + offset.getY());
    }

    Point2D center(Node node) {
        Box b = this.graph.getNodeLayout(node);
        return new Point2D.Double(b.getX() + b.getWidth() / 2, b.getY() + b.getHeight() / 2);
    }

    Rectangle2D box(Node node) {
        Box b = this.graph.getNodeLayout(node);
        return new Rectangle2D.Double(b.getX(), b.getY(), b.getWidth(), b.getHeight());
    }

    Rectangle2D inflated(Node node) {
        Rectangle2D r = this.box(node);
        // A box at (100, 50) of size 40 by 20 with distance 10 becomes (90, 40) of size 60 by 40.
        double d = this.minimumDistance;
        return new Rectangle2D.Double(r.getX() - d, r.getY() - d, r.getWidth() + 2 * d, r.getHeight() + 2 * d);
    }

    /**
     * The coordinates a free segment may take on one axis: the two ends and the borders of every
     * node grown by the minimum distance, snapped outwards to the grid when grid routing is on.
     */
    double[] channels(boolean xAxis, double s, double t) {
        // The TreeSet sorts the values and drops duplicates, so route gets ascending distinct
        // coordinates that include s and t.
        TreeSet values = new TreeSet();
        values.add(Double.valueOf(s));
        values.add(Double.valueOf(t));
        for (NodeIterator nc = this.graph.nodes(); nc.ok(); nc.next()) {
            Rectangle2D r = this.inflated(nc.node());
            double low = xAxis ? r.getMinX() : r.getMinY();
            double high = xAxis ? r.getMaxX() : r.getMaxY();
            if (this.gridRouting && this.gridSpacing > 0) {
                // Snapping outwards keeps the grown margin: 90 and 150 with spacing 20 become 80
                // and 160.
                low = Math.floor(low / this.gridSpacing) * this.gridSpacing;
                high = Math.ceil(high / this.gridSpacing) * this.gridSpacing;
            }
            values.add(Double.valueOf(low));
            values.add(Double.valueOf(high));
        }
        double[] result = new double[values.size()];
        int i = 0;
        for (Iterator it = values.iterator(); it.hasNext();) {
            result[i++] = ((Double)it.next()).doubleValue();
        }
        return result;
    }

    /**
     * How many nodes other than the ends the segment passes through; with inflated, how many it
     * comes nearer to than the minimum distance.
     */
    int nodesCrossed(Point2D a, Point2D b, Node source, Node target, boolean inflated) {
        int count = 0;
        Line2D segment = new Line2D.Double(a, b);
        for (NodeIterator nc = this.graph.nodes(); nc.ok(); nc.next()) {
            Node n = nc.node();
            // The end nodes are skipped, since every route starts and ends inside them at their
            // centers.
            if (n == source || n == target) {
                continue;
            }
            Rectangle2D r = inflated ? this.inflated(n) : this.box(n);
            // the open interior, so running along a border does not count
            Rectangle2D inner = new Rectangle2D.Double(r.getX() + 1e-6, r.getY() + 1e-6, r.getWidth() - 2e-6, r.getHeight() - 2e-6);
            if (segment.intersects(inner)) {
                count++;
            }
        }
        return count;
    }

    int edgesCrossed(Point2D a, Point2D b) {
        int count = 0;
        Line2D segment = new Line2D.Double(a, b);
        for (Iterator it = this.routedSegments.iterator(); it.hasNext();) {
            Line2D other = (Line2D)it.next();
            // A segment that shares an end point with a recorded one, as at a common node center
            // or bend, is not counted.
            if (segment.intersectsLine(other) && !other.getP1().equals(a) && !other.getP2().equals(b)
                    && !other.getP1().equals(b) && !other.getP2().equals(a)) {
                count++;
            }
        }
        return count;
    }
}
