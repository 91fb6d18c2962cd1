/*
 * Stand-in: a plain working part of the GraphML reader/writer frame that this library's
 * serializers plug into (the frame itself is not part of this repository).
 */
package b.io.graphml.input;

/**
 * Reads a value of the requested type from a DOM node, or leaves the result unset.
 */
public interface EdgeReader {
    void readEdge(EdgeReadContext ctx) throws SerializationException;
}
