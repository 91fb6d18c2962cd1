package app.table;

/**
 * A part of a node configuration in RealizerRegistry.
 */
public interface NodeRealizer {
}
