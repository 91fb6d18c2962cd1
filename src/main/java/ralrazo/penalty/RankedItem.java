package ralrazo.penalty;

/**
 * An item to order by the value stored under its key.
 */
final class RankedItem {
    private final Object key;

    RankedItem(Object key) {
        this.key = key;
    }

    static Object keyOf(RankedItem item) {
        return item.key;
    }
}
