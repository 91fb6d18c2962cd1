/*
 * Checks reading and writing of GraphML text into a LayoutGraph. read feeds a UTF-8 string to a
 * fresh GraphMLHandler, and geometry flattens every node box and edge path into one string, so a
 * read result, or a write followed by a second read, can be compared with a single assertEquals.
 * The last two tests go below the handler: they ask the node and edge graphics serializers whether
 * they accept a key element, and they call the path readers directly on hand-built DOM elements.
 */
package app.graphml.serializers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.layout.Box;
import app.layout.EdgeLayout;
import app.layout.LayoutGraph;
import app.layout.SimpleEdgeLayout;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

class GraphMLHandlerTest {
    /**
     * Key g marks node graphics and key p marks edge graphics under an upper-case attribute name,
     * while key plain has no mark. Node b's Geometry sits straight in its data element with no
     * ShapeNode around it, and the expected string in the first test shows it is still read. The
     * edge's Path gives the end offsets sx, sy, tx, ty and two bend points.
     */
    static final String DOC = "<?xml version='1.0'?>\n"
            + "<graphml xmlns='http://graphml.graphdrawing.org/xmlns' xmlns:y='http://www.yworks.com/xml/graphml'>\n"
            + " <key id='g' for='node' yfiles.type='nodegraphics'/>\n"
            + " <key id='p' for='edge' YFILES.TYPE='edgegraphics'/>\n"
            + " <key id='plain' for='node'/>\n"
            + " <graph edgedefault='directed'>\n"
            + "  <node id='a'><data key='g'><y:ShapeNode><y:Geometry x='10' y='20' width='40' height='50'/></y:ShapeNode></data></node>\n"
            + "  <node id='b'><data key='g'><y:Geometry x='200' y='20' width='60'/></data>\n"
            + "   <data key='plain'><y:Geometry x='999' y='999'/></data></node>\n"
            + "  <edge id='e' source='a' target='b'><data key='p'><y:PolyLineEdge>\n"
            + "   <y:Path sx='1' sy='2' tx='-3' ty='4'><y:Point x='100' y='45'/><y:Point x='100' y='60'/></y:Path>\n"
            + "  </y:PolyLineEdge></data></edge>\n"
            + " </graph>\n</graphml>\n";

    /**
     * Each call builds a new handler, so no parser state carries over between reads in one test.
     */
    static LayoutGraph read(String text) throws Exception {
        return new GraphMLHandler().read(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Nodes appear as x,y,width,height followed by ';' in graph iteration order. Each edge then
     * adds its source point, its target point and its bends, each bend after a space. The
     * round-trip test compares two such strings, so it also depends on the node order surviving a
     * write and a read.
     */
    static String geometry(LayoutGraph graph) {
        StringBuffer buf = new StringBuffer();
        for (app.graph.NodeIterator nc = graph.nodes(); nc.ok(); nc.next()) {
            Box b = graph.getNodeLayout(nc.node());
            buf.append(b.getX()).append(',').append(b.getY()).append(',').append(b.getWidth()).append(',').append(b.getHeight()).append(';');
        }
        for (app.graph.EdgeIterator ec = graph.edges(); ec.ok(); ec.next()) {
            EdgeLayout l = graph.getEdgeLayout(ec.edge());
            buf.append(l.getSourcePoint().getX()).append(',').append(l.getSourcePoint().getY()).append(',');
            buf.append(l.getTargetPoint().getX()).append(',').append(l.getTargetPoint().getY());
            for (int i = 0; i < l.pointCount(); i++) {
                buf.append(" ").append(l.getPoint(i).getX()).append(',').append(l.getPoint(i).getY());
            }
        }
        return buf.toString();
    }

    /**
     * Traced against DOC: a gives 10,20,40,50 and b gives 200,20,60 with the default height 30.
     * The edge gives its ports 1,2 and -3,4 and its bends (100,45) and (100,60).
     */
    @Test
    void readsNodeGeometryAndEdgePaths() throws Exception {
        // b's height is left out and keeps the default; the unmarked key is not taken
        assertEquals("10.0,20.0,40.0,50.0;200.0,20.0,60.0,30.0;1.0,2.0,-3.0,4.0 100.0,45.0 100.0,60.0",
                geometry(read(DOC)));
    }

    /**
     * The input uses a PolyLineEdge, but the written text has to contain DefaultEdge, so the
     * writer puts out its own edge element rather than echoing the input.
     */
    @Test
    void writtenGraphReadsBackTheSame() throws Exception {
        LayoutGraph graph = read(DOC);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new GraphMLHandler().write(graph, out);
        String text = out.toString("UTF-8");
        assertTrue(text.contains("DefaultEdge"), text);
        assertEquals(geometry(graph), geometry(read(text)));
    }

    /**
     * The key element comes from a builder that is not namespace aware and starts with no
     * attributes, so the first check covers a missing mark. The next two checks show that the
     * value must match in case. The attribute name may differ in case from DOC's. The node mark
     * does not satisfy the edge serializer.
     */
    @Test
    void onlyTheExactTypeMarkIsAccepted() throws Exception {
        Element key = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createElement("key");
        NodeGraphicsSerializer nodes = new NodeGraphicsSerializer();
        assertFalse(nodes.accepts(key));
        key.setAttribute("Yfiles.Type", "NodeGraphics");
        assertFalse(nodes.accepts(key));
        key.setAttribute("Yfiles.Type", "nodegraphics");
        assertTrue(nodes.accepts(key));
        assertFalse(new EdgeGraphicsSerializer().accepts(key));
    }

    /**
     * The factory has to be namespace aware so that the y: prefixed Path and Point elements
     * resolve to the graphml namespace.
     */
    @Test
    void pathRules() throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        String y = "xmlns:y='http://www.yworks.com/xml/graphml'";
        EdgeLayout layout = new SimpleEdgeLayout();
        // a later Path replaces the ends and appends its bends; a Path without attributes ends at 0,0
        org.w3c.dom.Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(("<y:DefaultEdge " + y
                + "><y:Path sx='5' ty='6'><y:Point x='1'/></y:Path><y:Path><y:Point y='2'/></y:Path></y:DefaultEdge>").getBytes()));
        // The first Path sets sx 5 and ty 6 and adds a bend at x 1. The second Path has no
        // attributes, so it resets both ends to 0,0 and appends a bend at y 2. The result is two
        // bends, with the earlier end values gone.
        new DefaultEdgeSerializer().readPath(layout, doc.getDocumentElement(), null);
        assertEquals(0.0, layout.getSourcePoint().getX());
        assertEquals(0.0, layout.getTargetPoint().getY());
        assertEquals(2, layout.pointCount());
        assertEquals(1.0, layout.getPoint(0).getX());
        assertEquals(2.0, layout.getPoint(1).getY());
        // without namespace support no bends are read
        org.w3c.dom.Document plain = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(
                new ByteArrayInputStream("<Path sx='5'><Point x='1'/></Path>".getBytes()));
        EdgeLayout flat = new SimpleEdgeLayout();
        GeometryIo.readPath(plain.getDocumentElement(), flat);
        assertEquals(5.0, flat.getSourcePoint().getX());
        assertEquals(0, flat.pointCount());
    }
}
