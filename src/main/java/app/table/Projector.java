package app.table;

import app.graph.Frame;
import app.layout.GraphLayout;

import java.awt.geom.Rectangle2D;

/**
 * Turns the bounds of a target layout into the area the view should show: grown by a margin on
 * every side, in place.
 */
class Projector {
    private final double margin;

    Projector(double margin) {
        this.margin = margin;
    }

    Rectangle2D project(Frame graph, GraphLayout layout, Rectangle2D bounds) {
        bounds.setRect(bounds.getX() - this.margin, bounds.getY() - this.margin,
                bounds.getWidth() + 2 * this.margin, bounds.getHeight() + 2 * this.margin);
        return bounds;
    }
}
