package app.table;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.ScrollPaneConstants;

/**
 * A Swing component that shows a Graph through its CanvasView at a zoom and a view origin (the
 * world point at the view's upper left corner).
 */
public class DrawingCanvas extends JPanel {
    private final Graph graph;
    private final CanvasView view;
    private double zoom = 1.0;
    private double originX;
    private double originY;
    private Rectangle viewBounds = new Rectangle();
    private int verticalPolicy = ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED;
    private int horizontalPolicy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED;
    private ZoomWheelHandler zoomHandler;

    public DrawingCanvas(Graph graph) {
        super(new BorderLayout());
        this.graph = graph;
        this.view = new CanvasView();
        this.add(this.view, BorderLayout.CENTER);
        this.setPreferredSize(new Dimension(640, 480));
        this.setSize(640, 480);
        this.view.setBounds(0, 0, 640, 480);
    }

    public Graph getGraph() {
        return this.graph;
    }

    /**
     * The component that gets the mouse.
     */
    public JComponent getComponent() {
        return this.view;
    }

    public double getZoom() {
        return this.zoom;
    }

    public void setZoom(double zoom) {
        this.zoom = zoom;
        this.view.repaint();
    }

    Point2D getViewOrigin() {
        return new Point2D.Double(this.originX, this.originY);
    }

    public void setViewPosition(double x, double y) {
        this.originX = x;
        this.originY = y;
        this.view.repaint();
    }

    public Dimension getViewSize() {
        return this.view.getSize();
    }

    /**
     * The world point at the middle of the view.
     */
    public Point2D getCenter() {
        Dimension size = this.getViewSize();
        return new Point2D.Double(this.originX + size.width / 2.0 / this.zoom, this.originY + size.height / 2.0 / this.zoom);
    }

    public void setCenter(double x, double y) {
        Dimension size = this.getViewSize();
        this.setViewPosition(x - size.width / 2.0 / this.zoom, y - size.height / 2.0 / this.zoom);
    }

    /**
     * The world rectangle the view shows.
     */
    public Rectangle getVisibleRect() {
        Dimension size = this.getViewSize();
        return new Rectangle((int)Math.floor(this.originX), (int)Math.floor(this.originY),
                (int)Math.ceil(size.width / this.zoom), (int)Math.ceil(size.height / this.zoom));
    }

    /**
     * Zooms so that the world rectangle fills the view, centered.
     */
    public void zoomToArea(Rectangle area) {
        Dimension size = this.getViewSize();
        if (area.width > 0 && area.height > 0 && size.width > 0 && size.height > 0) {
            this.zoom = Math.min(size.width / (double)area.width, size.height / (double)area.height);
        }
        this.setCenter(area.getCenterX(), area.getCenterY());
    }

    /**
     * The world rectangle the scroll range covers.
     */
    public void setViewBounds(double x, double y, double width, double height) {
        this.viewBounds = new Rectangle((int)x, (int)y, (int)Math.ceil(width), (int)Math.ceil(height));
    }

    public Rectangle getViewBounds() {
        return this.viewBounds;
    }

    public void updateWorldBounds() {
        Rectangle bounds = this.graph.getBounds();
        this.setViewBounds(bounds.x, bounds.y, bounds.width, bounds.height);
    }

    public int getVerticalScrollBarPolicy() {
        return this.verticalPolicy;
    }

    public int getHorizontalScrollBarPolicy() {
        return this.horizontalPolicy;
    }

    public void setScrollBarPolicy(int vertical, int horizontal) {
        this.verticalPolicy = vertical;
        this.horizontalPolicy = horizontal;
    }

    /**
     * After an animation: shows the graph as it is now.
     */
    public void clearAnimationState() {
        this.updateView();
    }

    /**
     * The wheel handler attached to this canvas, whose icon the view draws; null for none.
     */
    ZoomWheelHandler getZoomHandler() {
        return this.zoomHandler;
    }

    void setZoomHandler(ZoomWheelHandler zoomHandler) {
        this.zoomHandler = zoomHandler;
    }

    public void updateView() {
        this.view.repaint();
    }

    public void revalidateView() {
        this.view.revalidate();
    }

    public void repaintNow() {
        this.view.paintImmediately(0, 0, this.view.getWidth(), this.view.getHeight());
    }
}
