/*
 * Stand-in: a plain working part of the GraphML reader/writer frame that this library's
 * serializers plug into (the frame itself is not part of this repository).
 */
package b.io.graphml.output;

/**
 * The GraphML key a value is written under.
 */
public class WriteKey {
    private final String id;

    public WriteKey(String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }
}
