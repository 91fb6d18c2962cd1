/*
 * Walks the segments of a path by index; call ok before segment, then next.
 */
package app.geom;

/**
 * A cursor over the segments of a Path.
 */
public class SegmentCursor {
    private final Path path;
    private int index;

    SegmentCursor(Path path) {
        this.path = path;
    }

    public boolean ok() {
        return this.index < this.path.segmentCount();
    }

    public Segment segment() {
        // Each call builds a new Segment from points index and index+1.
        return new Segment(this.path.getPoint(this.index), this.path.getPoint(this.index + 1));
    }

    public void next() {
        ++this.index;
    }
}
