package app.table;

/**
 * The part of a route configuration that is applied to a route when it is connected.
 */
public interface Flow {
    void apply(Route route);
}
