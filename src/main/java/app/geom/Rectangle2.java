/*
 * An immutable rectangle from its corner and size, tested against other rectangles and against the
 * segments of a path.
 */
package app.geom;

import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/**
 * An immutable axis-parallel rectangle.
 */
public class Rectangle2 {
    public final double x;
    public final double y;
    public final double width;
    public final double height;

    public Rectangle2(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public double getX() {
        return this.x;
    }

    public double getY() {
        return this.y;
    }

    public double getWidth() {
        return this.width;
    }

    public double getHeight() {
        return this.height;
    }

    /**
     * True when the interiors overlap.
     */
    public boolean intersects(Rectangle2 r) {
        // The comparisons are strict, so rectangles that only share an edge do not intersect: for
        // (0,0,10,10) and (10,0,5,5), the test 10 < 0+10 fails.
        return r.x < this.x + this.width && this.x < r.x + r.width && r.y < this.y + this.height && this.y < r.y + r.height;
    }

    /**
     * True when a segment of the path runs through the interior.
     */
    public boolean crosses(Path path) {
        Rectangle2D inner = new Rectangle2D.Double(this.x, this.y, this.width, this.height);
        // Each segment is tested on its own and the first hit returns true; a path with fewer than
        // two points never crosses.
        for (int i = 1; i < path.size(); i++) {
            Point p = path.getPoint(i - 1);
            Point q = path.getPoint(i);
            if (inner.intersectsLine(new Line2D.Double(p.getX(), p.getY(), q.getX(), q.getY()))) {
                return true;
            }
        }
        return false;
    }
}
