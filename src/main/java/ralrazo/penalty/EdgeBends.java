package ralrazo.penalty;

import java.util.List;

/**
 * The side constraints (EdgeStyles) of an edge's source and target ends.
 */
class EdgeBends {
    private final List source;
    private final List target;

    EdgeBends(List source, List target) {
        this.source = source;
        this.target = target;
    }

    /**
     * The source end's constraints, or the target end's.
     */
    List bendList(boolean source) {
        return source ? this.source : this.target;
    }
}
