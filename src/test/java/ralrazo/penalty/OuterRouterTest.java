/*
 * Checks the orthogonal edge router on small graphs built with the node and route helpers from
 * LayoutModulesTest. assertRouted is the shared geometric check: ends inside their boxes,
 * axis-parallel segments and no pass through other nodes. run and assertWeightCounts lay out the
 * same graph twice, with one penalty weight at 0 and then at w, to show that each weight changes
 * the cost or the route. Later tests cover group nodes, spacing of parallel edges, edges sharing a
 * line, edge groups, and that the router leaves the graph's data keys as it found them.
 */
package ralrazo.penalty;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static app.layout.LayoutModulesTest.node;
import static app.layout.LayoutModulesTest.route;

import app.geom.Point;
import app.graph.Edge;
import app.graph.Node;
import app.graph.NodeIterator;
import app.layout.Box;
import app.layout.LayoutGraph;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

import org.junit.jupiter.api.Test;

class OuterRouterTest {
    /**
     * Orthogonal, from inside the source box to inside the target box, through no other node.
     */
    static void assertRouted(LayoutGraph g, Edge e) {
        // The points include both ends, so a two-point route is one straight segment.
        List points = route(g, e);
        // The first point must lie in the source box and the last in the target box; the message
        // carries the whole route.
        assertTrue(box(g, e.source()).contains((Point2D)points.get(0)), points.toString());
        assertTrue(box(g, e.target()).contains((Point2D)points.get(points.size() - 1)), points.toString());
        for (int i = 1; i < points.size(); i++) {
            Point2D p = (Point2D)points.get(i - 1);
            Point2D q = (Point2D)points.get(i);
            // Orthogonal means each consecutive pair shares x or y, so any diagonal step fails
            // here.
            assertTrue(p.getX() == q.getX() || p.getY() == q.getY(), "not orthogonal: " + points);
            for (NodeIterator nc = g.nodes(); nc.ok(); nc.next()) {
                // The edge's own end nodes are skipped, since its ends lie inside them.
                if (nc.node() != e.source() && nc.node() != e.target()) {
                    assertFalse(new Line2D.Double(p, q).intersects(box(g, nc.node())), "through a node: " + points);
                }
            }
        }
    }

    static Rectangle2D box(LayoutGraph g, Node n) {
        // Box x and y are taken as the top-left corner, as Rectangle2D.Double expects.
        Box b = g.getNodeLayout(n);
        return new Rectangle2D.Double(b.getX(), b.getY(), b.getWidth(), b.getHeight());
    }

    @Test
    void routesEveryEdgeOrthogonallyAroundNodes() {
        LayoutGraph g = new LayoutGraph();
        Node a = node(g, 0, 0);
        Node b = node(g, 300, 0);
        // An obstacle close to the straight line from a to b, so that ab must go around it.
        node(g, 150, -10);
        Node d = node(g, 150, 200);
        Edge ab = g.createEdge(a, b);
        Edge ad = g.createEdge(a, d);
        Edge db = g.createEdge(d, b);
        Edge loop = g.createEdge(d, d);
        OuterRouter router = new OuterRouter();
        router.doLayout(g);
        assertRouted(g, ab);
        assertRouted(g, ad);
        assertRouted(g, db);
        assertTrue(g.getEdgeLayout(ab).pointCount() >= 2, route(g, ab).toString());
        // A self-loop cannot be a straight line between its own end points, so at least four
        // points are required.
        assertTrue(route(g, loop).size() >= 4, route(g, loop).toString());
        RoutingPath path = router.getPath(ab);
        assertNotNull(path);
        // A found path has positive cost, and indexOf of its last step is size - 1, so steps are
        // numbered from 0.
        assertTrue(path.getCost() > 0);
        assertEquals(path.size() - 1, path.indexOf(path.getStep(path.size() - 1)));
        // The text form lists each step as " << ", then the index of its node and an opening
        // bracket.
        assertTrue(path.toString().contains(" << " + path.getStep(0).getNode().getIndex() + " ["), path.toString());
    }

    @Test
    void nodesCloseTogetherAreJoinedStraight() {
        LayoutGraph g = new LayoutGraph();
        // Boxes only 35 apart on one line need no bends: two points.
        Edge e = g.createEdge(node(g, 0, 0), node(g, 35, 0));
        new OuterRouter().doLayout(g);
        assertEquals(2, route(g, e).size(), route(g, e).toString());
    }

    /**
     * Sets one penalty weight; the lambdas below choose which.
     */
    interface Weight {
        void set(PenaltySettings p, double w);
    }

    /**
     * Builds a fresh graph each time, since doLayout writes the routes into the graph it is given.
     */
    interface Builder {
        LayoutGraph build();
    }

