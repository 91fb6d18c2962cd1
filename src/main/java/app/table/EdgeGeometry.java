package app.table;

import app.graph.Edge;
import app.layout.SimpleEdgeLayout;

/**
 * The realizer of an edge on a canvas: its end points and bends.
 */
public class EdgeGeometry extends SimpleEdgeLayout {
    private final Graph graph;
    private final Edge edge;

    EdgeGeometry(Graph graph, Edge edge) {
        this.graph = graph;
        this.edge = edge;
    }

    public Edge getEdge() {
        return this.edge;
    }

    public EdgeView getSourceRealizer() {
        return this.graph.getRealizer(this.edge.source());
    }

    public EdgeView getTargetRealizer() {
        return this.graph.getRealizer(this.edge.target());
    }
}
