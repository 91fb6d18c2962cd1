package app.table;

/**
 * The part of a node configuration that sets the node's stroke when the configuration is applied.
 */
public interface StrokeRealizer {
    void apply(RealizedNode node);
}
