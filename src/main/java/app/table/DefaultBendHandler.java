package app.table;

/**
 * The bend handler of the default route configuration.
 */
class DefaultBendHandler implements BendHandler {
}
