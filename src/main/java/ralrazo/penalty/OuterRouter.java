/*
 * Routes the edges of a graph one at a time through a shared cell partition, in order of priority.
 * For each edge, a PathSearch scored by a fixed list of penalties finds the cheapest cell path,
 * and apply turns that path into bend points on the edge layout. Penalties hear of each edge
 * through a fixed run of hooks (setState, beginLayout, the search, onStart, onEdgeGroup when a
 * path was found, onFinish, clearCaches) and are released at the end. All of this runs as the core
 * of a CrossingRemovalStage. Afterwards, edges whose geometry the stage changed get their routing
 * path rebuilt from their segments.
 */
package ralrazo.penalty;

import app.base.DataMap;
import app.geom.Path;
import app.geom.Point;
import app.graph.Edge;
import app.graph.EdgeIterator;
import app.layout.Box;
import app.layout.EdgeLayout;
import app.geom.Segment;
import app.geom.SegmentCursor;
import app.layout.LayoutGraph;
import app.layout.LayoutUtils;
import app.layout.Side;
import app.layout.Route;
import app.layout.filter.NodeFilter;
import app.layouter.Layouter;
import app.util.Accessor;
import layout.base.hierarchy.GroupHierarchy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Routes the edges of a graph orthogonally: for each edge, a path search over the cells of the
 * graph's area in which every penalty adds its cost, and the cheapest path becomes the edge's
 * layout. Graph data may give a node filter (NODE_FILTER_KEY: the nodes to keep), edge settings
 * (EDGE_SETTINGS_KEY) and int priorities (PRIORITY_KEY: higher first).
 */
public class OuterRouter extends Layouter {
    public static final Object NODE_FILTER_KEY = "ralrazo.penalty.OuterRouter.NODE_FILTER";
    public static final Object EDGE_SETTINGS_KEY = "y.layout.router.polyline.EdgeRouter.EDGE_LAYOUT_DESCRIPTOR_DPKEY";
    public static final Object PRIORITY_KEY = "ralrazo.penalty.OuterRouter.PRIORITY";

    private final RoutingOptions options = new RoutingOptions();
    private final EdgeSettings edgeSettings = new EdgeSettings();
    /**
     * Maps each edge to its RoutingPath from the last run. It is cleared at the start of each
     * route call and filled by it; doLayout then overwrites the entries of edges that the crossing
     * stage moved.
     */
    private final HashMap routingPaths = new HashMap();
    private LayoutGraph graph;
    /**
     * Replaced by a fresh table on every route call, so getRoutes only ever sees the current run's
     * routes.
     */
    private RouteTable routes = new RouteTable();

    RouteTable getRoutes() {
        return this.routes;
    }

    LayoutGraph getGraph() {
        return this.graph;
    }

    public RoutingOptions getOptions() {
        return this.options;
    }

    /**
     * The settings of the edges that the graph gives none.
     */
    public EdgeSettings getEdgeSettings() {
        return this.edgeSettings;
    }

    /**
     * The path the last run found for the edge, with its cost; null when it found none.
     */
    public RoutingPath getPath(Edge edge) {
        return (RoutingPath)this.routingPaths.get(edge);
    }

    /**
     * The order of this list is the order in which every hook below calls the penalties; the
     * PathSearch receives the same list.
     */
    List createPenalties() {
        ArrayList penalties = new ArrayList();
        penalties.add(new BendsPenalty());
        penalties.add(new CrossingCostPenalty());
        penalties.add(new CrossingPenalty());
        penalties.add(new LabelCrossingPenalty());
        penalties.add(new MinDistancePenalty());
        penalties.add(new NodeCornerDistancePenalty());
        penalties.add(new SourceTargetPenalty());
        penalties.add(new SelfLoopRouter());
        penalties.add(new GroupCrossingPenalty());
        penalties.add(new GroupMinDistancePenalty());
        penalties.add(new MinEdgeDistancePenalty());
        penalties.add(new PolylineDescriptorRouter());
        return penalties;
    }

