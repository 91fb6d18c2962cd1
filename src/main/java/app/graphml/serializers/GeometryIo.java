/*
 * Converts between Geometry and Path elements and the in-memory Box and EdgeLayout. The readers
 * take values from attributes by exact name, parse them with Double.parseDouble and keep a default
 * where an attribute is absent. The writers emit elements through XmlWriter, nesting Point
 * children for edge bends. readPath and writePath are the pair AbstractEdgeSerializer uses for
 * edges; readGeometry and writeGeometry do the same for boxes.
 */
package app.graphml.serializers;

import app.layout.Box;
import app.layout.EdgeLayout;
import app.geom.Point;
import app.geom.Size;
import app.graph.Frame;
import b.io.graphml.output.XmlWriter;
import app.table.Block128;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GeometryIo {
    private static final long seed = Block128.newRange(-8650049892364798143L,
            3598511429595927635L, null).nextValue(85624423454907L);

    private GeometryIo() {
    }

    public static void readGeometry(Node geometry, Box box) {
        long l = seed ^ 0x109d9102c0d9L;
        int j = GraphMLHandler.flag;
        // Missing attributes keep the box's current values. For example, width=30 on a 10 by 20
        // box at (5,5) gives a 30 by 20 box still at (5,5).
        double x = box.getX();
        double y = box.getY();
        double width = box.getWidth();
        double height = box.getHeight();
        NamedNodeMap attr = geometry.getAttributes();
        Node item = attr.getNamedItem("x");
        if (item != null)
            x = Double.parseDouble(item.getNodeValue());
        item = attr.getNamedItem("y");
        if (item != null)
            y = Double.parseDouble(item.getNodeValue());
        item = attr.getNamedItem("width");
        if (item != null)
            width = Double.parseDouble(item.getNodeValue());
        item = attr.getNamedItem("height");
        if (item != null)
            height = Double.parseDouble(item.getNodeValue());
        // Setters run only when a value actually changed, and size is set before location.
        if (width != box.getWidth() || height != box.getHeight())
            box.setSize(width, height);
        if (x != box.getX() || y != box.getY())
            box.setLocation(x, y);
        if (j != 0)
            Frame.count++;
    }

    public static void readPath(Node path, EdgeLayout layout) {
        long l = seed ^ 0x4fa4a2823ba1L;
        int j = GraphMLHandler.flag;
        // Unlike readGeometry, a missing end coordinate defaults to 0.0 rather than the layout's
        // current value. For example, a Path with only sx=4 sets source (4, 0) and target (0, 0).
        double sx = 0.0, sy = sx;
        double tx = sx, ty = sx;
        NamedNodeMap attr = path.getAttributes();
        Node item = attr.getNamedItem("sx");
        if (item != null)
            sx = Double.parseDouble(item.getNodeValue());
        item = attr.getNamedItem("sy");
        if (item != null)
            sy = Double.parseDouble(item.getNodeValue());
        item = attr.getNamedItem("tx");
        if (item != null)
            tx = Double.parseDouble(item.getNodeValue());
        item = attr.getNamedItem("ty");
        if (item != null)
            ty = Double.parseDouble(item.getNodeValue());
        layout.setSourcePoint(new Point(sx, sy));
        layout.setTargetPoint(new Point(tx, ty));
        NodeList nl = path.getChildNodes();
        if (null != nl) {
            for (int i = 0; i < nl.getLength(); ++i) {
                Node child = nl.item(i);
                if (child.getNodeType() == Node.ELEMENT_NODE) {
                    // Point children are matched by local name only, with no namespace check, and
                    // are passed to addPoint in document order.
                    if ("Point".equals(child.getLocalName())) {
                        Point p = readPoint(child);
                        layout.addPoint(p.getX(), p.getY());
                    }
                }
                if (j != 0)
                    break;
            }
        }
        if (Frame.count != 0)
            GraphMLHandler.flag = j + 1;
    }

    static Point readPoint(Node point) {
        // An absent x or y reads as 0.0.
        double x = 0.0;
        double y = 0.0;
        NamedNodeMap attr = point.getAttributes();
        Node item = attr.getNamedItem("x");
        if (item != null)
            x = Double.parseDouble(item.getNodeValue());
        item = attr.getNamedItem("y");
        if (item != null)
            y = Double.parseDouble(item.getNodeValue());
        return new Point(x, y);
    }

    public static void writeGeometry(XmlWriter w, Box b) {
        long l = seed ^ 0x2095362ed9a2L;
        w.startElement("Geometry", "http://www.yworks.com/xml/graphml");
        // Location and size are written as attributes of the one Geometry element, not as child
        // elements.
        writePoint(new Point(b.getX(), b.getY()), w);
        writeDimension(new Size(b.getWidth(), b.getHeight()), w);
        w.endElement();
    }

    public static void writePath(XmlWriter w, EdgeLayout path) {
        long l = seed ^ 0x7fa59536ad92L;
        int j = GraphMLHandler.flag;
        // A null path writes nothing at all, not even an empty Path element.
        if (path == null)
            return;
        Point sourcePoint = path.getSourcePoint();
        Point targetPoint = path.getTargetPoint();
        w.startElement("Path", "http://www.yworks.com/xml/graphml");
        // Both end points are dereferenced here, so the layout must hold non-null source and
        // target points.
        w.writeAttribute("sx", sourcePoint.getX());
        w.writeAttribute("sy", sourcePoint.getY());
        w.writeAttribute("tx", targetPoint.getX());
        w.writeAttribute("ty", targetPoint.getY());
        for (int i = 0; i < path.pointCount(); ++i) {
            writeNamedPoint(w, "Point", path.getPoint(i));
            if (j != 0)
                return;
        }
        w.endElement();
    }

    private static void writeNamedPoint(XmlWriter w, String name, Point p) {
        long l = seed ^ 0x139ae9db8ce9L;
        // A null bend is skipped instead of producing an empty Point element.
        if (p == null)
            return;
        w.startElement(name, "http://www.yworks.com/xml/graphml");
        writePoint(p, w);
        w.endElement();
    }

    private static void writePoint(Point p, XmlWriter w) {
        if (p != null) {
            w.writeAttribute("x", p.getX());
            w.writeAttribute("y", p.getY());
        }
    }

    private static void writeDimension(Size dim, XmlWriter w) {
        long l = seed ^ 0x33524221c45eL;
        if (null != dim) {
            w.writeAttribute("width", dim.getWidth());
            w.writeAttribute("height", dim.getHeight());
        }
    }
}
