package app.geom;

/**
 * A direction vector, from one point towards another.
 */
public class Ray {
    private double dx;
    private double dy;

    public Ray(Point from, Point to) {
        this.dx = to.x - from.x;
        this.dy = to.y - from.y;
    }

    /**
     * Makes the length 1; a zero vector stays zero.
     */
    public void normalize() {
        double length = Math.sqrt(this.dx * this.dx + this.dy * this.dy);
        if (length > 0) {
            this.dx /= length;
            this.dy /= length;
        }
    }

    public void scale(double factor) {
        this.dx *= factor;
        this.dy *= factor;
    }

    public static Point add(Point p, Ray r) {
        return new Point(p.x + r.dx, p.y + r.dy);
    }
}
