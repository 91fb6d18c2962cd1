package ralrazo.penalty;

/**
 * The router's settings for all edges.
 */
public class RoutingOptions {
    private double minimalDistance = 10;

    public double getMinimalDistance() {
        return this.minimalDistance;
    }

    public void setMinimalDistance(double minimalDistance) {
        this.minimalDistance = minimalDistance;
    }
}
