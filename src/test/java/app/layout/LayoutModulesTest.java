/*
 * Tests three layout modules through their option handlers and start methods: ChannelEdgeRouter,
 * GraphTransformer and RandomLayout. Each test builds a small Graph with node, sets options by
 * name, runs start on the graph or on a DrawingCanvas, and then checks coordinates. For the
 * router, route turns an edge into absolute points and assertOrthogonalAround checks each segment
 * of that polyline. The transformer tests run several operations one after another on the same
 * graph, so each expected value follows from the previous run's result.
 */
package app.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.geom.Point;
import app.graph.Edge;
import app.graph.Node;
import app.option.OptionHandler;
import app.table.DrawingCanvas;
import app.table.Graph;

import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

public class LayoutModulesTest {
    /**
     * Only the location is set, so the node keeps its default size. The transformer comments below
     * take that size as 30 by 30.
     */
    public static Node node(LayoutGraph g, double x, double y) {
        Node n = g.createNode();
        g.getNodeLayout(n).setLocation(x, y);
        return n;
    }

    /**
     * The absolute points of the edge's route, ends included.
     */
    public static List route(LayoutGraph g, Edge e) {
        // Ports are stored as offsets from the node's center and bends are absolute. Each end is
        // therefore the center plus the port offset: a node at (0,0) with width w and height h and
        // a port of (5,0) gives (w/2+5, h/2).
        List points = new ArrayList();
        EdgeLayout l = g.getEdgeLayout(e);
        Box s = g.getNodeLayout(e.source());
        Box t = g.getNodeLayout(e.target());
        points.add(new Point2D.Double(s.getX() + s.getWidth() / 2 + l.getSourcePoint().getX(), s.getY() + s.getHeight() / 2 + l.getSourcePoint().getY()));
        for (int i = 0; i < l.pointCount(); i++) {
            points.add(new Point2D.Double(l.getPoint(i).getX(), l.getPoint(i).getY()));
        }
        points.add(new Point2D.Double(t.getX() + t.getWidth() / 2 + l.getTargetPoint().getX(), t.getY() + t.getHeight() / 2 + l.getTargetPoint().getY()));
        return points;
    }

    /**
     * For every pair of neighbouring points the segment must keep either x or y fixed, and it must
     * not meet the obstacle's rectangle.
     */
    static void assertOrthogonalAround(Graph g, Edge e, Node obstacle) {
        List points = route(g, e);
        Box b = g.getNodeLayout(obstacle);
        Rectangle2D box = new Rectangle2D.Double(b.getX(), b.getY(), b.getWidth(), b.getHeight());
        for (int i = 1; i < points.size(); i++) {
            Point2D p = (Point2D)points.get(i - 1);
            Point2D q = (Point2D)points.get(i);
            assertTrue(p.getX() == q.getX() || p.getY() == q.getY(), "not orthogonal: " + points);
            assertFalse(new Line2D.Double(p, q).intersects(box), "through the obstacle: " + points);
        }
    }

    /**
     * These checks show three option links. GRID_SPACING is enabled only while grid routing is on.
     * NODE_CROSSING_COST is disabled once the shortest-path finder is chosen. getOptionHandler
     * returns the same handler each time, so later settings reach this router.
     */
    @Test
    void channelRouterOptionsAsWritten() {
        ChannelEdgeRouter router = new ChannelEdgeRouter();
        OptionHandler op = router.getOptionHandler();
        assertEquals("ORTHOGONAL_PATTERN_PATH_FINDER", op.getString("PATHFINDER"));
        assertEquals("SCOPE_ALL_EDGES", op.getString("SCOPE"));
        assertEquals(10.0, op.getValue("MINIMUM_DISTANCE"));
        assertEquals(1.0, op.getValue("BEND_COST_FACTOR"));
        assertEquals(5.0, op.getValue("EDGE_CROSSING_COST"));
        assertEquals(50.0, op.getValue("NODE_CROSSING_COST"));
        assertFalse(op.getItem("GRID_SPACING").isEnabled());
        op.set("ACTIVATE_GRID_ROUTING", Boolean.TRUE);
        assertTrue(op.getItem("GRID_SPACING").isEnabled());
        assertTrue(op.getItem("NODE_CROSSING_COST").isEnabled());
        op.set("PATHFINDER", "ORTHOGONAL_SHORTESTPATH_PATH_FINDER");
        assertFalse(op.getItem("NODE_CROSSING_COST").isEnabled());
        assertTrue(router.getOptionHandler() == op);
        // the distance reaches the route, truncated for the shortest path finder
        op.set("ACTIVATE_GRID_ROUTING", Boolean.FALSE);
        // Node c sits at x 150 on the straight line from a at 0 to b at 300, so the route has to
        // leave the row. The test expects its first bend at y 40 with a minimum distance of 10.9.
        op.set("MINIMUM_DISTANCE", 10.9);
        Graph g = new Graph();
        Edge ab = g.createEdge(node(g, 0, 0), node(g, 300, 0));
        node(g, 150, 0);
        router.start(g);
        assertEquals(40.0, g.getEdgeLayout(ab).getPoint(0).getY());
    }

