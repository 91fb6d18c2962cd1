package app.table;

import app.geom.Vector2;

/**
 * The parameter of a morphing label: the box between the label's start and target boxes.
 */
class BendInterpolator implements Animatable {
    private final Vector2 from;
    private final Vector2 to;
    private Vector2 current;

    BendInterpolator(Vector2 from, Vector2 to) {
        this.from = from;
        this.to = to;
        this.current = from;
    }

    public void interpolate(double remaining, double t) {
        this.current = new Vector2(this.from.getX() * remaining + this.to.getX() * t, this.from.getY() * remaining + this.to.getY() * t,
                this.from.getWidth() * remaining + this.to.getWidth() * t, this.from.getHeight() * remaining + this.to.getHeight() * t);
    }

    Vector2 getCurrent() {
        return this.current;
    }
}
