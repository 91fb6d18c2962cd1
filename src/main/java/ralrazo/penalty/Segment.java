package ralrazo.penalty;

import app.graph.Bend;
import app.graph.Edge;

/**
 * The part of the graph an edge is routed through: from its source, inside the group that holds
 * the source (the left root), to its target, inside the target's group (the right root).
 */
class Segment {
    private final Edge edge;
    private final Bend leftRoot;
    private final Bend rightRoot;

    Segment(Edge edge, Bend leftRoot, Bend rightRoot) {
        this.edge = edge;
        this.leftRoot = leftRoot;
        this.rightRoot = rightRoot;
    }

    Edge getEdge() {
        return this.edge;
    }

    Bend getLeftRoot() {
        return this.leftRoot;
    }

    Bend getRightRoot() {
        return this.rightRoot;
    }
}
