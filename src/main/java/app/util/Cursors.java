package app.util;

import app.graph.Edge;
import app.graph.EdgeIterator;

import java.util.Iterator;
import java.util.NoSuchElementException;

final class Cursors {
    private Cursors() {
    }

    /**
     * An Iterator over what is left of the cursor; the cursor advances with it.
     */
    static Iterator<Edge> wrap(final EdgeIterator cursor) {
        return new Iterator<Edge>() {
            public boolean hasNext() {
                return cursor.ok();
            }

            public Edge next() {
                if (!cursor.ok()) {
                    throw new NoSuchElementException();
                }
                Edge e = cursor.edge();
                cursor.next();
                return e;
            }
        };
    }
}
