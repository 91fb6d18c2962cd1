package app.geom;

public final class GeometryUtils {
    private GeometryUtils() {
    }

    /**
     * The point of the line through (ax, ay) and (bx, by) nearest to (px, py); a when a and b
     * coincide.
     */
    public static Point projectOnLine(double px, double py, double ax, double ay, double bx, double by) {
        double dx = bx - ax;
        double dy = by - ay;
        double length = dx * dx + dy * dy;
        if (length == 0) {
            return new Point(ax, ay);
        }
        double t = ((px - ax) * dx + (py - ay) * dy) / length;
        return new Point(ax + t * dx, ay + t * dy);
    }
}
