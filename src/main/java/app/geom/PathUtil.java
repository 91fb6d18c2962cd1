package app.geom;

import app.base.EdgeList;
import app.base.ListCell;

public final class PathUtil {
    private PathUtil() {
    }

    /**
     * Hands the consumer every pair of items that are not neighbours in the list, in list order.
     */
    public static void scan(EdgeList items, PairConsumer consumer) {
        for (ListCell a = items.firstCell(); a != null; a = a.next()) {
            for (ListCell b = a.next() == null ? null : a.next().next(); b != null; b = b.next()) {
                consumer.accept(a.value(), b.value());
            }
        }
    }
}
