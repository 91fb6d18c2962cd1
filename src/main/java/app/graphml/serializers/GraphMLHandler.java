/*
 * Reads a GraphML document into a LayoutGraph and writes one back out. read parses the document
 * with namespace support and maps each key id to the data serializer that accepts it. It then
 * creates the nodes, then the edges, and hands each data child to its serializer with the context
 * owner set to the item. write declares one node key and one edge key and numbers nodes and edges
 * in graph order. Each node's Box is written through GeometryIo, and each edge layout is offered
 * to the registered edge writers until one handles it.
 */
package app.graphml.serializers;

import app.graph.Edge;
import app.graph.EdgeIterator;
import app.graph.Node;
import app.graph.NodeIterator;
import app.layout.Box;
import app.layout.LayoutGraph;

import b.io.graphml.input.EdgeReadContext;
import b.io.graphml.input.EdgeReader;
import b.io.graphml.input.ElementSerializer;
import b.io.graphml.input.SerializationContext;
import b.io.graphml.input.SerializationException;
import b.io.graphml.output.EdgeWriter;
import b.io.graphml.output.RegistrationContext;
import b.io.graphml.output.WriteContext;
import b.io.graphml.output.WriteException;
import b.io.graphml.output.WriteKey;
import b.io.graphml.output.XmlWriter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The GraphML handler: reads a document's nodes and edges with their Geometry and Path into a
 * LayoutGraph, and writes a LayoutGraph the same way.
 */
public class GraphMLHandler {
    static final String GRAPHML_NS = "http://graphml.graphdrawing.org/xmlns";
    static final String GRAPHICS_NS = "http://www.yworks.com/xml/graphml";
    static int flag;

    /**
     * These are tried in this order against every key element; when both accept a key, the later
     * one takes the handler map entry.
     */
    private final ElementSerializer[] dataSerializers = {new NodeGraphicsSerializer(), new EdgeGraphicsSerializer()};
    /**
     * Filled once by the constructor; read takes its EdgeReaders and write its EdgeWriters, both
     * in registry order.
     */
    private final RegistrationContext registry = new RegistrationContext();

    /**
     * Reads the node layout from a Geometry element, or from the first Geometry child of a
     * wrapper element.
     */
    private final EdgeReader geometryReader = new EdgeReader() {
        // Acts only when a Box is requested for a Node owner. It checks the context node itself,
        // then its direct children in order. The first Geometry element in the graphics namespace
        // is read into the node's existing Box, which becomes the result; if none is found, no
        // result is set.
        public void readEdge(EdgeReadContext ctx) {
            Object owner = ctx.getContext().getOwner();
            if (ctx.getType() != Box.class || !(owner instanceof Node)) {
                return;
            }
            for (org.w3c.dom.Node n = ctx.getNode(); n != null; n = n == ctx.getNode() ? n.getFirstChild() : n.getNextSibling()) {
                if (GRAPHICS_NS.equals(n.getNamespaceURI()) && "Geometry".equals(n.getLocalName())) {
                    // The context frame must be a LayoutGraph, and the box is updated in place
                    // rather than replaced.
                    Box box = ((LayoutGraph)ctx.getContext().getFrame()).getNodeLayout((Node)owner);
                    GeometryIo.readGeometry(n, box);
                    ctx.setResult(box);
                    return;
                }
            }
        }
    };

    public GraphMLHandler() {
        // Registration runs once per handler, so every later read and write sees the same
        // serializers.
        new SerializerRegistrar(this).register(this.registry);
    }

