package app.util;

import java.util.Comparator;

/**
 * Orders providers by class name, so the choice among several does not depend on the search
 * order of the class path.
 */
class ProviderComparator implements Comparator {
    public int compare(Object o1, Object o2) {
        return o1.getClass().getName().compareTo(o2.getClass().getName());
    }
}
