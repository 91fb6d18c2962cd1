/*
 * Checks an ordered list of integer keys. It covers insertion by comparison and beside an anchor,
 * the neighbour searches, and removal of single nodes and of inclusive ranges. The printed form
 * shows the size and the keys.
 */
package app.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Iterator;

import org.junit.jupiter.api.Test;

class SkipListTest {
    /**
     * Inserts the keys in the order given; the list sorts them.
     */
    private static SkipList of(int... keys) {
        SkipList list = new SkipList();
        for (int k : keys) {
            list.insert(k);
        }
        return list;
    }

    @Test
    void insertsInOrderAndPrints() {
        SkipList list = of(5, 1, 9, 3, 7, 2, 8);
        assertEquals("SkipList{ size: 7; 1, 2, 3, 5, 7, 8, 9, }", list.toString());
        assertEquals(1, list.first().getKey());
        assertEquals(9, list.last().getKey());
        Iterator it = list.iterator();
        assertEquals(1, it.next());
        assertEquals(2, it.next());
    }

    @Test
    void equalKeyGoesAheadOfExistingEqualKeys() {
        SkipList list = of(1, 2, 3);
        SkipNode old = list.ceiling(2);
        // An equal key goes in before the existing one, so ceiling now finds the new node and the
        // old one follows it.
        SkipNode added = list.insert(2);
        assertSame(added, list.ceiling(2));
        assertSame(old, list.successor(added));
    }

    @Test
    void searches() {
        SkipList list = of(10, 20, 30, 40);
        // As asserted, ceiling matches only an equal key: 25 gives null though 30 exists.
        assertEquals(20, list.ceiling(20).getKey());
        assertNull(list.ceiling(25));
        // floor returns the greatest key strictly below, so 30 gives 20 and 10 gives null.
        // lastNotGreater returns the smallest key strictly above, so 40, the largest, gives null.
        assertEquals(20, list.floor(25).getKey());
        assertEquals(20, list.floor(30).getKey());
        assertNull(list.floor(10));
        assertEquals(30, list.lastNotGreater(25).getKey());
        assertEquals(40, list.lastNotGreater(30).getKey());
        assertNull(list.lastNotGreater(40));
    }

    @Test
    void anchoredInsertsIgnoreTheComparator() {
        SkipList list = of(1, 2);
        // Trace: inserting 100 after 1 gives 1, 100, 2, then 50 before the first gives 50, 1, 100,
        // 2. A null anchor puts insertAfter at the front and insertBefore at the end.
        list.insertAfter(list.first(), 100);
        list.insertBefore(list.first(), 50);
        list.insertAfter(null, 0);
        list.insertBefore(null, 99);
        assertEquals("SkipList{ size: 6; 0, 50, 1, 100, 2, 99, }", list.toString());
        SkipList empty = new SkipList();
        empty.insertAfter(null, 4);
        assertEquals(1, empty.size());
    }

    @Test
    void removeAndRemoveRange() {
        SkipList list = new SkipList();
        for (int i = 0; i < 50; i++) {
            list.insert(i);
        }
        list.remove(list.ceiling(0));
        // Ranges are inclusive: removing 10 to 39 drops 30 keys, leaving 1 to 9 and 40 to 49, 19
        // in all.
        list.removeRange(list.ceiling(10), list.ceiling(39));
        assertEquals(19, list.size());
        assertEquals(9, list.predecessor(list.ceiling(40)).getKey());
        assertNull(list.ceiling(20));
        // A range of one node removes just that node.
        list.removeRange(list.ceiling(5), list.ceiling(5));
        assertEquals("SkipList{ size: 18; 1, 2, 3, 4, 6, 7, 8, 9, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, }",
                list.toString());
        list.removeRange(list.first(), list.last());
        assertEquals(0, list.size());
        assertNull(list.first());
        // The emptied list still takes new keys.
        list.insert(3);
        assertEquals("SkipList{ size: 1; 3, }", list.toString());
    }
}
