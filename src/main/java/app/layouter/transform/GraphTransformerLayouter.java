/*
 * Applies one affine operation, chosen by the operation field, to the layout of a graph. doLayout
 * collects the nodes to move and the union of their boxes, transformAround builds the matrix (for
 * mirror, rotate and scale, about that union's center), and each node center and each bend of an
 * edge with both ends moved goes through it. The settings are plain fields read during doLayout,
 * so they must be set before it runs. bestFitRotation is static and separate: it tries
 * whole-degree rotations and picks the one that lets the graph fill a given area at the largest
 * zoom.
 */
package app.layouter.transform;

import app.geom.Point;
import app.graph.Edge;
import app.graph.EdgeIterator;
import app.graph.Node;
import app.graph.NodeIterator;
import app.layout.Box;
import app.layout.EdgeLayout;
import app.layout.LayoutGraph;
import app.layouter.Layouter;
import app.table.Graph;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

/**
 * The graph transformer: mirrors, rotates or scales the nodes around the center of their bounds,
 * or translates them. Bends of the edges between moved nodes go along.
 */
public class GraphTransformerLayouter extends Layouter {
    public static final int MIRROR_X_AXIS = 0;
    public static final int MIRROR_Y_AXIS = 1;
    public static final int ROTATE = 2;
    public static final int SCALE = 3;
    public static final int TRANSLATE = 4;

    /**
     * Any value other than the four pivoting constants falls into the default branch of
     * transformAround and translates.
     */
    private int operation = ROTATE;
    /**
     * In degrees; transformAround converts it with Math.toRadians, and the default 0 leaves the
     * graph as it is.
     */
    private double rotationAngle;
    private double scaleFactor = 1.0;
    /**
     * Read only when the operation is SCALE; every other operation keeps node sizes.
     */
    private boolean scaleNodeSize;
    private double translateX;
    private double translateY;
    /**
     * When true, only nodes selected in a Graph are moved; if the layout graph is not a Graph, no
     * node qualifies and doLayout changes nothing.
     */
    private boolean actOnSelectionOnly;

