/*
 * Stand-in: a plain working part of the GraphML reader/writer frame that this library's
 * serializers plug into (the frame itself is not part of this repository).
 */
package b.io.graphml.output;

/**
 * One value to write, the writer, its key, and whether a serializer handled it.
 */
public class WriteContext {
    private final XmlWriter writer;
    private final WriteKey key;
    private final Object value;
    private boolean handled;

    public WriteContext(XmlWriter writer, WriteKey key, Object value) {
        this.writer = writer;
        this.key = key;
        this.value = value;
    }

    public XmlWriter getWriter() {
        return this.writer;
    }

    public WriteKey getKey() {
        return this.key;
    }

    public Object getValue() {
        return this.value;
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }

    public boolean isHandled() {
        return this.handled;
    }
}
