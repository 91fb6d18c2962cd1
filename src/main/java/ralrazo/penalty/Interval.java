package ralrazo.penalty;

/**
 * A segment between two cells, or a side of a box: a horizontal interval runs along x at the
 * y coordinate, a vertical one along y at the x coordinate.
 */
public class Interval {
    private final double min;
    private final double max;
    private final double coordinate;
    private final boolean horizontal;
    private boolean rightSide;

    Interval(double min, double max, double coordinate, boolean horizontal) {
        this.min = Math.min(min, max);
        this.max = Math.max(min, max);
        this.coordinate = coordinate;
        this.horizontal = horizontal;
    }

    Interval(Port range, double coordinate, boolean horizontal) {
        this(range.getMin(), range.getMax(), coordinate, horizontal);
    }

    public double getMin() {
        return this.min;
    }

    public double getMax() {
        return this.max;
    }

    public double getCoordinate() {
        return this.coordinate;
    }

    public boolean isHorizontal() {
        return this.horizontal;
    }

    public double getLength() {
        return this.max - this.min;
    }

    /**
     * Whether the interval lies on the east or south side of the cell it leads out of.
     */
    boolean isRightSide() {
        return this.rightSide;
    }

    Interval onRightSide(boolean rightSide) {
        this.rightSide = rightSide;
        return this;
    }

    public Port getPort() {
        return new Port(this.min, this.max);
    }

    /**
     * True when the ranges share more than a point.
     */
    boolean intersects(Interval other) {
        return other.min < this.max && this.min < other.max;
    }

    boolean overlaps(Interval other, double epsilon) {
        return other.min < this.max + epsilon && this.min < other.max + epsilon;
    }

    /**
     * Whether the other interval lies on the same line, within this one's range.
     */
    boolean contains(Interval other) {
        return other != null && other.horizontal == this.horizontal && other.coordinate == this.coordinate
                && other.min >= this.min && other.max <= this.max;
    }

    boolean coincides(Interval other) {
        return other.min == this.min && other.max == this.max && other.coordinate == this.coordinate
                && other.horizontal == this.horizontal;
    }

    /**
     * The middle of the interval.
     */
    double[] middle() {
        double m = (this.min + this.max) / 2;
        return this.horizontal ? new double[] {m, this.coordinate} : new double[] {this.coordinate, m};
    }
}
