package ralrazo.penalty;

import app.base.DataMap;
import app.graph.Edge;
import app.layout.EdgeStyle;
import app.layout.LayoutGraph;
import app.layout.filter.NodeFilter;
import layout.base.hierarchy.GroupHierarchy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * What the penalties read during one run of the router: the graph, its partition, the node filter,
 * the options and the routes made so far.
 */
public class RoutingContext {
    private final LayoutGraph graph;
    private final Partition partition;
    private final NodeFilter nodeFilter;
    private final RoutingOptions options;
    private final ArrayList routes = new ArrayList();
    private final GroupIndex groupIndex = new GroupIndex();
    private final GroupHierarchy hierarchy;
    private EdgeCosts costs;
    private final ArrayList routedPaths = new ArrayList();

    RoutingContext(LayoutGraph graph, GroupHierarchy hierarchy, Partition partition, NodeFilter nodeFilter, RoutingOptions options) {
        this.graph = graph;
        this.hierarchy = hierarchy;
        this.partition = partition;
        this.nodeFilter = nodeFilter;
        this.options = options;
    }

    public LayoutGraph getGraph() {
        return this.graph;
    }

    EdgeCosts costs() {
        return this.costs;
    }

    void setCosts(EdgeCosts costs) {
        this.costs = costs;
    }

    GroupHierarchy getHierarchy() {
        return this.hierarchy;
    }

    Partition getPartition() {
        return this.partition;
    }

    NodeFilter getNodeFilter() {
        return this.nodeFilter;
    }

    RoutingOptions getOptions() {
        return this.options;
    }

    RouteSet getRouteSet(Edge edge) {
        return new RouteSet(this.routes, this.graph);
    }

    void addRoute(app.layout.Route route) {
        this.routes.add(route);
    }

    /**
     * Records a path step of a routed edge, and sets the spacing for the edge routed next.
     */
    void addPath(EdgePath path) {
        this.routedPaths.add(path);
    }

    void setEdgeSpacing(double edgeSpacing) {
        this.partition.setEdgeSpacing(edgeSpacing);
    }

    EdgeCrossingIndex getCrossingIndex(Segment segment) {
        return new EdgeCrossingIndex(segment, this.routedPaths);
    }

    GroupIndex getGroupIndex(Edge edge) {
        return this.groupIndex;
    }

    /**
     * The side constraints of the edge's ends, or null when it has none.
     */
    EdgeBends bendsOf(Edge edge) {
        List source = styles(EdgeStyle.FLAG, edge);
        List target = styles(EdgeStyle.MASK, edge);
        return source == null && target == null ? null : new EdgeBends(source, target);
    }

    private List styles(Object key, Edge edge) {
        DataMap map = this.graph.getData(key);
        Collection styles = map == null ? null : (Collection)map.get(edge);
        return styles == null ? null : new ArrayList(styles);
    }
}
