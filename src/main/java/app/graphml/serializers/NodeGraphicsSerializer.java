/*
 * Acts as an optional element handler that claims elements tagged nodegraphics and turns each into
 * a Box by handing its content back to the context. accepts does the claiming and deserialize the
 * hand-off, while postDeserialize and configure add nothing.
 */
package app.graphml.serializers;

import b.io.graphml.input.ElementKind;
import b.io.graphml.input.ElementSerializer;
import b.io.graphml.input.SerializationContext;
import b.io.graphml.input.SerializationException;
import app.table.Block128;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Reads a nodegraphics element by passing its first element child to the context, to be read as a
 * "app.layout.Box" value.
 */
public class NodeGraphicsSerializer extends ElementSerializer {
    private static final long seed = Block128.newRange(-7879027521791571933L,
            3151430399748308770L, null).nextValue(70985068061970L);

    public NodeGraphicsSerializer() {
        super(ElementKind.ELEMENT);
        setRequired(false);
    }

    public boolean accepts(Element e) {
        long l = seed ^ 0xed41f494748L;
        NamedNodeMap nnm = e.getAttributes();
        String yfilesType = null;
        // The attribute name is lower-cased before comparing, so any capitalisation of yfiles.type
        // matches, but the value must be exactly nodegraphics; the first matching attribute ends
        // the search.
        for (int i = 0; i < nnm.getLength(); ++i) {
            Node attribute = nnm.item(i);
            if ("yfiles.type".equals(attribute.getNodeName().toLowerCase())) {
                yfilesType = attribute.getNodeValue();
                break;
            }
        }
        if (null != yfilesType && "nodegraphics".equals(yfilesType)) {
            return true;
        }
        return false;
    }

    protected Object deserialize(SerializationContext context, Node element)
            throws SerializationException {
        long l = seed ^ 0xd628b81188eL;
        int j = GraphMLHandler.flag;
        // Non-element nodes before the first element are passed over, and the method returns on
        // that first element. An element with no element child yields null.
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                Class type = geometryClass;
                if (type == null) {
                    type = geometryClass = loadClass("app.layout.Box");
                }
                // Box is the type GeometryIo.readGeometry fills from x, y, width and height
                // attributes; which reader actually runs is decided by the context.
                return context.readChild(context, n, type);
            }
            if (j != 0) {
                break;
            }
        }
        return null;
    }

    protected void postDeserialize(SerializationContext context, Object child,
            Object parent) {
    }

    public void configure(SerializationContext context) {
    }

    static Class geometryClass;

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
