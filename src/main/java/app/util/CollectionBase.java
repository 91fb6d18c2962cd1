/*
 * A forward-only cursor over a collection that always reads one item ahead, so ok and unwrap
 * describe the current item without touching the iterator.
 */
package app.util;

import java.util.Collection;
import java.util.Iterator;

/**
 * A cursor over the items of a collection.
 */
abstract class CollectionBase {
    private final Iterator iterator;
    private Object current;
    private boolean valid;

    CollectionBase(Collection wrapped) {
        this.iterator = wrapped.iterator();
        // Loads the first item, so an empty collection starts with ok false.
        this.next();
    }

    public boolean ok() {
        return this.valid;
    }

    public void next() {
        this.valid = this.iterator.hasNext();
        // Past the end, current becomes null, so unwrap returns null once ok is false.
        this.current = this.valid ? this.iterator.next() : null;
    }

    Object unwrap() {
        return this.current;
    }
}
