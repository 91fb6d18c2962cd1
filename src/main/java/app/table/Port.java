package app.table;

import app.geom.Point;

/**
 * One end of an edge realizer: its position relative to the node center, and the animation value
 * kept for it.
 */
public class Port {
    double x;
    double y;
    Object animation = new AnimationFactory(new AnchorFactory(null));

    public Point getPosition() {
        return new Point(this.x, this.y);
    }

    public void setPosition(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
