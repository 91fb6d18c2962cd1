package ralrazo.penalty;

import app.geom.Rectangle2;

/**
 * An area of the routing state, such as the box of the edge's source.
 */
class Region {
    private final Rectangle2 bounds;

    Region(Rectangle2 bounds) {
        this.bounds = bounds;
    }

    Rectangle2 getBounds() {
        return this.bounds;
    }
}