    /**
     * The finder is chosen by its index 0 or 1 here, not by name. Node c blocks the straight path
     * from a to b, and ad has to reach d below c. The last check requires the router to remove its
     * scope listener entry once start returns.
     */
    @Test
    void channelRouterRoutesAroundNodesWithEitherFinder() {
        for (int finder = 0; finder < 2; finder++) {
            Graph g = new Graph();
            Node a = node(g, 0, 0);
            Node b = node(g, 300, 0);
            Node c = node(g, 150, 0);
            Node d = node(g, 150, 200);
            Edge ab = g.createEdge(a, b);
            Edge ad = g.createEdge(a, d);
            ChannelEdgeRouter router = new ChannelEdgeRouter();
            router.getOptionHandler().set("PATHFINDER", Integer.valueOf(finder));
            router.start(g);
            assertOrthogonalAround(g, ab, c);
            assertOrthogonalAround(g, ad, c);
            assertTrue(g.getEdgeLayout(ab).pointCount() > 0);
            assertNull(g.getData(app.layouter.router.RouterContext.SCOPE_LISTENER_KEY));
        }
    }

    /**
     * Both edges start with a bend at (-50,-50), so an edge whose first bend still has x -50 was
     * not rerouted.
     */
    @Test
    void channelRouterScopes() {
        Graph g = new Graph();
        Node a = node(g, 0, 0);
        Node b = node(g, 300, 100);
        Node c = node(g, 0, 300);
        Edge ab = g.createEdge(a, b);
        Edge cb = g.createEdge(c, b);
        g.getEdgeLayout(ab).addPoint(-50, -50);
        g.getEdgeLayout(cb).addPoint(-50, -50);
        ChannelEdgeRouter router = new ChannelEdgeRouter();
        router.getOptionHandler().set("SCOPE", "SCOPE_SELECTED_EDGES");
        g.setSelected(cb, true);
        // With selected-edges scope only cb is selected, so ab keeps its old bend.
        router.start(g);
        assertEquals(-50.0, g.getEdgeLayout(ab).getPoint(0).getX());
        assertNotEquals(-50.0, g.getEdgeLayout(cb).getPoint(0).getX());
        router.getOptionHandler().set("SCOPE", "SCOPE_AT_SELECTED_NODES");
        g.setSelected(cb, false);
        g.setSelected(a, true);
        // With at-selected-nodes scope, ab is rerouted because its source a is selected.
        router.start(g);
        assertNotEquals(-50.0, g.getEdgeLayout(ab).getPoint(0).getX());
        // a listener someone else installed is kept
        g.setData(app.layouter.router.RouterContext.SCOPE_LISTENER_KEY, new app.util.Accessor() {
        });
        // A listener put in before start has to be left in place, whereas the previous test shows
        // the router's own entry is removed.
        router.start(g);
        assertTrue(g.getData(app.layouter.router.RouterContext.SCOPE_LISTENER_KEY) != null);
    }

    /**
     * The start state is a at (0,0), b at (100,50), a bend at (115,15) and a source port offset of
     * 5.
     */
    @Test
    void graphTransformerOperations() {
        Graph g = new Graph();
        Node a = node(g, 0, 0);
        Node b = node(g, 100, 50);
        Edge e = g.createEdge(a, b);
        g.getEdgeLayout(e).addPoint(115, 15);
        g.getEdgeLayout(e).setSourcePoint(new Point(5, 0));
        GraphTransformer transformer = new GraphTransformer();
        OptionHandler op = transformer.getOptionHandler();
        assertEquals("ROTATE", op.getString("OPERATION"));
        op.set("OPERATION", "MIRROR_ON_X-AXIS");
        // Mirroring on the x-axis maps y to 80 - y over the bounds. Node a spans y 0..30, so it
        // lands at y 50.
        transformer.start(g);
        // bounds 0..130 x 0..80, center y 40: node a's center 15 goes to 65
        assertEquals(50.0, g.getY(a));
        assertEquals(65.0, g.getEdgeLayout(e).getPoint(0).getY());
        op.set("OPERATION", "MIRROR_ON_Y-AXIS");
        // The bounds are still 0..130 in x, so a's x span 0..30 maps to 100..130. The port offset
        // flips from 5 to -5.
        transformer.start(g);
        assertEquals(100.0, g.getX(a));
        assertEquals(-5.0, g.getEdgeLayout(e).getSourcePoint().getX());
        op.set("OPERATION", "TRANSLATE");
        op.set("TRANSLATE_X", Double.valueOf(10));
        op.set("TRANSLATE_Y", Double.valueOf(-20));
        // The translation adds 10 to x and -20 to y: a goes from (100,50) to (110,30).
        transformer.start(g);
        assertEquals(110.0, g.getX(a));
        assertEquals(30.0, g.getY(a));
        op.set("OPERATION", "SCALE");
        // each group is enabled only for its operation
        assertTrue(op.getItem("SCALE_FACTOR").isEnabled());
        assertFalse(op.getItem("ROTATION_ANGLE").isEnabled() || op.getItem("TRANSLATE_X").isEnabled());
        op.set("SCALE_FACTOR", Double.valueOf(2));
        // Scaling by 2 moves positions but keeps node sizes and port offsets while SCALE_NODE_SIZE
        // is off. Width stays 30 and the offset stays -5.
        transformer.start(g);
        assertEquals(30.0, g.getWidth(a));
        assertEquals(-5.0, g.getEdgeLayout(e).getSourcePoint().getX());
        op.set("SCALE_NODE_SIZE", Boolean.TRUE);
        // With SCALE_NODE_SIZE on, the second scale doubles the width to 60 and the port offset
        // with it, to -10.
        transformer.start(g);
        assertEquals(60.0, g.getWidth(a));
        assertEquals(-10.0, g.getEdgeLayout(e).getSourcePoint().getX(), 1e-9);
        op.set("OPERATION", "ROTATE");
        op.set("ROTATION_ANGLE", Integer.valueOf(90));
        // A 90 degree turn changes b's horizontal distance from a into the same vertical distance.
        double before = g.getX(b) - g.getX(a);
        transformer.start(g);
        assertEquals(before, g.getY(b) - g.getY(a), 1e-9);
    }

