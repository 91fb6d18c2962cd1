/*
 * A plain EdgeLayout that keeps its two end offsets and a list of bend points in memory.
 */
package app.layout;

import app.geom.Point;

import java.util.ArrayList;

public class SimpleEdgeLayout implements EdgeLayout {
    /**
     * The ends start at offset (0, 0), the node centers.
     */
    private Point sourcePoint = new Point(0.0, 0.0);
    private Point targetPoint = new Point(0.0, 0.0);
    private final ArrayList points = new ArrayList();

    public Point getSourcePoint() {
        return this.sourcePoint;
    }

    public Point getTargetPoint() {
        return this.targetPoint;
    }

    public void setSourcePoint(Point p) {
        this.sourcePoint = p;
    }

    public void setTargetPoint(Point p) {
        this.targetPoint = p;
    }

    public int pointCount() {
        return this.points.size();
    }

    public Point getPoint(int index) {
        return (Point)this.points.get(index);
    }

    public void addPoint(double x, double y) {
        // Each bend is stored as a new Point; getPoint returns that stored object.
        this.points.add(new Point(x, y));
    }

    public void clearPoints() {
        this.points.clear();
    }
}
