/*
 * Stand-in: a plain working part of the GraphML reader/writer frame that this library's
 * serializers plug into (the frame itself is not part of this repository).
 */
package b.io.graphml;

/**
 * How a registered serializer ranks among the others.
 */
public enum RegistrationMode {
    DEFAULT
}
