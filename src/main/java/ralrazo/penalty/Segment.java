package ralrazo.penalty;

import app.graph.Edge;
import app.graph.Node;

/**
 * The part of the graph an edge is routed through: from its source, inside the group that holds
 * the source (the left root), to its target, inside the target's group (the right root).
 */
class Segment {
    private final Edge edge;
    private final Node leftRoot;
    private final Node rightRoot;

    Segment(Edge edge, Node leftRoot, Node rightRoot) {
        this.edge = edge;
        this.leftRoot = leftRoot;
        this.rightRoot = rightRoot;
    }

    Edge getEdge() {
        return this.edge;
    }

    Node getLeftRoot() {
        return this.leftRoot;
    }

    Node getRightRoot() {
        return this.rightRoot;
    }
}
