package ralrazo.penalty;

import app.layout.Side;

/**
 * A straight piece of a route: the cell it lies in, the side it moves to, the channel it may take
 * and its extent along its line.
 */
class PathSegment {
    private final PartitionCell node;
    private final Side side;
    private final Port channel;
    private final Extent shape;

    PathSegment(PartitionCell node, Side side, Port channel, Extent shape) {
        this.node = node;
        this.side = side;
        this.channel = channel;
        this.shape = shape;
    }

    PartitionCell getNode() {
        return this.node;
    }

    Side getSide() {
        return this.side;
    }

    Port getChannel() {
        return this.channel;
    }

    Extent getShape() {
        return this.shape;
    }

    /**
     * Where a segment starts and ends along its line.
     */
    static class Extent {
        private final double start;
        private final double end;

        Extent(double start, double end) {
            this.start = start;
            this.end = end;
        }

        double getStart() {
            return this.start;
        }

        double getEnd() {
            return this.end;
        }

        double getLength() {
            return Math.abs(this.end - this.start);
        }
    }
}
