package ralrazo.penalty;

import app.layout.Side;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One step of a path in the search: the cell it reaches, the interval it passes, the side it
 * moves to, the step before it and the cost so far.
 */
public class PathCandidate {
    private final PartitionCell node;
    private PathCandidate parent;
    private Interval interval;
    private Side side;
    private EdgePath edgePath;
    private double cost;
    private boolean bent;
    private boolean settled;
    List crossings;
    PathCandidate searchContext;
    HashMap blockedByNode;
    ArrayList blocked;

    private boolean enabled = true;

    PathCandidate(PartitionCell node) {
        this.node = node;
    }

    /**
     * A copy of the step, with the same parent, interval, side, path and cost.
     */
    PathCandidate(PathCandidate other) {
        this(other.node);
        this.parent = other.parent;
        this.interval = other.interval;
        this.side = other.side;
        this.edgePath = other.edgePath;
        this.cost = other.cost;
        this.bent = other.bent;
        this.settled = other.settled;
    }

    /**
     * A disabled step is handed to the search as it is, with its cost.
     */
    boolean isEnabled() {
        return this.enabled;
    }

    void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Steps are equal when they reach the same cell, to the same side, through the same interval.
     */
    public boolean equals(Object o) {
        if (!(o instanceof PathCandidate)) {
            return false;
        }
        PathCandidate c = (PathCandidate)o;
        return c.node == this.node && c.side == this.side
                && (c.interval == null ? this.interval == null : c.interval.coincides(this.interval));
    }

    public int hashCode() {
        return this.node.getIndex() * 5 + (this.side == null ? 4 : this.side.ordinal());
    }

    public PartitionCell getNode() {
        return this.node;
    }

    /**
     * The first step of the chain this candidate ends; null for a first step itself.
     */
    PathCandidate getOrigin() {
        PathCandidate origin = this.parent;
        while (origin != null && origin.parent != null) {
            origin = origin.parent;
        }
        return origin;
    }

    /**
     * Whether the step's position is fixed: its interval is a single point.
     */
    boolean isFixed() {
        return this.interval != null && this.interval.getMin() == this.interval.getMax();
    }

    boolean isFirst() {
        return this.parent == null;
    }

    public PathCandidate getParent() {
        return this.parent;
    }

    void setParent(PathCandidate parent) {
        this.parent = parent;
    }

    public Interval getInterval() {
        return this.interval;
    }

    void setInterval(Interval interval) {
        this.interval = interval;
    }

    public Side getSide() {
        return this.side;
    }

    void setSide(Side side) {
        this.side = side;
    }

    EdgePath getEdgePath() {
        return this.edgePath;
    }

    void setEdgePath(EdgePath edgePath) {
        this.edgePath = edgePath;
    }

    public double getCost() {
        return this.cost;
    }

    void setCost(double cost) {
        this.cost = cost;
    }

    boolean isBent() {
        return this.bent;
    }

    void setBent(boolean bent) {
        this.bent = bent;
    }

    boolean isSettled() {
        return this.settled;
    }

    void setSettled(boolean settled) {
        this.settled = settled;
    }
}
