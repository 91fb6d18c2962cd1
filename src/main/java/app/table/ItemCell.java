package app.table;

import app.graph.Bend;

/**
 * The cell of one node in an ItemTable. A node the table has taken before is rejected.
 */
public class ItemCell {
    private final ItemTable owner;
    private final Bend bend;

    ItemCell(ItemTable owner, Bend bend) {
        this.owner = owner;
        this.bend = bend;
    }

    public Bend getBend() {
        return this.bend;
    }

    boolean isRejected() {
        return this.owner.taken.indexOf(this.bend) != this.owner.taken.lastIndexOf(this.bend);
    }
}
