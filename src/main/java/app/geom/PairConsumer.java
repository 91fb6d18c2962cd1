package app.geom;

/**
 * Is handed pairs of items.
 */
public interface PairConsumer {
    void accept(Object first, Object second);
}
