/*
 * Checks three small adapters: an accessor returning one fixed value for any item, a cursor over a
 * list of nodes, and an iterable over the edges at a node.
 */
package app.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.graph.Edge;
import app.graph.Frame;
import app.graph.Node;

import java.util.Arrays;
import java.util.Iterator;

import org.junit.jupiter.api.Test;

class GraphAdaptersTest {
    @Test
    void constantAccessorGivesOneValueForEveryItem() {
        ConstantAccessor five = new ConstantAccessor(5);
        // The key is ignored, null included; getDouble and getInt convert the held Integer 5,
        // while getBool casts it and fails.
        assertEquals(5, five.get("a"));
        assertEquals(5.0, five.getDouble(null));
        assertEquals(5, five.getInt(new Object()));
        assertThrows(ClassCastException.class, () -> five.getBool("a"));
        // A null value fails on getInt with NullPointerException, as unboxing null does.
        assertThrows(NullPointerException.class, () -> new ConstantAccessor(null).getInt("a"));
        assertTrue(new ConstantAccessor(Boolean.TRUE).getBool("a"));
    }

    @Test
    void collectionWrapperIsANodeCursor() {
        Frame graph = new Frame();
        Node a = graph.createNode();
        Node b = graph.createNode();
        // The cursor starts on the first element, and ok turns false once next passes the last.
        CollectionWrapper cursor = new CollectionWrapper(Arrays.asList(a, b));
        assertSame(a, cursor.node());
        cursor.next();
        assertSame(b, cursor.node());
        cursor.next();
        assertFalse(cursor.ok());
        // Elements are cast to Node only when node() is read, so a string fails there, not at
        // construction.
        assertThrows(ClassCastException.class, () -> new CollectionWrapper(Arrays.asList("x")).node());
    }

    @Test
    void nodeIterableGivesAFreshIteratorEachTime() {
        Frame graph = new Frame();
        Node a = graph.createNode();
        Node b = graph.createNode();
        Edge ab = graph.createEdge(a, b);
        Edge ba = graph.createEdge(b, a);
        // a's edges come in creation order: ab leaving it, then ba entering it.
        NodeIterable edges = new NodeIterable(a);
        Iterator<Edge> first = edges.iterator();
        assertSame(ab, first.next());
        assertSame(ba, first.next());
        assertFalse(first.hasNext());
        // Each iterator() starts again from the first edge, apart from the exhausted one.
        assertSame(ab, edges.iterator().next());
    }
}
