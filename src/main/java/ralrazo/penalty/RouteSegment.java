package ralrazo.penalty;

import app.geom.Point;
import app.geom.Segment;

/**
 * A segment of an edge's route with its position along the route (the first segment is 1).
 */
class RouteSegment extends Segment {
    final int position;
    final Object owner;

    RouteSegment(Point start, Point end, int position, Object owner) {
        super(start, end);
        this.position = position;
        this.owner = owner;
    }

    RouteSegment(Segment segment, int position, Object owner) {
        this(segment.start(), segment.end(), position, owner);
    }
}