    /**
     * Node b is 300 below a, so the graph is tall. A 400 by 100 view is wide, and bestFitRotation
     * answers 90 for it.
     */
    @Test
    void graphTransformerSelectionAndBestFit() {
        Graph g = new Graph();
        Node a = node(g, 0, 0);
        Node b = node(g, 0, 300);
        // a tall graph in a wide view is turned a quarter
        assertEquals(90.0, app.layouter.transform.GraphTransformerLayouter.bestFitRotation(g, 400, 100));
        GraphTransformer transformer = new GraphTransformer();
        OptionHandler op = transformer.getOptionHandler();
        op.set("OPERATION", "TRANSLATE");
        op.set("TRANSLATE_X", Double.valueOf(10));
        op.set("ACT_ON_SELECTION_ONLY", Boolean.TRUE);
        g.setSelected(b, true);
        // With ACT_ON_SELECTION_ONLY only the selected node b moves by 10.
        transformer.start(g);
        assertEquals(0.0, g.getX(a));
        assertEquals(10.0, g.getX(b));
        op.set("OPERATION", "ROTATE");
        op.set("APPLY_BEST_FIT_ROTATION", Boolean.TRUE);
        op.set("ACT_ON_SELECTION_ONLY", Boolean.FALSE);
        DrawingCanvas canvas = new DrawingCanvas(g);
        canvas.setSize(400, 100);
        // The angle is taken from bestFitRotation for the canvas size, so the checks below hold
        // whatever angle it returns.
        double angle = Math.toRadians(app.layouter.transform.GraphTransformerLayouter.bestFitRotation(g, 400, 100));
        double dx = g.getX(b) - g.getX(a);
        double dy = g.getY(b) - g.getY(a);
        transformer.start(canvas);
        // The vector from a to b must turn by the standard rotation formula. At 90 degrees, (dx,
        // dy) = (0, 300) becomes (-300, 0).
        assertEquals(dx * Math.cos(angle) - dy * Math.sin(angle), g.getX(b) - g.getX(a), 1e-9);
        assertEquals(dx * Math.sin(angle) + dy * Math.cos(angle), g.getY(b) - g.getY(a), 1e-9);
    }

    /**
     * Ten nodes start together at the origin, and the view is scrolled to (1000,2000) so the
     * visible rectangle does not contain the origin.
     */
    @Test
    void randomLayoutPlacesInsideTheVisibleRectangleDifferentlyEachRun() throws Exception {
        Graph g = new Graph();
        for (int i = 0; i < 10; i++) {
            node(g, 0, 0);
        }
        DrawingCanvas canvas = new DrawingCanvas(g);
        canvas.setViewPosition(1000, 2000);
        Rectangle visible = canvas.getVisibleRect();
        RandomLayout layout = new RandomLayout();
        assertNull(layout.getOptionHandler());
        layout.start(canvas);
        String first = positions(g);
        for (app.graph.NodeIterator nc = g.nodes(); nc.ok(); nc.next()) {
            Box box = g.getNodeLayout(nc.node());
            // Every node box has to lie inside the visible rectangle and every x has to be a
            // multiple of 8.
            assertTrue(visible.contains(new Rectangle2D.Double(box.getX(), box.getY(), box.getWidth(), box.getHeight())), first);
            assertEquals(0.0, box.getX() % 8);
        }
        // The pause makes the second run start at a different clock time, and the test expects
        // other positions from it.
        Thread.sleep(5);
        layout.start(canvas);
        assertNotEquals(first, positions(g));
    }

    /**
     * Writes each node's x,y in iteration order, so two runs on the same graph can be compared as
     * strings.
     */
    static String positions(Graph g) {
        StringBuffer buf = new StringBuffer();
        for (app.graph.NodeIterator nc = g.nodes(); nc.ok(); nc.next()) {
            buf.append(g.getX(nc.node())).append(',').append(g.getY(nc.node())).append(' ');
        }
        return buf.toString();
    }
}
