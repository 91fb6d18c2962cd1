/*
 * Supplies one shared comparator that orders objects by their own compareTo.
 */
package app.util;

import java.util.Comparator;

final class Comparators {
    private static final Comparator NATURAL = new Comparator() {
        public int compare(Object o1, Object o2) {
            // Throws ClassCastException when the first object is not Comparable.
            return ((Comparable)o1).compareTo(o2);
        }
    };

    private Comparators() {
    }

    static Comparator natural() {
        return NATURAL;
    }
}
