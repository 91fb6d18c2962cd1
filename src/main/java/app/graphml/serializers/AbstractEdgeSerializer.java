/*
 * Reads and writes edge layouts wrapped in an element whose name, namespace and prefix come from
 * the three abstract getters. On input, readEdge creates an EdgeLayout, and readPath passes each
 * matching Path child to GeometryIo.readPath to fill it. On output, serialize puts
 * GeometryIo.writePath's Path element inside the wrapper element and marks the context handled.
 * The static pathClass caches the class that readEdge compares requested types against.
 */
package app.graphml.serializers;

import app.layout.LayoutGraph;
import app.layout.SimpleEdgeLayout;
import app.layout.EdgeLayout;
import app.graph.Edge;
import app.graph.Frame;
import b.io.graphml.input.EdgeReadContext;
import b.io.graphml.input.EdgeReader;
import b.io.graphml.input.SerializationContext;
import b.io.graphml.input.SerializationException;
import b.io.graphml.output.EdgeWriter;
import b.io.graphml.output.WriteContext;
import b.io.graphml.output.WriteException;
import b.io.graphml.output.WriteKey;
import b.io.graphml.output.XmlWriter;
import app.table.Block128;

import org.w3c.dom.Node;

public abstract class AbstractEdgeSerializer implements EdgeReader, EdgeWriter {
    private static final long seed = Block128.newRange(620308625215385216L,
            2892754618420115106L, null).nextValue(226056140096718L);

    protected AbstractEdgeSerializer() {
    }

    /**
     * Handles only requests whose type is exactly the "app.layout.EdgeLayout" class. Other types, and nodes that
     * are not elements, leave the result unset.
     */
    public void readEdge(EdgeReadContext ctx) throws SerializationException {
        long l = seed ^ 0xb55c508e01bL;
        Class type = ctx.getType();
        Node elementNode = ctx.getNode();
        Class pathType = pathClass;
        if (pathType == null) {
            // The class is loaded by name on first use and then kept in the static field; if it is
            // missing, loadClass throws NoClassDefFoundError.
            pathType = pathClass = loadClass("app.layout.EdgeLayout");
        }
        // This is an identity comparison, so a request for a subtype of EdgeLayout does not match
        // here.
        if (type == pathType) {
            if (elementNode.getNodeType() != Node.ELEMENT_NODE) {
                return;
            }
            SerializationContext context = ctx.getContext();
            // The layout is created before reading so the owning graph can supply its own kind of
            // edge layout, which the Path data then fills.
            EdgeLayout path = createPath(context);
            readPath(path, elementNode, context);
            ctx.setResult(path);
        }
    }

    void readPath(EdgeLayout path, Node pathElement,
            SerializationContext context) {
        long l = seed ^ 0x75f25100e3adL;
        int j = GraphMLHandler.flag;
        String namespaceUri = getNamespaceUri();
        Node n = pathElement.getFirstChild();
        while (n != null) {
            // Only element children named Path in this serializer's own namespace are read; text
            // nodes and other elements are passed over.
            if (n.getNodeType() == Node.ELEMENT_NODE
                    && namespaceUri.equals(n.getNamespaceURI())
                    && "Path".equals(n.getLocalName()))
                GeometryIo.readPath(n, path);
            n = n.getNextSibling();
            if (j != 0)
                break;
        }
    }

    EdgeLayout createPath(SerializationContext context) {
        Object owner = context.getOwner();
        Frame frame = context.getFrame();
        // Both checks must pass to use the graph's factory; a null owner, a non-Edge owner or a
        // frame that is not a LayoutGraph falls back to SimpleEdgeLayout.
        return owner instanceof Edge && frame instanceof LayoutGraph
                ? ((LayoutGraph) frame).createEdgeLayout((Edge) owner)
                : new SimpleEdgeLayout();
    }

    /**
     * Only EdgeLayout values are written and marked handled. Any other value is left unhandled.
     */
    public void serialize(WriteContext ctx) throws WriteException {
        Object obj = ctx.getValue();
        if (obj instanceof EdgeLayout) {
            writePath((EdgeLayout) obj, ctx.getWriter(), ctx.getKey());
            ctx.setHandled(true);
        }
    }

    void writePath(EdgeLayout edgeLayout, XmlWriter writer, WriteKey key) {
        // The element name, prefix and namespace come from the subclass getters and wrap the Path
        // element that GeometryIo writes.
        writer.startElement(getPrefix(), getLocalName(), getNamespaceUri());
        GeometryIo.writePath(writer, edgeLayout);
        writer.endElement();
    }

    public abstract String getLocalName();

    public abstract String getNamespaceUri();

    public abstract String getPrefix();

    static Class pathClass;

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
