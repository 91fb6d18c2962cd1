package app.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates the keys of a SkipList's bottom level, starting after the head sentinel.
 */
class SkipListIterator implements Iterator {
    private final SkipList list;
    private SkipNode node;

    SkipListIterator(SkipList list, SkipNode head) {
        this.list = list;
        this.node = head;
    }

    public boolean hasNext() {
        return this.node.after.after != null;
    }

    public Object next() {
        if (!this.hasNext()) {
            throw new NoSuchElementException();
        }
        this.node = this.list.successor(this.node);
        return this.node.key;
    }
}
