package app.table;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;

import javax.swing.JComponent;

/**
 * The component of a DrawingCanvas that gets the mouse and paints the graph. Its parent is the
 * canvas, which holds the zoom and the view origin.
 */
public class CanvasView extends JComponent {
    private DrawingCanvas canvas() {
        return (DrawingCanvas)this.getParent();
    }

    public double getZoom() {
        return this.canvas().getZoom();
    }

    public Point2D getViewOrigin() {
        return this.canvas().getViewOrigin();
    }

    public double toWorldX(double x) {
        return this.getViewOrigin().getX() + x / this.getZoom();
    }

    public double toWorldY(double y) {
        return this.getViewOrigin().getY() + y / this.getZoom();
    }

    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D)g.create();
        g2.scale(this.getZoom(), this.getZoom());
        g2.translate(-this.getViewOrigin().getX(), -this.getViewOrigin().getY());
        GraphRenderer.paint(g2, this.canvas().getGraph());
        g2.dispose();
        // over the graph, the wheel handler's icon around the pointer of its last event
        ZoomWheelHandler handler = this.canvas().getZoomHandler();
        if (handler != null && handler.lastEvent != null) {
            Graphics2D icon = (Graphics2D)g.create();
            handler.drawZoomIcon(icon, handler.lastEvent.getX() - 15, handler.lastEvent.getY() - 15, 30, 30, 0.0, handler.lastEvent);
            icon.dispose();
        }
    }
}