    /**
     * The summed cost of the edges' paths with the weight at 0 and at w, and the routes.
     */
    static String[] run(Builder builder, Weight weight, double w) {
        // Slots 0 and 1 hold the summed costs at weight 0 and at w; slots 2 and 3 hold the route
        // strings of both runs.
        String[] result = new String[4];
        for (int k = 0; k < 2; k++) {
            LayoutGraph g = builder.build();
            // A new router each pass, so nothing from the weight-0 run carries into the second.
            OuterRouter router = new OuterRouter();
            weight.set(router.getEdgeSettings().getPenalties(), k == 0 ? 0 : w);
            router.doLayout(g);
            double cost = 0;
            StringBuffer routes = new StringBuffer();
            for (app.graph.EdgeIterator ec = g.edges(); ec.ok(); ec.next()) {
                // getPath must return a path for every edge here, or the sum fails.
                cost += router.getPath(ec.edge()).getCost();
                routes.append(route(g, ec.edge())).append(' ');
            }
            result[k] = Double.toString(cost);
            result[k + 2] = routes.toString();
        }
        return result;
    }

    static void assertWeightCounts(String name, Builder builder, Weight weight, double w) {
        String[] r = run(builder, weight, w);
        // A weight counts if turning it on raises the total cost or changes any route; a detour
        // around an obstacle shows as a changed route even if its cost is lower.
        assertTrue(Double.parseDouble(r[1]) > Double.parseDouble(r[0]) || !r[2].equals(r[3]), name + " " + java.util.Arrays.toString(r));
    }

    @Test
    void eachPenaltyWeightCounts() {
        Builder obstacle = () -> {
            LayoutGraph g = new LayoutGraph();
            Node a = node(g, 0, 0);
            Node b = node(g, 300, 0);
            // The third node sits right on the straight line from a to b.
            node(g, 150, 0);
            g.createEdge(a, b);
            return g;
        };
        assertWeightCounts("node crossing", obstacle, (p, w) -> {
            // The distance penalty is zeroed so that only the crossing weight can make a
            // difference.
            p.setMinimalDistancePenalty(0);
            p.setNodeCrossingPenalty(w);
        }, 100);
        Builder near = () -> {
            LayoutGraph g = new LayoutGraph();
            Node a = node(g, 0, 0);
            Node b = node(g, 300, 0);
            // the straight way passes nearer than the minimal distance
            node(g, 150, 20);
            g.createEdge(a, b);
            return g;
        };
        assertWeightCounts("minimal distance", near, (p, w) -> p.setMinimalDistancePenalty(w), 10);
        Builder crossing = () -> {
            LayoutGraph g = new LayoutGraph();
            // a to b runs across at y 100 and c to d down at x 150, so the two edges must meet.
            Node a = node(g, 0, 100);
            Node b = node(g, 300, 100);
            Node c = node(g, 150, 0);
            Node d = node(g, 150, 300);
            g.createEdge(a, b);
            g.createEdge(c, d);
            return g;
        };
        assertWeightCounts("edge crossing", crossing, (p, w) -> p.setCrossingPenalty(w), 5);
        Builder corner = () -> {
            LayoutGraph g = new LayoutGraph();
            // too small to leave outside its corner areas
            Node a = node(g, 0, 0);
            g.getNodeLayout(a).setSize(8, 8);
            Node b = node(g, 300, 200);
            // b is large, so its sides leave room to enter outside the corner areas.
            g.getNodeLayout(b).setSize(100, 100);
            g.createEdge(a, b);
            return g;
        };
        assertWeightCounts("node corner", corner, (p, w) -> p.setNodeCornerPenalty(w), 50);
        // a weight below one still keeps the step into the target out of the corner area
        LayoutGraph cornered = corner.build();
        OuterRouter router = new OuterRouter();
        router.getEdgeSettings().getPenalties().setNodeCornerPenalty(0.5);
        router.doLayout(cornered);
        RoutingPath path = router.getPath(cornered.edges().edge());
        // The step before the last is the one entering b, whose box starts at x 300; its interval
        // starting cornerMargin further on shows that it stays out of the corner area.
        assertEquals(300 + router.getEdgeSettings().getCornerMargin(), path.getStep(path.size() - 2).getInterval().getMin(), path.toString());
        Builder bends = () -> {
            LayoutGraph g = new LayoutGraph();
            // the route must turn beside the obstacle
            Node a = node(g, 0, 0);
            Node b = node(g, 200, 0);
            // 30 by 60 from (85, -35) straddles the line between a and b, so a route has to bend
            // around it.
            Node c = node(g, 85, -35);
            g.getNodeLayout(c).setSize(30, 60);
            g.createEdge(a, b);
            return g;
        };
        assertWeightCounts("bends", bends, (p, w) -> p.setBendPenalty(w), 10);
        Builder overlap = () -> {
            LayoutGraph g = new LayoutGraph();
            Node a = node(g, 0, 0);
            // the source box lies inside the target's minimal distance
            Node b = node(g, 5, 5);
            g.createEdge(a, b);
            return g;
        };
        assertWeightCounts("source target", overlap, (p, w) -> p.setMinimalDistancePenalty(w), 50);
        Builder loop = () -> {
            LayoutGraph g = new LayoutGraph();
            Node a = node(g, 0, 0);
            g.createEdge(a, a);
            return g;
        };
        assertWeightCounts("self loop", loop, (p, w) -> p.setSelfLoopPenalty(w), 10);
        Builder label = () -> {
            // This builder uses the table Graph because the label is added through its realizer.
            app.table.Graph g = new app.table.Graph();
            Node a = node(g, 0, 0);
            Node b = node(g, 300, 0);
            Node c = node(g, 150, 200);
            // A 40 by 60 label with an offset that takes it up from c toward the line from a to b.
            g.getRealizer(c).addLabel(40, 60, new app.layout.OffsetLabelModel(), new Point(-5, -190));
            g.createEdge(a, b);
            return g;
        };
        assertWeightCounts("label crossing", label, (p, w) -> p.setLabelCrossingPenalty(w), 20);
    }

