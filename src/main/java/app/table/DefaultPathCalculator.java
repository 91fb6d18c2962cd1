package app.table;

/**
 * The path calculator of the default route configuration.
 */
class DefaultPathCalculator implements PathCalculator {
}
