package app.graph;

/**
 * A directed edge of a Frame.
 */
public class Edge {
    private final Frame graph;
    private final Bend source;
    private final Bend target;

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

    public boolean isSelfLoop() {
        return this.source == this.target;
    }
}
