package app.table;

import app.geom.LabelBox;

/**
 * The parameter of a morphing label: the box between the label's start and target boxes.
 */
class LabelInterpolator implements Animatable {
    private final LabelBox from;
    private final LabelBox to;
    private LabelBox current;

    LabelInterpolator(LabelBox from, LabelBox to) {
        this.from = from;
        this.to = to;
        this.current = from;
    }

    public void interpolate(double remaining, double t) {
        this.current = new LabelBox(this.from.getX() * remaining + this.to.getX() * t, this.from.getY() * remaining + this.to.getY() * t,
                this.from.getWidth() * remaining + this.to.getWidth() * t, this.from.getHeight() * remaining + this.to.getHeight() * t);
    }

    LabelBox getCurrent() {
        return this.current;
    }
}
