package app.geom;

import app.base.ListCell;
import app.base.ValueList;

public final class PathUtil {
    private PathUtil() {
    }

    /**
     * Hands the consumer every pair of items that are not neighbours in the list, in list order.
     */
    public static void scan(ValueList items, PairConsumer consumer) {
        for (ListCell a = items.firstCell(); a != null; a = a.next()) {
            for (ListCell b = a.next() == null ? null : a.next().next(); b != null; b = b.next()) {
                consumer.accept(a.value(), b.value());
            }
        }
    }
}
