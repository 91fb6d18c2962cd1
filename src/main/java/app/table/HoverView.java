package app.table;

import app.geom.Point;

/**
 * A view that is told where the pointer came to rest on a canvas, once it has rested for the
 * delay.
 */
public class HoverView {
    private final int delay;
    private Point hoverPoint;

    public HoverView(int delay) {
        this.delay = delay;
    }

    public int getDelay() {
        return this.delay;
    }

    /**
     * Starts watching the canvas's pointer.
     */
    public Tool install(DrawingCanvas canvas) {
        Tool tool = new HoverTool(this);
        tool.attach(canvas);
        return tool;
    }

    /**
     * Told the world point where the pointer rests.
     */
    protected void hoverAt(Point point) {
        this.hoverPoint = point;
    }

    public Point getHoverPoint() {
        return this.hoverPoint;
    }
}
