package ralrazo.penalty;

import app.graph.Edge;
import app.layout.Side;

import java.util.List;

/**
 * How a path goes through one cell: in through the interval on the side it moved to, out through
 * the next interval. The type tells the shape: 0 straight, 1 back the way it came (two bends),
 * 2 a turn (one bend), 3 a jog to a parallel line (two bends), 4 the start.
 */
class EdgePath {
    private final Edge edge;
    private final PartitionCell node;
    private final Interval interval;
    private final Interval nextInterval;
    private final Side direction;
    private final Side nextDirection;
    private final int firstSegment;
    private final byte type;
    private EdgeGroup group;
    List crossings;

    EdgePath(Edge edge, PartitionCell node, Interval interval, Interval nextInterval, Side direction, Side nextDirection, int firstSegment) {
        this.edge = edge;
        this.node = node;
        this.interval = interval;
        this.nextInterval = nextInterval;
        this.direction = direction;
        this.nextDirection = nextDirection;
        this.firstSegment = firstSegment;
        if (direction == null || interval == null) {
            this.type = 4;
        } else if (direction == nextDirection) {
            this.type = (byte)(interval.intersects(nextInterval) || interval.getMin() == interval.getMax() ? 0 : 3);
        } else if (direction.isHorizontal() == nextDirection.isHorizontal()) {
            this.type = 1;
        } else {
            this.type = 2;
        }
    }

    Edge getEdge() {
        return this.edge;
    }

    PartitionCell getNode() {
        return this.node;
    }

    byte getType() {
        return this.type;
    }

    Side getDirection() {
        return this.direction;
    }

    Side getNextDirection() {
        return this.nextDirection;
    }

    Interval getInterval() {
        return this.interval;
    }

    Interval getNextInterval() {
        return this.nextInterval;
    }

    int getSegmentCount() {
        return this.type == 2 ? 2 : (this.type == 1 || this.type == 3 ? 3 : 1);
    }

    EdgeGroup getGroup() {
        return this.group;
    }

    void setGroup(EdgeGroup group) {
        this.group = group;
    }

    CrossingCounter getCrossingCounter() {
        return new CrossingCounter(this);
    }
}
