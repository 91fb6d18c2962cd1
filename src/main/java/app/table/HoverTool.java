/*
 * Remembers the last world position of each mouse move and restarts a one-shot Swing timer whose
 * delay is read from the view once, at construction.
 */
package app.table;

import app.geom.Point;
import javax.swing.Timer;

class HoverTool extends Tool {
    private final HoverView owner;
    private final Timer hoverTimer;
    private Point lastPoint;

    HoverTool(HoverView outer) {
        this.owner = outer;
        this.hoverTimer = new Timer(owner.getDelay(), new HoverTimerAction(this));
        // Without one-shot mode the action would repeat while the mouse rests.
        hoverTimer.setRepeats(false);
    }

    @Override
    public void mouseMoved(double worldX, double worldY) {
        super.mouseMoved(worldX, worldY);
        this.lastPoint = new Point(worldX, worldY);
        // Each move resets the countdown, so the action runs only after a full pause.
        hoverTimer.restart();
    }

    static Point setLastPoint(HoverTool tool, Point point) {
        tool.lastPoint = point;
        return point;
    }

    static HoverView getOuter(HoverTool tool) {
        return tool.owner;
    }

    static Point getLastPoint(HoverTool tool) {
        return tool.lastPoint;
    }
}