    /**
     * Routes through a CrossingRemovalStage, and rebuilds the routing path of every edge whose
     * route the stage changed from the cells its segments pass.
     */
    public void doLayout(LayoutGraph graph) {
        // Filled by route with each edge's points as the search left them, so the loop after the
        // stage can tell which edges the stage altered.
        final HashMap routes = new HashMap();
        CrossingRemovalStage stage = new CrossingRemovalStage(this.options.isInsertCrossingBends());
        stage.setCoreLayouter(new Layouter() {
            public void doLayout(LayoutGraph g) {
                route(g, routes);
            }
        });
        // the stage reads each edge's settings under its own key, unless the graph gives them there
        boolean given = graph.getData(CrossingRemovalStage.descriptorKey) != null;
        // The accessor is installed only when the graph has none under that key, and it is removed
        // after the stage, so a caller's own data is never replaced and the graph is left as
        // given.
        if (!given) {
            graph.setData(CrossingRemovalStage.descriptorKey, new Accessor() {
                public Object get(Object edge) {
                    return new EdgeCosts(OuterRouter.this).costOf((Edge)edge);
                }
            });
        }
        stage.doLayout(graph);
        if (!given) {
            graph.removeData(CrossingRemovalStage.descriptorKey);
        }
        // Built after the stage has finished, so its cells follow the node positions as they stand
        // now.
        Partition partition = new Partition(graph, new GroupHierarchy(graph), this.options.getMinimalDistance());
        for (EdgeIterator ec = graph.edges(); ec.ok(); ec.next()) {
            Path path = LayoutUtils.getPath(graph, ec.edge());
            // Only edges that route recorded are compared. An edge whose points differ in count or
            // in any coordinate gets a routing path made of its straight segments in place of the
            // search's cell steps.
            if (routes.containsKey(ec.edge()) && !same(path, (Path)routes.get(ec.edge()))) {
                this.routingPaths.put(ec.edge(), new RoutingPath(ec.edge(), segments(partition, path)));
            }
        }
    }

    /**
     * Compares exactly, with no tolerance, so even a tiny shift of one point counts as a change.
     */
    private static boolean same(Path a, Path b) {
        if (a.size() != b.size()) {
            return false;
        }
        for (int i = 0; i < a.size(); i++) {
            if (a.getPoint(i).getX() != b.getPoint(i).getX() || a.getPoint(i).getY() != b.getPoint(i).getY()) {
                return false;
            }
        }
        return true;
    }

    /**
     * The route's segments, each with the cell that holds its middle, the cell's extent across it
     * as its channel, and its extent along its line.
     */
    private static List segments(Partition partition, Path path) {
        ArrayList segments = new ArrayList();
        for (SegmentCursor sc = path.segments(); sc.ok(); sc.next()) {
            Segment s = sc.segment();
            // The cell is looked up at the segment's midpoint; cellAt clamps to the grid, so a
            // midpoint beyond the partition maps to a border cell.
            PartitionCell cell = partition.cellAt((s.start().x + s.end().x) / 2, (s.start().y + s.end().y) / 2);
            // A y change under 1e-6 makes the segment horizontal, so a zero-length segment counts
            // as horizontal and, because ties at zero go that way, EAST.
            boolean horizontal = Math.abs(s.deltaY()) < 1e-6;
            Side side = horizontal ? (s.deltaX() >= 0 ? Side.EAST : Side.WEST) : (s.deltaY() >= 0 ? Side.SOUTH : Side.NORTH);
            // The channel is the cell's extent perpendicular to the segment: its y range for a
            // horizontal segment, its x range for a vertical one.
            Port channel = horizontal ? new Port(cell.getMinY(), cell.getMaxY()) : new Port(cell.getMinX(), cell.getMaxX());
            segments.add(new PathSegment(cell, side, channel, horizontal ? new PathSegment.Extent(s.start().x, s.end().x)
                    : new PathSegment.Extent(s.start().y, s.end().y)));
        }
        return segments;
    }

