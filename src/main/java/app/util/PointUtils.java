/*
 * Converts an AWT Point2D into the library's Point by copying its x and y.
 */
package app.util;

import app.geom.Point;

import java.awt.geom.Point2D;

public final class PointUtils {
    private PointUtils() {
    }

    public static Point toPoint(Point2D p) {
        return new Point(p.getX(), p.getY());
    }
}
