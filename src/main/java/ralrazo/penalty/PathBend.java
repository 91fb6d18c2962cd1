package ralrazo.penalty;

import app.geom.Point;

/**
 * A shortcut through a route's self-crossing: the crossing point of two of its segments, and the
 * span of positions between them.
 */
class PathBend {
    final RouteSegment first;
    final RouteSegment last;
    final Point point;
    final int span;

    PathBend(RouteSegment a, RouteSegment b, Point point, int span) {
        this.first = a.position <= b.position ? a : b;
        this.last = a.position <= b.position ? b : a;
        this.point = point;
        this.span = span;
    }

    /**
     * The points before this index are kept before the crossing point.
     */
    int getFirstIndex() {
        return this.first.position;
    }

    /**
     * The points from this index on are kept after the crossing point.
     */
    int getLastIndex() {
        return this.last.position;
    }
}
