/*
 * Holds the geometry of one edge: two end ports stored as offsets from their node centers, an
 * ordered list of bends in absolute coordinates, and the edge's labels. The end nodes' realizers
 * are looked up through the owning Graph on each call, so the absolute end points follow the nodes
 * as they move. An end's absolute position is its node center plus its port offset, as
 * computeBounds works it out.
 */
package app.table;

import app.geom.Point;
import app.graph.Edge;
import app.layout.EdgeLayout;
import app.layout.LabelModel;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

/**
 * The realizer of an edge on a canvas: its two ports (relative to the node centers), its bends
 * and its labels.
 */
public class EdgeGeometry implements EdgeLayout {
    /**
     * Used to find the end nodes' realizers; nothing about those realizers is cached here.
     */
    private final Graph graph;
    private final Edge edge;
    private final Port sourcePort = new Port();
    private final Port targetPort = new Port();
    /**
     * Bend Vertex objects in path order from source to target; the point accessors below read only
     * this list, so the two ends are never counted among the points.
     */
    private final ArrayList bends = new ArrayList();
    private final ArrayList labels = new ArrayList();

    EdgeGeometry(Graph graph, Edge edge) {
        this.graph = graph;
        this.edge = edge;
    }

    public Edge getEdge() {
        return this.edge;
    }

    public NodeView getSourceRealizer() {
        return this.graph.getRealizer(this.edge.source());
    }

    public NodeView getTargetRealizer() {
        return this.graph.getRealizer(this.edge.target());
    }

    public Port getSourcePort() {
        return this.sourcePort;
    }

    public Port getTargetPort() {
        return this.targetPort;
    }

    public Point getSourcePoint() {
        return this.sourcePort.getPosition();
    }

    public Point getTargetPoint() {
        return this.targetPort.getPosition();
    }

    public void setSourcePoint(Point p) {
        // Copies the coordinates into the port, so later changes to p do not move the port.
        this.sourcePort.setPosition(p.getX(), p.getY());
    }

    public void setTargetPoint(Point p) {
        this.targetPort.setPosition(p.getX(), p.getY());
    }

    /**
     * Counts bends only, the same as bendCount; the two port ends are not points here.
     */
    public int pointCount() {
        return this.bends.size();
    }

    public int bendCount() {
        return this.bends.size();
    }

    public Point getPoint(int index) {
        Vertex v = this.getBend(index);
        // A new Point on each call, so changing it leaves the bend where it is.
        return new Point(v.getX(), v.getY());
    }

    public Vertex getBend(int index) {
        return (Vertex)this.bends.get(index);
    }

    public void addPoint(double x, double y) {
        this.appendBend(x, y);
    }

    public Vertex appendBend(double x, double y) {
        Vertex v = new Vertex(x, y);
        this.bends.add(v);
        return v;
    }

    /**
     * Inserts a bend before the reference bend (mode 1) or after it (any other mode); null when
     * the reference is not a bend of this edge.
     */
    public Vertex insertBend(double x, double y, Vertex reference, int mode) {
        int index = this.bends.indexOf(reference);
        if (index < 0) {
            return null;
        }
        Vertex v = new Vertex(x, y);
        // Mode 1 takes the reference's slot and pushes the reference back; any other mode takes
        // the slot after it. With bends [a, b] and reference b, mode 1 gives [a, v, b] and mode 0
        // gives [a, b, v].
        this.bends.add(mode == 1 ? index : index + 1, v);
        return v;
    }

    public void clearPoints() {
        this.bends.clear();
    }

    public BendCursor bends() {
        return new BendCursor(this.bends);
    }

    /**
     * Sets the rectangle to the bounds of the edge's ends and bends.
     */
    public void computeBounds(Rectangle2D bounds) {
        NodeView s = this.getSourceRealizer();
        NodeView t = this.getTargetRealizer();
        // Starts from the two absolute ends: a source center (10, 10) with port (5, 0) and a
        // target center (50, 30) with port (0, 0) give the frame (15, 10) to (50, 30);
        // setFrameFromDiagonal accepts the corners in either order.
        bounds.setFrameFromDiagonal(s.getCenterX() + this.sourcePort.x, s.getCenterY() + this.sourcePort.y,
                t.getCenterX() + this.targetPort.x, t.getCenterY() + this.targetPort.y);
        for (int i = 0; i < this.bends.size(); i++) {
            // Each bend can only grow the rectangle, so with no bends the bounds are the two ends
            // alone.
            bounds.add(this.getBend(i).getX(), this.getBend(i).getY());
        }
    }

    public LabelHandle addLabel(double width, double height, LabelModel model, Object parameter) {
        LabelHandle label = new LabelHandle(this, width, height, model, parameter);
        this.labels.add(label);
        return label;
    }

    public int labelCount() {
        return this.labels.size();
    }

    public LabelHandle getLabel(int index) {
        return (LabelHandle)this.labels.get(index);
    }
}
