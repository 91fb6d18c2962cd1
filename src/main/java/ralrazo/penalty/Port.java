package ralrazo.penalty;

/**
 * A range of coordinates along an interval, where a path may pass.
 */
public class Port {
    private final double min;
    private final double max;

    Port(double min, double max) {
        this.min = min;
        this.max = max;
    }

    public double getMin() {
        return this.min;
    }

    public double getMax() {
        return this.max;
    }

    boolean overlaps(Port other) {
        return other.min <= this.max && this.min <= other.max;
    }
}
