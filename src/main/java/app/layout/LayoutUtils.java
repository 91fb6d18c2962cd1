/*
 * Static helpers that move edge and node geometry between a LayoutGraph and a GraphLayout.
 * applyLayout writes a layout's boxes and edge routes into the graph, and snapshot builds a
 * detached GraphLayout from the graph's present geometry. Both use copy to transfer an edge's end
 * offsets and bends. getPath and end turn an edge's end offsets, which are relative to the node
 * centers, into absolute points, and reset reverses an edge layout in place.
 */
package app.layout;

import app.geom.Path;
import app.geom.Point;
import app.graph.Edge;
import app.graph.EdgeIterator;
import app.graph.Node;
import app.graph.NodeIterator;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;

public final class LayoutUtils {
    private LayoutUtils() {
    }

    /**
     * Gives the graph's nodes and edges the geometry of the layout; items the layout has no entry
     * for keep theirs.
     */
    public static void applyLayout(LayoutGraph graph, GraphLayout layout) {
        for (NodeIterator nc = graph.nodes(); nc.ok(); nc.next()) {
            Box from = layout.getNodeLayout(nc.node());
            if (from != null) {
                Box to = graph.getNodeLayout(nc.node());
                // The graph's own box object is changed in place rather than replaced.
                to.setSize(from.getWidth(), from.getHeight());
                to.setLocation(from.getX(), from.getY());
            }
        }
        for (EdgeIterator ec = graph.edges(); ec.ok(); ec.next()) {
            EdgeLayout from = layout.getEdgeLayout(ec.edge());
            if (from != null) {
                copy(from, graph.getEdgeLayout(ec.edge()));
            }
        }
    }

    static void copy(EdgeLayout from, EdgeLayout to) {
        // a layout copied onto itself is kept as it is
        if (from == to) {
            return;
        }
        // The end offsets are passed on as the same Point objects, while each bend is added as new
        // coordinates.
        to.setSourcePoint(from.getSourcePoint());
        to.setTargetPoint(from.getTargetPoint());
        to.clearPoints();
        for (int i = 0; i < from.pointCount(); i++) {
            to.addPoint(from.getPoint(i).getX(), from.getPoint(i).getY());
        }
    }

    /**
     * The absolute points of the edge's route: its source end, its bends and its target end.
     */
    public static Path getPath(LayoutGraph graph, Edge edge) {
        EdgeLayout layout = graph.getEdgeLayout(edge);
        ArrayList points = new ArrayList();
        points.add(end(graph.getNodeLayout(edge.source()), layout.getSourcePoint()));
        for (int i = 0; i < layout.pointCount(); i++) {
            // Bends are stored as absolute coordinates, so they are taken as they are.
            points.add(layout.getPoint(i));
        }
        points.add(end(graph.getNodeLayout(edge.target()), layout.getTargetPoint()));
        return new Path(points);
    }

    static Point end(Box box, Point offset) {
        // The end offset is relative to the box center: a box at (10, 20) of size 40 by 30 with
        // offset (5, 0) gives (35, 35).
        return new Point(box.getX() + box.getWidth() / 2 + offset.getX(), box.getY() + box.getHeight() / 2 + offset.getY());
    }

    /**
     * Turns the layout around with its edge: the end points change places and the bends run
     * backwards. Doing it twice gives the layout back.
     */
    public static void reset(EdgeLayout layout) {
        Point source = layout.getSourcePoint();
        layout.setSourcePoint(layout.getTargetPoint());
        layout.setTargetPoint(source);
        // The bends are read into a list in reverse before clearPoints, since clearing first would
        // lose them; bends A, B, C come back as C, B, A.
        ArrayList bends = new ArrayList();
        for (int i = layout.pointCount() - 1; i >= 0; i--) {
            bends.add(layout.getPoint(i));
        }
        layout.clearPoints();
        for (int i = 0; i < bends.size(); i++) {
            layout.addPoint(((Point)bends.get(i)).getX(), ((Point)bends.get(i)).getY());
        }
    }

    /**
     * A copy of the graph's present geometry, without labels.
     */
    public static GraphLayout snapshot(LayoutGraph graph) {
        // Fresh boxes and edge layouts are built, so later moves of the graph's nodes or bends do
        // not reach the snapshot.
        final HashMap boxes = new HashMap();
        final HashMap paths = new HashMap();
        Rectangle2D bounds = null;
        for (NodeIterator nc = graph.nodes(); nc.ok(); nc.next()) {
            Box from = graph.getNodeLayout(nc.node());
            Box box = new Box();
            box.setSize(from.getWidth(), from.getHeight());
            box.setLocation(from.getX(), from.getY());
            boxes.put(nc.node(), box);
            Rectangle2D r = new Rectangle2D.Double(box.getX(), box.getY(), box.getWidth(), box.getHeight());
            // The bounds grow to the union of all node boxes; bends are added to it in the edge
            // loop.
            bounds = bounds == null ? r : bounds.createUnion(r);
        }
        for (EdgeIterator ec = graph.edges(); ec.ok(); ec.next()) {
            EdgeLayout path = new SimpleEdgeLayout();
            copy(graph.getEdgeLayout(ec.edge()), path);
            paths.put(ec.edge(), path);
            for (int i = 0; i < path.pointCount(); i++) {
                bounds.add(path.getPoint(i).getX(), path.getPoint(i).getY());
            }
        }
        // getBounds rounds outward to whole numbers; with no nodes the box stays null.
        final Rectangle box = bounds == null ? null : bounds.getBounds();
        return new GraphLayout() {
            public Box getNodeLayout(Node node) {
                return (Box)boxes.get(node);
            }

            public EdgeLayout getEdgeLayout(Edge edge) {
                return (EdgeLayout)paths.get(edge);
            }

            public NodeLabelLayout[] getNodeLabelLayouts(Node node) {
                // Labels are not recorded, so both label lookups give null.
                return null;
            }

            public LabelLayout[] getEdgeLabelLayouts(Edge edge) {
                return null;
            }

            public Rectangle getBoundingBox() {
                return box;
            }
        };
    }
}
