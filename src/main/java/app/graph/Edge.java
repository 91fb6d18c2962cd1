/*
 * A directed edge that knows its graph and its two end nodes.
 */
package app.graph;

/**
 * A directed edge of a Frame.
 */
public class Edge {
    private final Frame graph;
    private Node source;
    private Node target;

    /**
     * Only Frame code in this package creates edges.
     */
    Edge(Frame graph, Node source, Node target) {
        this.graph = graph;
        this.source = source;
        this.target = target;
    }

    public Frame getGraph() {
        return this.graph;
    }

    public Node source() {
        return this.source;
    }

    public Node target() {
        return this.target;
    }

    /**
     * Swaps the two ends; Frame.detachEdge calls this. The owning graph never changes.
     */
    void reverse() {
        Node b = this.source;
        this.source = this.target;
        this.target = b;
    }

    /**
     * True when both ends are the same node.
     */
    public boolean isSelfLoop() {
        return this.source == this.target;
    }
}
