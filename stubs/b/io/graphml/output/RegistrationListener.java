/*
 * Stand-in: a plain working part of the GraphML reader/writer frame that this library's
 * serializers plug into (the frame itself is not part of this repository).
 */
package b.io.graphml.output;

/**
 * Registers serializers when a handler is set up.
 */
public interface RegistrationListener {
    void register(RegistrationContext ctx);
}
