/*
 * Stand-in: a plain working part of the GraphML reader/writer frame that this library's
 * serializers plug into (the frame itself is not part of this repository).
 */
package b.io.graphml.input;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads the data elements whose key it accepts.
 */
public abstract class ElementSerializer {
    protected ElementSerializer(ElementKind kind) {
    }

    /**
     * This frame reads what it finds, required or not.
     */
    public void setRequired(boolean required) {
    }

    /**
     * Whether the key element describes data this serializer reads.
     */
    public abstract boolean accepts(Element key);

    public abstract void configure(SerializationContext context);

    protected abstract Object deserialize(SerializationContext context, Node element) throws SerializationException;

    protected abstract void postDeserialize(SerializationContext context, Object child, Object parent);

    /**
     * Configures, reads the element and hands the value to postDeserialize with its parent.
     */
    public final Object read(SerializationContext context, Node element, Object parent) throws SerializationException {
        this.configure(context);
        Object child = this.deserialize(context, element);
        this.postDeserialize(context, child, parent);
        return child;
    }
}