    private void route(LayoutGraph graph, HashMap routes) {
        // Per-run state is reset first, so a rerun never mixes routes or paths from an earlier
        // graph.
        this.routingPaths.clear();
        this.routes = new RouteTable();
        this.graph = graph;
        final DataMap kept = graph.getData(NODE_FILTER_KEY) != null ? graph.getData(NODE_FILTER_KEY) : new AlwaysAcceptFilter(this);
        final GroupHierarchy hierarchy = new GroupHierarchy(graph);
        // group nodes are left to the group penalties
        NodeFilter filter = new NodeFilter(new Accessor() {
            public boolean getBool(Object node) {
                // A node passes only when the kept map says true for it and it is not a group
                // node.
                return kept.getBool(node) && !hierarchy.isGroup((app.graph.Node)node);
            }
        });
        // One partition and one context serve every edge of the run. Routes and paths added to the
        // context build up as edges are routed, so each later search sees the edges routed before
        // it.
        RoutingContext context = new RoutingContext(graph, hierarchy, new Partition(graph, hierarchy, this.options.getMinimalDistance()), filter, this.options);
        context.setCosts(new EdgeCosts(this));
        List penalties = this.createPenalties();
        PathSearch search = new PathSearch(context, penalties);
        // Each penalty gets the context and onLayer once, before any edge is routed, in list
        // order.
        for (int i = 0; i < penalties.size(); i++) {
            ((PenaltyBase)penalties.get(i)).setContext(context);
            ((PenaltyBase)penalties.get(i)).onLayer(this);
        }
        List edges = this.orderedEdges(graph);
        for (int e = 0; e < edges.size(); e++) {
            Edge edge = (Edge)edges.get(e);
            // The edge's own settings set the context's spacing before its Layer is built, so each
            // search uses that edge's spacing.
            EdgeSettings edgeSettings = context.costs().costOf(edge);
            context.setEdgeSpacing(edgeSettings.getEdgeSpacing());
            Layer layer = new Layer(this, edge, context, edgeSettings, search);
            for (int i = 0; i < penalties.size(); i++) {
                ((PenaltyBase)penalties.get(i)).setState(layer);
                ((PenaltyBase)penalties.get(i)).beginLayout(layer);
            }
            // find may return null. onStart runs either way, after the search and before the
            // result is recorded.
            RoutingPath path = search.find(layer);
            for (int i = 0; i < penalties.size(); i++) {
                ((PenaltyBase)penalties.get(i)).onStart(layer);
            }
            if (path == null) {
                // An edge without a path still gets a route, with an empty point list and the
                // value 255, where routed edges get 0.
                context.addRoute(new Route(edge, new Path(new ArrayList()), 255));
            } else {
                this.routingPaths.put(edge, path);
                this.routes.put(new EdgeRoute(edge, path));
                Path route = this.apply(graph, path);
                context.addRoute(new Route(edge, route, 0));
                // Every step that carries an EdgePath is stored on its cell and in the context,
                // which is how later searches and penalties see where this edge went; steps
                // without one are skipped.
                for (int i = 0; i < path.size(); i++) {
                    EdgePath step = path.getStep(i).getEdgePath();
                    if (step != null) {
                        step.getNode().getData().getPaths().add(step);
                        context.addPath(step);
                    }
                }
                for (int i = 0; i < penalties.size(); i++) {
                    ((PenaltyBase)penalties.get(i)).onEdgeGroup(path);
                }
            }
            // onFinish and clearCaches run for every edge, whether a path was found or not, before
            // the next edge's Layer is made.
            for (int i = 0; i < penalties.size(); i++) {
                ((PenaltyBase)penalties.get(i)).onFinish(layer);
                ((PenaltyBase)penalties.get(i)).clearCaches(layer);
            }
        }
        // release runs once, after the last edge.
        for (int i = 0; i < penalties.size(); i++) {
            ((PenaltyBase)penalties.get(i)).release();
        }
        // the routes as the search gave them, with every edge back in its direction
        for (Iterator it = this.routingPaths.keySet().iterator(); it.hasNext();) {
            // Read back from the graph after all edges are done, so each entry holds the layout as
            // apply wrote it. Only edges with a found path appear, since routingPaths holds no
            // others.
            Edge edge = (Edge)it.next();
            routes.put(edge, LayoutUtils.getPath(graph, edge));
        }
    }

    /**
     * The edges by falling priority, in graph order where equal.
     */
    private List orderedEdges(LayoutGraph graph) {
        ArrayList items = new ArrayList();
        for (EdgeIterator ec = graph.edges(); ec.ok(); ec.next()) {
            items.add(new RankedItem(ec.edge()));
        }
        DataMap priorities = graph.getData(PRIORITY_KEY);
        if (priorities != null) {
            // Collections.sort is stable, which is what keeps edges of equal priority in graph
            // order; without PRIORITY_KEY data no sort happens at all.
            Collections.sort(items, new IntValueComparator(priorities));
        }
        ArrayList edges = new ArrayList();
        for (int i = 0; i < items.size(); i++) {
            edges.add(RankedItem.keyOf((RankedItem)items.get(i)));
        }
        return edges;
    }