    @Test
    void aGroupNodeIsCrossedOnlyWithoutTheGroupPenalties() {
        // no group penalty, the crossing one, the distance one
        for (int on = 0; on < 3; on++) {
            LayoutGraph g = new LayoutGraph();
            Node a = node(g, 0, 0);
            Node b = node(g, 400, 0);
            // The group box, 100 by 230 from (150, -100), spans the line y 0 between a and b.
            final Node group = node(g, 150, -100);
            g.getNodeLayout(group).setSize(100, 230);
            final Node child = node(g, 160, 90);
            g.getNodeLayout(child).setSize(20, 20);
            // The parent accessor makes child, which lies inside the group box, a child of group
            // and gives every other node no parent.
            g.setData(layout.base.hierarchy.GroupHierarchy.PARENT_KEY, new app.util.Accessor() {
                public Object get(Object n) {
                    return n == child ? group : null;
                }
            });
            Edge e = g.createEdge(a, b);
            OuterRouter router = new OuterRouter();
            router.getEdgeSettings().getPenalties().setGroupNodeCrossing(on == 1 ? 50 : 0);
            router.getEdgeSettings().getPenalties().setGroupNodeDistance(on == 2 ? 50 : 0);
            router.doLayout(g);
            List points = route(g, e);
            boolean crosses = false;
            for (int i = 1; i < points.size(); i++) {
                // crosses is set if any segment meets the group box.
                crosses |= new Line2D.Double((Point2D)points.get(i - 1), (Point2D)points.get(i)).intersects(box(g, group));
            }
            // Only with both group penalties at 0 does the route go through the group.
            assertEquals(on == 0, crosses, points.toString());
        }
    }

    @Test
    void sideBySideEdgesKeepTheEdgeDistanceOnlyWithItsPenalty() {
        for (int on = 0; on < 2; on++) {
            LayoutGraph g = new LayoutGraph();
            Node a = node(g, 0, 0);
            Node b = node(g, 300, 0);
            Edge first = g.createEdge(a, b);
            Edge second = g.createEdge(a, b);
            OuterRouter router = new OuterRouter();
            // Two edges between the same nodes, with the crossing penalty off so that only the
            // edge distance weight, 0 or 20, can push them apart.
            router.getEdgeSettings().getPenalties().setMinEdgeDistance(on * 20);
            router.getEdgeSettings().getPenalties().setCrossingPenalty(0);
            router.doLayout(g);
            // Point 1 is the first bend of each route; comparing their y values shows how far
            // apart the two edges run.
            double y1 = ((Point2D)route(g, first).get(1)).getY();
            double y2 = ((Point2D)route(g, second).get(1)).getY();
            assertEquals(on == 1, Math.abs(y1 - y2) >= router.getEdgeSettings().getEdgeSpacing(), route(g, first) + " " + route(g, second));
        }
    }

