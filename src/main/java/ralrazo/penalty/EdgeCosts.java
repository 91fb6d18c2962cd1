package ralrazo.penalty;

import app.base.DataMap;
import app.graph.Edge;
import app.graph.Frame;

/**
 * The settings the router gives each edge: those the graph gives it under
 * OuterRouter.EDGE_SETTINGS_KEY, else the router's own.
 */
class EdgeCosts {
    private final OuterRouter router;
    private final LengthTable lengths = new LengthTable();

    EdgeCosts(OuterRouter router) {
        this.router = router;
    }

    EdgeSettings costOf(Edge edge) {
        DataMap settings = this.router.getGraph().getData(OuterRouter.EDGE_SETTINGS_KEY);
        EdgeSettings own = settings == null ? null : (EdgeSettings)settings.get(edge);
        return own != null ? own : this.router.getEdgeSettings();
    }

    EdgeSettings defaultCost() {
        return this.router.getEdgeSettings();
    }

    /**
     * Whether the router routes the edge: it does every edge of the graph it runs on.
     */
    boolean isRoutable(Edge edge, Frame graph) {
        return edge.getGraph() == graph;
    }

    LengthTable lengths() {
        return this.lengths;
    }
}
