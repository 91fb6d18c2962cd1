/*
 * Stand-in: a plain working part of the GraphML reader/writer frame that this library's
 * serializers plug into (the frame itself is not part of this repository).
 */
package b.io.graphml.output;

/**
 * Writes the context's value when it can, and marks it handled.
 */
public interface EdgeWriter {
    void serialize(WriteContext ctx) throws WriteException;
}
