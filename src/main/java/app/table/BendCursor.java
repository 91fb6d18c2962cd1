package app.table;

import java.util.List;

/**
 * A cursor over the bends of an edge realizer.
 */
public class BendCursor {
    private final List bends;
    private int index;

    BendCursor(List bends) {
        this.bends = bends;
    }

    public boolean ok() {
        return this.index < this.bends.size();
    }

    public Vertex bend() {
        return (Vertex)this.bends.get(this.index);
    }

    public void next() {
        ++this.index;
    }
}
