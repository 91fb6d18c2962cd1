/*
 * Listens to a canvas component's mouse events, converts each pointer position to world
 * coordinates through the CanvasView, and forwards right-button presses, releases and drags, and
 * every move, to overridable hooks that do nothing by default. attach must come before any event
 * arrives, since the conversions read the stored canvas.
 */
package app.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Turns the mouse events of a canvas into calls with world coordinates. mouseX and mouseY hold the
 * pointer's view position of the latest event.
 */
public class Tool extends MouseAdapter {
    protected DrawingCanvas canvas;
    protected int mouseX;
    protected int mouseY;
    private boolean dragging;

    public void attach(DrawingCanvas canvas) {
        this.canvas = canvas;
        canvas.getComponent().addMouseListener(this);
        canvas.getComponent().addMouseMotionListener(this);
    }

    public void detach() {
        this.canvas.getComponent().removeMouseListener(this);
        this.canvas.getComponent().removeMouseMotionListener(this);
    }

    private double worldX(MouseEvent e) {
        // Only worldX records the view position, so each handler calls it before worldY.
        this.mouseX = e.getX();
        this.mouseY = e.getY();
        return ((CanvasView)this.canvas.getComponent()).toWorldX(e.getX());
    }

    private double worldY(MouseEvent e) {
        return ((CanvasView)this.canvas.getComponent()).toWorldY(e.getY());
    }

    public void mousePressed(MouseEvent e) {
        double x = this.worldX(e);
        if (SwingUtilities.isRightMouseButton(e)) {
            // Drags stay forwarded until endDrag is called; releasing the button does not clear
            // this flag.
            this.dragging = true;
            this.mousePressedRight(x, this.worldY(e));
        }
    }

    public void mouseReleased(MouseEvent e) {
        double x = this.worldX(e);
        if (SwingUtilities.isRightMouseButton(e)) {
            this.mouseReleasedRight(x, this.worldY(e));
        }
    }

    public void mouseDragged(MouseEvent e) {
        double x = this.worldX(e);
        // A drag is forwarded only after a right press and only while the event still reports the
        // right button.
        if (this.dragging && SwingUtilities.isRightMouseButton(e)) {
            this.mouseDraggedRight(x, this.worldY(e));
        }
    }

    public void mouseMoved(MouseEvent e) {
        double x = this.worldX(e);
        this.mouseMoved(x, this.worldY(e));
    }

    public void mousePressedRight(double x, double y) {
    }

    public void mouseReleasedRight(double x, double y) {
    }

    public void mouseDraggedRight(double x, double y) {
    }

    public void mouseMoved(double x, double y) {
    }

    /**
     * Ends the current drag; later drag events are ignored until the next press.
     */
    public void endDrag() {
        this.dragging = false;
    }
}
