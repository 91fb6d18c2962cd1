package ralrazo.penalty;

import app.graph.Edge;

/**
 * Crossings of a path with another edge that are still open: counted where the path started them,
 * to be cancelled where it leaves the other edge again.
 */
class Crossing {
    private final EdgePath start;
    private final Edge otherEdge;
    private final EdgePath end;
    private int count;

    Crossing(EdgePath start, Edge otherEdge, EdgePath end, int count) {
        this.start = start;
        this.otherEdge = otherEdge;
        this.end = end;
        this.count = count;
    }

    static EdgePath startOf(Crossing c) {
        return c.start;
    }

    static Edge edgeOf(Crossing c) {
        return c.otherEdge;
    }

    static EdgePath endOf(Crossing c) {
        return c.end;
    }

    Edge getEdge() {
        return this.start.getEdge();
    }

    Edge getOtherEdge() {
        return this.otherEdge;
    }

    int getCount() {
        return this.count;
    }

    void setCount(int count) {
        this.count = count;
    }

    boolean matches(Crossing other) {
        return other.getEdge() == this.getEdge() && other.otherEdge == this.otherEdge;
    }
}
