/*
 * A mutable two-dimensional point: only code in this package can construct one, and moveBy shifts
 * both coordinates in place by the given deltas.
 */
package app.table;

/**
 * A bend of an edge realizer.
 */
public class Vertex {
    private double x;
    private double y;

    Vertex(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return this.x;
    }

    public double getY() {
        return this.y;
    }

    public void moveBy(double dx, double dy) {
        this.x += dx;
        this.y += dy;
    }
}
