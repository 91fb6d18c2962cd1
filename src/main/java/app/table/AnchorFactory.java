package app.table;

import app.geom.Point;

/**
 * Makes port animations, and the resting value a port gets back after one.
 */
class AnchorFactory {
    private final Object owner;

    AnchorFactory(Object owner) {
        this.owner = owner;
    }

    /**
     * A point blended from the start to the end position.
     */
    Animatable create(final Point from, final Point to) {
        return new Animatable() {
            private Point current = from;

            public void interpolate(double remaining, double t) {
                this.current = new Point(from.getX() * remaining + to.getX() * t, from.getY() * remaining + to.getY() * t);
            }
        };
    }

    AnimationFactory create(Object port, int kind) {
        return new AnimationFactory(this);
    }
}