    @Test
    void edgesThatMeetAtATurnDoNotShareALine() {
        // the example's graph: n0 to n3 and n1 to n2 ran on one line from the turn of the first on
        LayoutGraph g = new LayoutGraph();
        Node[] n = new Node[4];
        for (int i = 0; i < n.length; i++) {
            // i % 2 picks the column and i / 2 the row, giving nodes at (-60, -60), (120, -60),
            // (-60, 120) and (120, 120), so the first two edges run diagonally across each other.
            n[i] = node(g, i % 2 * 180 - 60, i / 2 * 180 - 60);
        }
        Edge first = g.createEdge(n[0], n[3]);
        Edge second = g.createEdge(n[1], n[2]);
        g.createEdge(n[0], n[1]);
        new OuterRouter().doLayout(g);
        List a = route(g, first);
        List b = route(g, second);
        for (int i = 1; i < a.size(); i++) {
            for (int j = 1; j < b.size(); j++) {
                Line2D s = new Line2D.Double((Point2D)a.get(i - 1), (Point2D)a.get(i));
                Line2D t = new Line2D.Double((Point2D)b.get(j - 1), (Point2D)b.get(j));
                // The overlap of the bounds has positive width or height only when the segments
                // share more than one point; two collinear segments touching end to end give 0 + 0
                // and pass.
                Rectangle2D both = s.getBounds2D().createIntersection(t.getBounds2D());
                boolean oneLine = s.getX1() == s.getX2() && t.getX1() == t.getX2() && s.getX1() == t.getX1()
                        || s.getY1() == s.getY2() && t.getY1() == t.getY2() && s.getY1() == t.getY1();
                assertFalse(oneLine && both.getWidth() + both.getHeight() > 0, a + " " + b);
            }
        }
    }

    /**
     * Maps each edge to the id g; since the objects differ, the grouping is only found if ids are
     * compared by value.
     */
    static app.base.EdgeMap ids(Edge... edges) {
        app.base.EdgeMap map = new app.base.EdgeMap();
        for (int i = 0; i < edges.length; i++) {
            // equal group ids, held in distinct objects
            map.set(edges[i], new String("g"));
        }
        return map;
    }

    @Test
    void edgesOfOneGroupLeaveTogetherAndTheDataIsPutBack() {
        for (int grouped = 0; grouped < 3; grouped++) {
            // 0: no group ids, 1: a source group, 2: a target group (the edges run the other way)
            boolean reversed = grouped == 2;
            LayoutGraph g = new LayoutGraph();
            Node s = node(g, 0, 100);
            Node t1 = node(g, 300, 60);
            Node t2 = node(g, 300, 140);
            // For a target group the edges run from t1 and t2 into s, so s is their shared target.
            Edge e1 = reversed ? g.createEdge(t1, s) : g.createEdge(s, t1);
            Edge e2 = reversed ? g.createEdge(t2, s) : g.createEdge(s, t2);
            // A vertical edge at x 150 that crosses both grouped edges.
            Edge across = g.createEdge(node(g, 150, -100), node(g, 150, 300));
            app.base.EdgeMap groups = ids(e1, e2);
            // Group ids go under SOURCE for edges sharing a source and under TARGET for edges
            // sharing a target.
            Object key = reversed ? app.layout.GraphKeys.TARGET : app.layout.GraphKeys.SOURCE;
            if (grouped > 0) {
                g.setData(key, groups);
            }
            app.base.EdgeMap settings = new app.base.EdgeMap();
            // An edge settings map is set so that the end checks can see it left in place.
            g.setData(OuterRouter.EDGE_SETTINGS_KEY, settings);
            OuterRouter router = new OuterRouter();
            router.doLayout(g);
            // the paths the search gave, also for edges it routed turned around
            assertTrue(router.getPath(e1).getCost() > 0 && router.getPath(e2).getCost() > 0);
            List r1 = route(g, e1);
            List r2 = route(g, e2);
            // Reversing the point lists puts s first in both cases.
            if (reversed) {
                java.util.Collections.reverse(r1);
                java.util.Collections.reverse(r2);
            }
            // with a group both leave s on one line; without, the crossing cost keeps them apart
            assertEquals(grouped > 0, r1.get(0).equals(r2.get(0)) && r1.get(1).equals(r2.get(1)), r1 + " " + r2);
            assertRouted(g, e1);
            assertRouted(g, e2);
            // crossing both edges of a group costs one crossing, which the straight way is worth
            assertEquals(grouped > 0, route(g, across).size() == 2, route(g, across).toString());
            // Edges keep their original source and target after layout.
            assertTrue(e1.source() == (reversed ? t1 : s) && e2.target() == (reversed ? s : t2));
            // The group data stays as the test set it, and the key for the other side stays empty.
            assertTrue(g.getData(key) == (grouped > 0 ? groups : null));
            assertTrue(g.getData(reversed ? app.layout.GraphKeys.SOURCE : app.layout.GraphKeys.TARGET) == null);
            assertTrue(g.getData(OuterRouter.EDGE_SETTINGS_KEY) == settings);
            // These working keys are all empty after layout.
            assertTrue(g.getData(Flags.GROUP_KEY) == null && g.getData(app.layout.GraphKeys.LEFT) == null
                    && g.getData(app.layout.EdgeStyle.FLAG) == null);
        }
    }
}
