/*
 * Works out the step between two touching cells: which side of the first cell the second lies on,
 * and the stretch of boundary they share. That boundary comes back as an Interval marked with
 * whether it leads out east or south.
 */
package ralrazo.penalty;

import app.layout.Side;

final class Intervals {
    private Intervals() {
    }

    /**
     * The boundary two neighbouring cells share.
     */
    static Interval between(PartitionCell from, PartitionCell to) {
        Side side = side(from, to);
        if (side.isHorizontal()) {
            // Example: a step from x 0..10, y 0..10 to x 10..20, y 4..20 is EAST, so this gives
            // the vertical interval y 4..10 at x 10, on the right side.
            return new Interval(Math.max(from.getMinY(), to.getMinY()), Math.min(from.getMaxY(), to.getMaxY()),
                    side == Side.EAST ? from.getMaxX() : from.getMinX(), false).onRightSide(side == Side.EAST);
        }
        return new Interval(Math.max(from.getMinX(), to.getMinX()), Math.min(from.getMaxX(), to.getMaxX()),
                side == Side.SOUTH ? from.getMaxY() : from.getMinY(), true).onRightSide(side == Side.SOUTH);
    }

    /**
     * The direction of the step from the candidate's cell to the neighbouring cell.
     */
    static Side sideOf(PathCandidate candidate, PartitionCell to) {
        return side(candidate.getNode(), to);
    }

    private static Side side(PartitionCell from, PartitionCell to) {
        if (to.getMinX() >= from.getMaxX()) {
            return Side.EAST;
        }
        if (to.getMaxX() <= from.getMinX()) {
            return Side.WEST;
        }
        return to.getMinY() >= from.getMaxY() ? Side.SOUTH : Side.NORTH;
    }
}
