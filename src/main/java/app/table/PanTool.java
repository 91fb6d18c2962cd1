package app.table;

import java.awt.Cursor;
import java.awt.geom.Point2D;

public class PanTool extends Tool {
    private int lastX;
    private int lastY;

    public void mousePressedRight(double wx, double wy) {
        this.lastX = this.mouseX;
        this.lastY = this.mouseY;
        // Releasing the button restores the default cursor.
        this.canvas.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
    }

    public void mouseReleasedRight(double wx, double wy) {
        this.canvas.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        endDrag();
    }

    public void mouseDraggedRight(double wx, double wy) {
        double dx = this.mouseX - this.lastX;
        double dy = this.mouseY - this.lastY;
        Point2D p = this.canvas.getCenter();
        // Dividing by the zoom turns a pixel drag into world units. At zoom 2, a 10-pixel drag
        // moves the center 5 units.
        this.canvas.setCenter(p.getX() - (dx / this.canvas.getZoom()), p.getY() - (dy / this.canvas.getZoom()));
        this.canvas.repaintNow();
        // Re-anchor every step so each delta covers only the latest move.
        this.lastX = this.mouseX;
        this.lastY = this.mouseY;
    }
}
