package app.base;

/**
 * Gives a value for each data holder (a node, an edge, ...).
 */
public interface DataMap {
    Object get(Object dataHolder);

    int getInt(Object dataHolder);

    double getDouble(Object dataHolder);

    boolean getBool(Object dataHolder);
}
