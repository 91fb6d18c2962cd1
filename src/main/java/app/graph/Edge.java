package app.graph;

/**
 * A directed edge of a Frame.
 */
public class Edge {
    private final Frame graph;
    private Bend source;
    private Bend target;

    Edge(Frame graph, Bend source, Bend target) {
        this.graph = graph;
        this.source = source;
        this.target = target;
    }

    public Frame getGraph() {
        return this.graph;
    }

    public Bend source() {
        return this.source;
    }

    public Bend target() {
        return this.target;
    }

    void reverse() {
        Bend b = this.source;
        this.source = this.target;
        this.target = b;
    }

    public boolean isSelfLoop() {
        return this.source == this.target;
    }
}
