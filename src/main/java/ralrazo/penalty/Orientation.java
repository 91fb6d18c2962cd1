package ralrazo.penalty;

import app.layout.Side;

/**
 * The axis a path segment runs along.
 */
enum Orientation {
    HORIZONTAL, VERTICAL;

    static Orientation forSide(Side side) {
        return side.isHorizontal() ? HORIZONTAL : VERTICAL;
    }
}
