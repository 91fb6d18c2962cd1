package ralrazo.penalty;

/**
 * The router's settings for all edges.
 */
public class RoutingOptions {
    private double minimalDistance = 10;
    private boolean insertCrossingBends;

    public double getMinimalDistance() {
        return this.minimalDistance;
    }

    public void setMinimalDistance(double minimalDistance) {
        this.minimalDistance = minimalDistance;
    }

    /**
     * Whether a segment that crosses the segment after next is cut at the crossing.
     */
    public boolean isInsertCrossingBends() {
        return this.insertCrossingBends;
    }

    public void setInsertCrossingBends(boolean insertCrossingBends) {
        this.insertCrossingBends = insertCrossingBends;
    }
}
