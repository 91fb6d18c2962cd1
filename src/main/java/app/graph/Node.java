package app.graph;

import java.util.ArrayList;

/**
 * A node of a Frame.
 */
public class Node {
    private final Frame graph;
    private final int index;
    final ArrayList edges = new ArrayList();

    Node(Frame graph, int index) {
        this.graph = graph;
        this.index = index;
    }

    public EdgeIterator outEdges() {
        return this.edgesAt(true);
    }

    public EdgeIterator inEdges() {
        return this.edgesAt(false);
    }

    private EdgeIterator edgesAt(boolean out) {
        ArrayList result = new ArrayList();
        for (int i = 0; i < this.edges.size(); i++) {
            Edge e = (Edge)this.edges.get(i);
            if ((out ? e.source() : e.target()) == this) {
                result.add(e);
            }
        }
        return new ListCursor(result);
    }

    /**
     * The position of this node in its graph's creation order.
     */
    public int index() {
        return this.index;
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
