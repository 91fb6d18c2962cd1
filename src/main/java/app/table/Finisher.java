package app.table;

/**
 * A part of a route configuration in RouteRegistry.
 */
public interface Finisher {
}
