package app.graph;

import java.util.ArrayList;
import java.util.List;

/**
 * A cursor over a copy of a list, so the graph may change while it runs.
 */
class ListCursor implements NodeIterator, EdgeIterator {
    private final Object[] items;
    private int index;

    ListCursor(List items) {
        this.items = new ArrayList(items).toArray();
    }

    public boolean ok() {
        return this.index < this.items.length;
    }

    public Node node() {
        return (Node)this.items[this.index];
    }

    public Edge edge() {
        return (Edge)this.items[this.index];
    }

    public void next() {
        ++this.index;
    }
}
