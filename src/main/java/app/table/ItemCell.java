package app.table;

import app.graph.Node;

/**
 * The cell of one node in an ItemTable. A node the table has taken before is rejected.
 */
public class ItemCell {
    private final ItemTable owner;
    private final Node node;

    ItemCell(ItemTable owner, Node node) {
        this.owner = owner;
        this.node = node;
    }

    public Node getNode() {
        return this.node;
    }

    boolean isRejected() {
        return this.owner.taken.indexOf(this.node) != this.owner.taken.lastIndexOf(this.node);
    }
}
