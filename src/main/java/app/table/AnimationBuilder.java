/*
 * Builds animations that blend a canvas's zoom and view center in a straight line toward targets.
 */
package app.table;

import app.geom.Point;
import app.math.Animation;

import java.awt.geom.Point2D;

/**
 * Makes view animations for a canvas.
 */
class AnimationBuilder {
    private final DrawingCanvas canvas;

    AnimationBuilder(DrawingCanvas canvas) {
        this.canvas = canvas;
    }

    /**
     * Blends the zoom and the view center from their present values to the targets.
     */
    Animation createZoomAnimation(final double zoom, final Point center, final long duration) {
        return new Animation() {
            private double startZoom;
            private Point2D startCenter;

            // The start values are read here, not when the animation is built, so the blend starts
            // from wherever the view is when playing begins.
            public void initLayout() {
                this.startZoom = canvas.getZoom();
                this.startCenter = canvas.getCenter();
            }

            public void animate(double t) {
                // With start zoom 1, target 3 and t 0.5, the zoom is 2.
                canvas.setZoom(this.startZoom * (1 - t) + zoom * t);
                // setCenter computes the view origin from the current zoom, so setting the zoom
                // first keeps the blended center in the middle of the view.
                canvas.setCenter(this.startCenter.getX() * (1 - t) + center.getX() * t, this.startCenter.getY() * (1 - t) + center.getY() * t);
            }

            public void dispose() {
            }

            public long getDuration() {
                return duration;
            }
        };
    }
}
