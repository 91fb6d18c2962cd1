package app.geom;

import java.util.ArrayList;
import java.util.List;

/**
 * A polyline through its points.
 */
public class Path {
    private final ArrayList points;

    public Path(List points) {
        this.points = new ArrayList(points);
    }

    public int size() {
        return this.points.size();
    }

    public Point getPoint(int index) {
        return (Point)this.points.get(index);
    }
}
