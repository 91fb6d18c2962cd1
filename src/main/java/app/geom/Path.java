/*
 * Holds its own copy of a point list and hands out points by index or as segments through a
 * SegmentCursor.
 */
package app.geom;

import java.util.ArrayList;
import java.util.List;

/**
 * A polyline through its points.
 */
public class Path {
    private final ArrayList points;

    public Path(List points) {
        // The copy keeps later changes to the caller's list out of this path.
        this.points = new ArrayList(points);
    }

    public int size() {
        return this.points.size();
    }

    public Point getPoint(int index) {
        return (Point)this.points.get(index);
    }

    public int segmentCount() {
        // An empty path or a single point has no segments: 0 points give 0, and 3 points give 2.
        return Math.max(0, this.points.size() - 1);
    }

    public SegmentCursor segments() {
        return new SegmentCursor(this);
    }

    public Point[] toPointArray() {
        return (Point[])this.points.toArray(new Point[this.points.size()]);
    }
}