    public int getOperation() {
        return this.operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public double getRotationAngle() {
        return this.rotationAngle;
    }

    public void setRotationAngle(double rotationAngle) {
        this.rotationAngle = rotationAngle;
    }

    public double getScaleFactor() {
        return this.scaleFactor;
    }

    public void setScaleFactor(double scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public boolean isScaleNodeSize() {
        return this.scaleNodeSize;
    }

    public void setScaleNodeSize(boolean scaleNodeSize) {
        this.scaleNodeSize = scaleNodeSize;
    }

    public double getTranslateX() {
        return this.translateX;
    }

    public void setTranslateX(double translateX) {
        this.translateX = translateX;
    }

    public double getTranslateY() {
        return this.translateY;
    }

    public void setTranslateY(double translateY) {
        this.translateY = translateY;
    }

    public void setActOnSelectionOnly(boolean actOnSelectionOnly) {
        this.actOnSelectionOnly = actOnSelectionOnly;
    }

    public void doLayout(LayoutGraph graph) {
        HashSet nodes = new HashSet();
        Rectangle2D bounds = null;
        for (NodeIterator nc = graph.nodes(); nc.ok(); nc.next()) {
            // Parsed as "not selection-only, or (a Graph and selected)", so without the flag every
            // node is taken.
            if (!this.actOnSelectionOnly || graph instanceof Graph && ((Graph)graph).isSelected(nc.node())) {
                nodes.add(nc.node());
                Box b = graph.getNodeLayout(nc.node());
                Rectangle2D r = new Rectangle2D.Double(b.getX(), b.getY(), b.getWidth(), b.getHeight());
                // The first box starts the union; for example boxes (0,0,10,10) and (30,0,10,10)
                // give (0,0,40,10), whose center (20,5) becomes the pivot.
                bounds = bounds == null ? r : bounds.createUnion(r);
            }
        }
        // No node was chosen (an empty graph or an empty selection), so there is no center and
        // nothing moves.
        if (bounds == null) {
            return;
        }
        AffineTransform t = this.transformAround(bounds.getCenterX(), bounds.getCenterY());
        boolean resize = this.operation == SCALE && this.scaleNodeSize;
        for (Iterator it = nodes.iterator(); it.hasNext();) {
            Box b = graph.getNodeLayout((Node)it.next());
            // The center, not a corner, is transformed, so a box keeps its shape and is placed
            // around its new center; with pivot (20,5) and a 180 degree rotation, center (5,5)
            // goes to (35,5).
            Point2D c = t.transform(new Point2D.Double(b.getX() + b.getWidth() / 2, b.getY() + b.getHeight() / 2), null);
            if (resize) {
                // Resizing comes before setLocation so the new size recenters the box: a 10 by 10
                // box scaled by 2 becomes 20 by 20 and its x is the new center x minus 10.
                b.setSize(b.getWidth() * this.scaleFactor, b.getHeight() * this.scaleFactor);
            }
            b.setLocation(c.getX() - b.getWidth() / 2, c.getY() - b.getHeight() / 2);
        }
        for (EdgeIterator ec = graph.edges(); ec.ok(); ec.next()) {
            Edge e = ec.edge();
            // Edges with an unmoved end keep their bends as they are.
            if (!nodes.contains(e.source()) || !nodes.contains(e.target())) {
                continue;
            }
            EdgeLayout l = graph.getEdgeLayout(e);
            // All bends are transformed before clearPoints, which would otherwise remove the
            // points still to be read.
            ArrayList points = new ArrayList();
            for (int i = 0; i < l.pointCount(); i++) {
                points.add(t.transform(new Point2D.Double(l.getPoint(i).getX(), l.getPoint(i).getY()), null));
            }
            l.clearPoints();
            for (Iterator it = points.iterator(); it.hasNext();) {
                Point2D p = (Point2D)it.next();
                l.addPoint(p.getX(), p.getY());
            }
            // end points are relative to the node centers: they follow the linear part only, and
            // keep their offsets when the nodes keep their size
            if (this.operation != SCALE || resize) {
                l.setSourcePoint(delta(t, l.getSourcePoint()));
                l.setTargetPoint(delta(t, l.getTargetPoint()));
            }
        }
    }

    /**
     * deltaTransform applies only the linear part of the matrix, with no translation, so a
     * TRANSLATE leaves the end offsets unchanged and a 90 degree rotation turns offset (5,0) into
     * (0,5).
     */
    private static Point delta(AffineTransform t, Point p) {
        Point2D d = t.deltaTransform(new Point2D.Double(p.getX(), p.getY()), null);
        return new Point(d.getX(), d.getY());
    }

    /**
     * Each pivoting case builds translate(c), operation, translate(-c), which acts on a point
     * right to left: it moves the center to the origin, applies the operation, then moves back.
     */
    private AffineTransform transformAround(double cx, double cy) {
        AffineTransform t = new AffineTransform();
        switch (this.operation) {
            // Flips y about the horizontal line through the center: with center y 5, y 2 becomes
            // -3, then 3, then 8.
            case MIRROR_X_AXIS:
                t.translate(cx, cy);
                t.scale(1, -1);
                t.translate(-cx, -cy);
                break;
            // Flips x about the vertical line through the center, in the same three steps.
            case MIRROR_Y_AXIS:
                t.translate(cx, cy);
                t.scale(-1, 1);
                t.translate(-cx, -cy);
                break;
            case ROTATE:
                // Positive angles turn from the x axis toward the y axis, which is clockwise when
                // y grows downward.
                t.rotate(Math.toRadians(this.rotationAngle), cx, cy);
                break;
            case SCALE:
                t.translate(cx, cy);
                t.scale(this.scaleFactor, this.scaleFactor);
                t.translate(-cx, -cy);
                break;
            default:
                // A translation ignores the center.
                t.translate(this.translateX, this.translateY);
        }
        return t;
    }

    /**
     * The angle, in whole degrees from 0 to 179, whose rotation of the graph fits an area of the
     * given size at the largest zoom.
     */
    public static double bestFitRotation(LayoutGraph graph, double width, double height) {
        // Four corners per node, so the rotated extent of each box is measured exactly.
        ArrayList points = new ArrayList();
        for (NodeIterator nc = graph.nodes(); nc.ok(); nc.next()) {
            Box b = graph.getNodeLayout(nc.node());
            points.add(new Point2D.Double(b.getX(), b.getY()));
            points.add(new Point2D.Double(b.getX() + b.getWidth(), b.getY() + b.getHeight()));
            points.add(new Point2D.Double(b.getX() + b.getWidth(), b.getY()));
            points.add(new Point2D.Double(b.getX(), b.getY() + b.getHeight()));
        }
        int best = 0;
        double bestZoom = -1;
        // Rotation is about the origin, since the pivot does not change the size of the bounds;
        // angles stop at 179 because a turn of 180 gives the same width and height.
        for (int angle = 0; angle < 180; angle++) {
            AffineTransform t = AffineTransform.getRotateInstance(Math.toRadians(angle));
            Rectangle2D r = null;
            for (Iterator it = points.iterator(); it.hasNext();) {
                Point2D p = t.transform((Point2D)it.next(), null);
                if (r == null) {
                    r = new Rectangle2D.Double(p.getX(), p.getY(), 0, 0);
                } else {
                    r.add(p);
                }
            }
            // With no nodes the zoom is 0; the 1e-9 floor avoids dividing by a zero extent. For an
            // area of 100 by 50 and rotated bounds of 200 by 50, the zoom is min(0.5, 1) = 0.5.
            double zoom = r == null ? 0 : Math.min(width / Math.max(1e-9, r.getWidth()), height / Math.max(1e-9, r.getHeight()));
            // Only a gain beyond 1e-9 counts, so ties keep the smallest angle and an empty graph
            // returns 0.
            if (zoom > bestZoom + 1e-9) {
                bestZoom = zoom;
                best = angle;
            }
        }
        return best;
    }
}