    public LayoutGraph read(InputStream in) throws IOException, SerializationException {
        Document doc;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Namespace support is required, because every lookup below matches by namespace and
            // local name.
            factory.setNamespaceAware(true);
            doc = factory.newDocumentBuilder().parse(in);
        } catch (Exception e) {
            // Any parser or configuration failure becomes an IOException that keeps the original
            // as its cause.
            throw new IOException(e.getMessage(), e);
        }
        LayoutGraph graph = new LayoutGraph();
        List readers = new ArrayList();
        // The geometry reader goes ahead of the registry readers.
        readers.add(this.geometryReader);
        for (Iterator it = this.registry.getSerializers().iterator(); it.hasNext();) {
            Object serializer = it.next();
            if (serializer instanceof EdgeReader) {
                readers.add(serializer);
            }
        }
        SerializationContext context = new SerializationContext(graph, readers);
        HashMap handlers = new HashMap();
        NodeList keys = doc.getElementsByTagNameNS(GRAPHML_NS, "key");
        for (int i = 0; i < keys.getLength(); i++) {
            Element key = (Element)keys.item(i);
            for (int j = 0; j < this.dataSerializers.length; j++) {
                if (this.dataSerializers[j].accepts(key)) {
                    // A key id that no serializer accepts gets no handler, so its data elements
                    // are skipped.
                    handlers.put(key.getAttribute("id"), this.dataSerializers[j]);
                }
            }
        }
        HashMap nodes = new HashMap();
        NodeList nodeElements = doc.getElementsByTagNameNS(GRAPHML_NS, "node");
        for (int i = 0; i < nodeElements.getLength(); i++) {
            Element e = (Element)nodeElements.item(i);
            Node node = graph.createNode();
            // A repeated node id replaces the earlier map entry; the earlier node stays in the
            // graph, but edges can only reach the later one.
            nodes.put(e.getAttribute("id"), node);
            readData(context, e, node, handlers);
        }
        // Edges are read after all nodes, so an edge may name a node that appears later in the
        // document.
        NodeList edgeElements = doc.getElementsByTagNameNS(GRAPHML_NS, "edge");
        for (int i = 0; i < edgeElements.getLength(); i++) {
            Element e = (Element)edgeElements.item(i);
            Node source = (Node)nodes.get(e.getAttribute("source"));
            Node target = (Node)nodes.get(e.getAttribute("target"));
            // An unknown end aborts the whole read, and the partly built graph is not returned.
            if (source == null || target == null) {
                throw new IOException("edge " + e.getAttribute("id") + " names an unknown node");
            }
            readData(context, e, graph.createEdge(source, target), handlers);
        }
        return graph;
    }

    private static void readData(SerializationContext context, Element owner, Object item, HashMap handlers)
            throws SerializationException {
        // Readers find the item through the context owner, so the owner must be set before any
        // data child is read.
        context.setOwner(item);
        // Only direct data children are read, in document order.
        for (org.w3c.dom.Node n = owner.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (GRAPHML_NS.equals(n.getNamespaceURI()) && "data".equals(n.getLocalName())) {
                ElementSerializer handler = (ElementSerializer)handlers.get(((Element)n).getAttribute("key"));
                if (handler != null) {
                    handler.read(context, n, item);
                }
            }
        }
    }

    public void write(LayoutGraph graph, OutputStream out) throws WriteException {
        XmlWriter w = new XmlWriter(out);
        WriteKey nodeKey = new WriteKey("d0");
        WriteKey edgeKey = new WriteKey("d1");
        // The root binds the GraphML namespace as the default and the graphics namespace to the y
        // prefix.
        w.startElement("", "graphml", GRAPHML_NS);
        w.writeNamespace("", GRAPHML_NS);
        w.writeNamespace("y", GRAPHICS_NS);
        writeKey(w, nodeKey, "node", "nodegraphics");
        writeKey(w, edgeKey, "edge", "edgegraphics");
        w.startElement("", "graph", GRAPHML_NS);
        w.writeAttribute("edgedefault", "directed");
        HashMap ids = new HashMap();
        for (NodeIterator nc = graph.nodes(); nc.ok(); nc.next()) {
            // Ids follow iteration order, so the first node gets n0 and the third n2; edges look
            // up their ends in this map.
            String id = "n" + ids.size();
            ids.put(nc.node(), id);
            w.startElement("", "node", GRAPHML_NS);
            w.writeAttribute("id", id);
            w.startElement("", "data", GRAPHML_NS);
            w.writeAttribute("key", nodeKey.getId());
            GeometryIo.writeGeometry(w, graph.getNodeLayout(nc.node()));
            w.endElement();
            w.endElement();
        }
        int index = 0;
        for (EdgeIterator ec = graph.edges(); ec.ok(); ec.next()) {
            Edge e = ec.edge();
            w.startElement("", "edge", GRAPHML_NS);
            w.writeAttribute("id", "e" + index++);
            w.writeAttribute("source", (String)ids.get(e.source()));
            w.writeAttribute("target", (String)ids.get(e.target()));
            w.startElement("", "data", GRAPHML_NS);
            w.writeAttribute("key", edgeKey.getId());
            WriteContext ctx = new WriteContext(w, edgeKey, graph.getEdgeLayout(e));
            // Edge writers are tried in registry order, and the rest are skipped as soon as one
            // marks the context handled.
            for (Iterator it = this.registry.getSerializers().iterator(); it.hasNext() && !ctx.isHandled();) {
                Object serializer = it.next();
                if (serializer instanceof EdgeWriter) {
                    ((EdgeWriter)serializer).serialize(ctx);
                }
            }
            w.endElement();
            w.endElement();
        }
        w.close();
    }

    /**
     * Declares a data key by its id, the element kind it applies to and the value of the
     * yfiles.type attribute.
     */
    private static void writeKey(XmlWriter w, WriteKey key, String domain, String type) {
        w.startElement("", "key", GRAPHML_NS);
        w.writeAttribute("id", key.getId());
        w.writeAttribute("for", domain);
        w.writeAttribute("yfiles.type", type);
        w.endElement();
    }
}
