package app.table.b;

/**
 * A part of a node configuration in RealizerRegistry.
 */
public interface ContentRealizer {
}
