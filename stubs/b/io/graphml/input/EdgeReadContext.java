/*
 * Stand-in: a plain working part of the GraphML reader/writer frame that this library's
 * serializers plug into (the frame itself is not part of this repository).
 */
package b.io.graphml.input;

import org.w3c.dom.Node;

/**
 * One request to the readers: the node to read, the type wanted, and the result.
 */
public class EdgeReadContext {
    private final SerializationContext context;
    private final Node node;
    private final Class type;
    private Object result;
    private boolean handled;

    EdgeReadContext(SerializationContext context, Node node, Class type) {
        this.context = context;
        this.node = node;
        this.type = type;
    }

    public SerializationContext getContext() {
        return this.context;
    }

    public Node getNode() {
        return this.node;
    }

    public Class getType() {
        return this.type;
    }

    public void setResult(Object result) {
        this.result = result;
        this.handled = true;
    }

    Object getResult() {
        return this.result;
    }

    boolean isHandled() {
        return this.handled;
    }
}
