/*
 * An immutable point with public coordinates, printed as (x, y).
 */
package app.geom;

/**
 * An immutable point.
 */
public class Point {
    public final double x;
    public final double y;

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return this.x;
    }

    public double getY() {
        return this.y;
    }

    public String toString() {
        // For example, a point at 3 and 4 prints as (3.0, 4.0).
        return new StringBuffer().append('(').append(this.x).append(", ").append(this.y).append(')').toString();
    }
}
