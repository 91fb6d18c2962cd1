/*
 * A segment between two points that gives its deltas, length and direction, and finds where two
 * segments meet.
 */
package app.geom;

/**
 * A straight line segment from a start to an end point.
 */
public class Segment {
    private final Point start;
    private final Point end;

    public Segment(Point start, Point end) {
        this.start = start;
        this.end = end;
    }

    public Point start() {
        return this.start;
    }

    public Point end() {
        return this.end;
    }

    public double deltaX() {
        return this.end.x - this.start.x;
    }

    public double deltaY() {
        return this.end.y - this.start.y;
    }

    public double length() {
        return Math.sqrt(this.deltaX() * this.deltaX() + this.deltaY() * this.deltaY());
    }

    public Ray direction() {
        return new Ray(this.start, this.end);
    }

    /**
     * The point both segments share, or null; null as well for parallel segments.
     */
    public static Point intersection(Segment a, Segment b) {
        // d is the cross product of the two directions; near zero means the segments are parallel
        // or degenerate, and no single meeting point exists.
        double d = a.deltaX() * b.deltaY() - a.deltaY() * b.deltaX();
        if (Math.abs(d) < 1e-12) {
            return null;
        }
        // t and u are the positions of the meeting point along a and b. For a from (0,0) to (2,0)
        // and b from (1,-1) to (1,1): d=4, t=2/4=0.5 and u=2/4=0.5, which gives (1,0).
        double t = ((b.start.x - a.start.x) * b.deltaY() - (b.start.y - a.start.y) * b.deltaX()) / d;
        double u = ((b.start.x - a.start.x) * a.deltaY() - (b.start.y - a.start.y) * a.deltaX()) / d;
        // Both parameters must lie in [0,1], with a 1e-9 slack, so meetings at or just past an end
        // still count.
        if (t < -1e-9 || t > 1 + 1e-9 || u < -1e-9 || u > 1 + 1e-9) {
            return null;
        }
        return new Point(a.start.x + t * a.deltaX(), a.start.y + t * a.deltaY());
    }
}
