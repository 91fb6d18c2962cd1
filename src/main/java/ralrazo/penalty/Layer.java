package ralrazo.penalty;

import app.geom.Rectangle2;
import app.graph.Edge;
import app.graph.EdgeIterator;

import java.util.List;

/**
 * The routing state of one edge: its settings, the cells of its source box where paths start,
 * the boxes of its ends, and the listeners of its search.
 */
class Layer {
    private final Edge edge;
    private final EdgeSettings settings;
    private final Region sourceCell;
    private final Region targetCell;
    private final List sourceCells;
    private final List targetCells;
    private final Listeners listeners = new Listeners();
    private final PathSearch pathSearch;
    private final Segment segment;
    private final OuterRouter routing;

    Layer(OuterRouter routing, Edge edge, RoutingContext context, EdgeSettings settings, PathSearch pathSearch) {
        this.routing = routing;
        this.edge = edge;
        this.settings = settings;
        this.pathSearch = pathSearch;
        this.segment = new Segment(edge, context.getHierarchy().getParent(edge.source()), context.getHierarchy().getParent(edge.target()));
        Rectangle2 s = context.getGraph().getNodeBounds(edge.source());
        Rectangle2 t = context.getGraph().getNodeBounds(edge.target());
        this.sourceCell = new Region(s);
        this.targetCell = new Region(t);
        this.sourceCells = context.getPartition().cellsIn(s);
        this.targetCells = context.getPartition().cellsIn(t);
    }

    Edge getEdge() {
        return this.edge;
    }

    EdgeSettings getSettings() {
        return this.settings;
    }

    /**
     * The region the path must reach: the target's box.
     */
    Region getRegion() {
        return this.targetCell;
    }

    RouteTable routes() {
        return this.routing.getRoutes();
    }

    OuterRouter getRouting() {
        return this.routing;
    }

    /**
     * The edges of the graph, routed or not.
     */
    EdgeIterator edges() {
        return this.routing.getGraph().edges();
    }

    Segment getSegment() {
        return this.segment;
    }

    Region getSourceCell() {
        return this.sourceCell;
    }

    Region getTargetCell() {
        return this.targetCell;
    }

    Listeners getListeners() {
        return this.listeners;
    }

    PathSearch getPathSearch() {
        return this.pathSearch;
    }

    /**
     * Whether the cell lies in the source box, where paths start.
     */
    boolean contains(PartitionCell cell) {
        return this.sourceCells.contains(cell);
    }

    boolean isAtTarget(PartitionCell cell) {
        return this.targetCells.contains(cell);
    }

    int getNodeCount() {
        return this.sourceCells.size();
    }

    PartitionCell getNode(int index) {
        return (PartitionCell)this.sourceCells.get(index);
    }
}
