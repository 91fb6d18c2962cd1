package ralrazo.penalty;

import app.graph.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * Edges that share a group id at a common end (their source, or their target when atTarget), and
 * the path steps the group's edges routed so far, which later edges of the group may share.
 */
class EdgeGroup {
    private final Node node;
    private final Object id;
    private final boolean atTarget;
    private final ArrayList edges = new ArrayList();
    private final ArrayList candidates = new ArrayList();
    private boolean done;
    private double value;

    EdgeGroup(Node node, Object id, boolean atTarget) {
        this.node = node;
        this.id = id;
        this.atTarget = atTarget;
    }

    static List edges(EdgeGroup group) {
        return group.edges;
    }

    static List candidates(EdgeGroup group) {
        return group.candidates;
    }

    /**
     * The steps that cost nothing extra: those of the group's routed edges.
     */
    static List excluded(EdgeGroup group) {
        return group.candidates;
    }

    static boolean isClosed(EdgeGroup group) {
        return group.done;
    }

    static void setDone(EdgeGroup group, boolean done) {
        group.done = done;
    }

    /**
     * The largest offset of the group's edges at their common end.
     */
    static void setValue(EdgeGroup group, double value) {
        group.value = value;
    }

    void add(PathCandidate candidate) {
        this.candidates.add(candidate);
    }

    void remove(PathCandidate candidate) {
        this.candidates.remove(candidate);
    }

    public boolean equals(Object o) {
        if (!(o instanceof EdgeGroup)) {
            return false;
        }
        EdgeGroup g = (EdgeGroup)o;
        return g.node == this.node && g.atTarget == this.atTarget && g.id.equals(this.id);
    }

    public int hashCode() {
        return System.identityHashCode(this.node) * 31 + this.id.hashCode() + (this.atTarget ? 1 : 0);
    }
}
