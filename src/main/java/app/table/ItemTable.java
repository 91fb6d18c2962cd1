package app.table;

import app.graph.Node;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

/**
 * A table of cells, one for each node its source gives under the key and accepts. Filling pauses
 * while an edit is pending.
 */
public class ItemTable {
    final ItemSource source;
    final List pending = new ArrayList();
    final BitSet selection = new BitSet();
    final List cells = new ArrayList();
    final List taken = new ArrayList();
    private final Object key;
    private Advancer filler;

    public ItemTable(ItemSource source, Object key) {
        this.source = source;
        this.key = key;
    }

    static Object keyOf(ItemTable table) {
        return table.key;
    }

    void prepare(Node node) {
        this.taken.add(node);
    }

    /**
     * Fills in the cells as far as it can; true once every item has been taken. Call it again
     * after a pending edit has ended.
     */
    public boolean fill() {
        if (this.filler == null) {
            this.filler = new ItemFilterIterator(this);
        }
        while (!this.filler.moveNext()) {
            if (!this.pending.isEmpty() || NodeView.halted) {
                return false;
            }
        }
        return true;
    }

    public List getCells() {
        return this.cells;
    }

    public List getPending() {
        return this.pending;
    }
}
