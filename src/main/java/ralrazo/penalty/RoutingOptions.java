package ralrazo.penalty;

import java.util.List;

/**
 * The router's settings for all edges.
 */
public class RoutingOptions {
    private double minimalDistance = 10;
    private boolean insertCrossingBends;
    private List restrictions;

    public double getMinimalDistance() {
        return this.minimalDistance;
    }

    public void setMinimalDistance(double minimalDistance) {
        this.minimalDistance = minimalDistance;
    }

    /**
     * Edges whose spacing is checked even where their own spacing is 0; null for none.
     */
    public List getRestrictions() {
        return this.restrictions;
    }

    public void setRestrictions(List restrictions) {
        this.restrictions = restrictions;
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
