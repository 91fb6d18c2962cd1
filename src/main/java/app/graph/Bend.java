package app.graph;

import java.util.ArrayList;

/**
 * A node of a Frame.
 */
public class Bend {
    private final Frame graph;
    final ArrayList edges = new ArrayList();

    Bend(Frame graph) {
        this.graph = graph;
    }

    public Frame getGraph() {
        return this.graph;
    }

    /**
     * A cursor over the edges at this node, in the order they were created.
     */
    public EdgeIterator incidentEdges() {
        return new ListCursor(this.edges);
    }
}
