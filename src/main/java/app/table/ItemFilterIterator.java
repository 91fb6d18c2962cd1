/*
 * Advances an ItemTable by pulling nodes from its source, building cells for accepted nodes and
 * dropping cells that report themselves rejected. It stops as soon as the table has pending work
 * or the items run out.
 */
package app.table;

import app.graph.Node;
import java.util.Iterator;

final class ItemFilterIterator implements Advancer {
    private final ItemTable owner;
    private final Iterator items;

    ItemFilterIterator(ItemTable outer) {
        this.owner = outer;
        this.items = owner.source.items(ItemTable.keyOf(outer));
    }

    @Override
    public boolean moveNext() {
        // Read once, so a halt raised during this call is not seen.
        boolean halted = NodeView.halted;
        int added = 0;
        boolean flag;
        // Consumes items while nothing is pending
        while (true) {
            if (items.hasNext()) {
                flag = owner.pending.isEmpty();
                if (halted) {
                    break;
                }
                if (flag) {
                    Node node = (Node) items.next();
                    // Set before the accept check, so skipped nodes are still marked.
                    owner.selection.set(node.index());
                    owner.prepare(node);
                    if (!owner.source.accepts(node)) {
                        continue;
                    }
                    ItemCell itemcell = new ItemCell(owner, node);
                    int i = owner.cells.size();
                    owner.cells.add(itemcell);
                    added = 1;
                    if (!itemcell.isRejected()) {
                        continue;
                    }
                    // The rejected cell is still the last one, so index i removes exactly it.
                    owner.cells.remove(i);
                    added = 0;
                    if (!halted) {
                        continue;
                    }
                }
            }
            flag = items.hasNext();
            break;
        }
        // True only when items are exhausted and the last cell created this call, if any, was
        // rejected.
        return !flag && added == 0;
    }
}
