package app.layout;

import app.geom.Point;

/**
 * The layout of an edge: its two end points and its bends in order.
 */
public interface EdgeLayout {
    Point getSourcePoint();

    Point getTargetPoint();

    void setSourcePoint(Point p);

    void setTargetPoint(Point p);

    int pointCount();

    Point getPoint(int index);

    void addPoint(double x, double y);

    void clearPoints();
}