    /**
     * Walks the path's cells and writes the orthogonal polyline through them as the edge's
     * layout: it moves from cell middle to cell middle and shifts across only where the next
     * interval needs it.
     */
    private Path apply(LayoutGraph graph, RoutingPath path) {
        ArrayList points = new ArrayList();
        PartitionCell first = path.getStep(0).getNode();
        // The polyline starts at the middle of the first cell; x and y then track the current pen
        // position.
        double x = (first.getMinX() + first.getMaxX()) / 2;
        double y = (first.getMinY() + first.getMaxY()) / 2;
        points.add(new Point(x, y));
        // Holds the orientation of the last move, null before the first one; it decides where a
        // corner point must be kept.
        Boolean axis = null;
        for (int i = 1; i < path.size(); i++) {
            PathCandidate step = path.getStep(i);
            Interval interval = step.getInterval();
            PartitionCell cell = step.getNode();
            boolean horizontal = step.getSide().isHorizontal();
            // across is the pen coordinate perpendicular to the step. If it falls outside the
            // interval being crossed, the pen first shifts sideways.
            double across = horizontal ? y : x;
            if (across < interval.getMin() || across > interval.getMax()) {
                // The shift goes to the interval's midpoint, clamped into the interval. Example:
                // pen y 3 on a horizontal step through y 5..11 shifts y to 8.
                double to = Math.max(interval.getMin(), Math.min(interval.getMax(), (interval.getMin() + interval.getMax()) / 2));
                // If the previous move ran along the step's axis, the point before the sideways
                // shift is a corner and is kept.
                if (axis != null && axis.booleanValue() == horizontal) {
                    points.add(new Point(x, y));
                }
                x = horizontal ? x : to;
                y = horizontal ? to : y;
                // The sideways shift was itself a move across the step's axis, so that becomes the
                // last orientation.
                axis = Boolean.valueOf(!horizontal);
            }
            // a turn, or a step back the way the path came
            if (axis != null && (axis.booleanValue() != horizontal || step.getSide() != path.getStep(i - 1).getSide())) {
                points.add(new Point(x, y));
            }
            // The move ends at the middle of the next cell along the step's axis and keeps the
            // other coordinate.
            x = horizontal ? (cell.getMinX() + cell.getMaxX()) / 2 : x;
            y = horizontal ? y : (cell.getMinY() + cell.getMaxY()) / 2;
            axis = Boolean.valueOf(horizontal);
        }
        points.add(new Point(x, y));
        // Walking backwards lets points be removed without upsetting the indices still to visit. A
        // middle point is dropped when it is in line with both neighbours and the path does not
        // reverse there: (0,0),(5,0),(9,0) gives dot product 5*4 = 20, so (5,0) goes, while
        // (0,0),(5,0),(2,0) gives 5*(-3) = -15, so it stays.
        for (int i = points.size() - 2; i > 0; i--) {
            Point a = (Point)points.get(i - 1);
            Point b = (Point)points.get(i);
            Point c = (Point)points.get(i + 1);
            if ((a.getX() == b.getX() && b.getX() == c.getX() || a.getY() == b.getY() && b.getY() == c.getY())
                    && (b.getX() - a.getX()) * (c.getX() - b.getX()) + (b.getY() - a.getY()) * (c.getY() - b.getY()) >= 0) {
                points.remove(i);
            }
        }
        Edge edge = path.getEdge();
        EdgeLayout layout = graph.getEdgeLayout(edge);
        Box s = graph.getNodeLayout(edge.source());
        Box t = graph.getNodeLayout(edge.target());
        Point start = (Point)points.get(0);
        Point end = (Point)points.get(points.size() - 1);
        // End points are stored relative to the node box centres. Example: start (110,40) on a box
        // at x 100, y 20, 40 wide and 30 tall gives (110-100-20, 40-20-15) = (-10, 5).
        layout.setSourcePoint(new Point(start.getX() - s.getX() - s.getWidth() / 2, start.getY() - s.getY() - s.getHeight() / 2));
        layout.setTargetPoint(new Point(end.getX() - t.getX() - t.getWidth() / 2, end.getY() - t.getY() - t.getHeight() / 2));
        layout.clearPoints();
        // Only interior points become bends; the first and last are the end points set above.
        for (int i = 1; i < points.size() - 1; i++) {
            layout.addPoint(((Point)points.get(i)).getX(), ((Point)points.get(i)).getY());
        }
        return new Path(points);
    }
}
