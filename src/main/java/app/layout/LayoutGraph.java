package app.layout;

import app.base.DataMap;
import app.base.ListCell;
import app.base.ValueList;
import app.geom.Point;
import app.geom.Rectangle2;
import app.graph.Edge;
import app.graph.Frame;
import app.graph.Node;

import java.util.HashMap;

/**
 * A graph whose nodes have a Box and whose edges have an EdgeLayout. Edge end points are
 * relative to the center of their node; bends are absolute. Data maps are registered by key.
 */
public class LayoutGraph extends Frame {
    private final HashMap nodeLayouts = new HashMap();
    private final HashMap edgeLayouts = new HashMap();
    private final HashMap data = new HashMap();

    public Node createNode() {
        Node n = super.createNode();
        this.nodeLayouts.put(n, this.createNodeLayout(n));
        return n;
    }

    /**
     * The layout a new node starts with.
     */
    protected Box createNodeLayout(Node node) {
        return new Box();
    }

    public Edge createEdge(Node source, Node target) {
        Edge e = super.createEdge(source, target);
        this.createEdgeLayout(e);
        return e;
    }

    /**
     * Gives the edge a new, empty layout and returns it.
     */
    public EdgeLayout createEdgeLayout(Edge edge) {
        EdgeLayout layout = this.newEdgeLayout(edge);
        this.edgeLayouts.put(edge, layout);
        return layout;
    }

    protected EdgeLayout newEdgeLayout(Edge edge) {
        return new SimpleEdgeLayout();
    }

    public Box getNodeLayout(Node node) {
        return (Box)this.nodeLayouts.get(node);
    }

    public EdgeLayout getEdgeLayout(Edge edge) {
        return (EdgeLayout)this.edgeLayouts.get(edge);
    }

    public double getX(Node node) {
        return this.getNodeLayout(node).getX();
    }

    public double getY(Node node) {
        return this.getNodeLayout(node).getY();
    }

    public double getWidth(Node node) {
        return this.getNodeLayout(node).getWidth();
    }

    public double getHeight(Node node) {
        return this.getNodeLayout(node).getHeight();
    }

    public Rectangle2 getNodeBounds(Node node) {
        Box b = this.getNodeLayout(node);
        return new Rectangle2(b.getX(), b.getY(), b.getWidth(), b.getHeight());
    }

    /**
     * The absolute position of the edge's source end.
     */
    public Point pointOf(Edge edge) {
        Box box = this.getNodeLayout(edge.source());
        Point p = this.getEdgeLayout(edge).getSourcePoint();
        return new Point(box.getX() + box.getWidth() / 2 + p.getX(), box.getY() + box.getHeight() / 2 + p.getY());
    }

    /**
     * Gives the edge the route through the absolute points: the first and last are its ends, the
     * others its bends.
     */
    public void setPoints(Edge edge, ValueList points) {
        EdgeLayout layout = this.getEdgeLayout(edge);
        layout.clearPoints();
        Box s = this.getNodeLayout(edge.source());
        Box t = this.getNodeLayout(edge.target());
        for (ListCell cell = points.firstCell(); cell != null; cell = cell.next()) {
            Point p = (Point)cell.value();
            if (cell == points.firstCell()) {
                layout.setSourcePoint(new Point(p.getX() - s.getX() - s.getWidth() / 2, p.getY() - s.getY() - s.getHeight() / 2));
            } else if (cell.next() == null) {
                layout.setTargetPoint(new Point(p.getX() - t.getX() - t.getWidth() / 2, p.getY() - t.getY() - t.getHeight() / 2));
            } else {
                layout.addPoint(p.getX(), p.getY());
            }
        }
    }

    public DataMap getData(Object key) {
        return (DataMap)this.data.get(key);
    }

    public void setData(Object key, DataMap value) {
        this.data.put(key, value);
    }

    public void removeData(Object key) {
        this.data.remove(key);
    }
}
