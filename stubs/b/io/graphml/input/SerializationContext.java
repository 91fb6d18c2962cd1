/*
 * Stand-in: a plain working part of the GraphML reader/writer frame that this library's
 * serializers plug into (the frame itself is not part of this repository).
 */
package b.io.graphml.input;

import app.graph.Frame;

import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Node;

/**
 * The state of one read: the graph, the item whose data is read, and the readers of child values.
 */
public class SerializationContext {
    private final Frame frame;
    private final List readers;
    private Object owner;

    public SerializationContext(Frame frame, List readers) {
        this.frame = frame;
        this.readers = readers;
    }

    public Frame getFrame() {
        return this.frame;
    }

    public Object getOwner() {
        return this.owner;
    }

    public void setOwner(Object owner) {
        this.owner = owner;
    }

    /**
     * Asks the readers in order for a value of the type; the first that sets a result wins. Null
     * when none does.
     */
    public Object readChild(SerializationContext context, Node node, Class type) throws SerializationException {
        for (Iterator it = this.readers.iterator(); it.hasNext();) {
            EdgeReadContext request = new EdgeReadContext(context, node, type);
            ((EdgeReader)it.next()).readEdge(request);
            if (request.isHandled()) {
                return request.getResult();
            }
        }
        return null;
    }
}
