package app.table;

import app.geom.Point;
import javax.swing.Timer;

class HoverTool extends Tool {
    private final TableView owner;
    private final Timer hoverTimer;
    private Point lastPoint;

    HoverTool(TableView outer) {
        this.owner = outer;
        this.hoverTimer = new Timer(owner.getDelay(), new HoverTimerAction(this));
        // One-shot timer. Each mouse move restarts it, so the hover action fires only after the
        // pointer rests for the owner's delay.
        hoverTimer.setRepeats(false);
    }

    @Override
    public void mouseMoved(double ctreeX, double ctreeY) {
        super.mouseMoved(ctreeX, ctreeY);
        this.lastPoint = new Point(ctreeX, ctreeY);
        hoverTimer.restart();
    }

    /**
     * Static accessors for the timer action; setLastPoint returns its argument.
     */
    static Point setLastPoint(HoverTool tool, Point point) {
        tool.lastPoint = point;
        return point;
    }

    static TableView getOuter(HoverTool tool) {
        return tool.owner;
    }

    static Point getLastPoint(HoverTool tool) {
        return tool.lastPoint;
    }
}
