/*
 * Tests canvas tools by dispatching synthetic AWT mouse events to the canvas's CanvasView:
 * ZoomWheelHandler, PanTool and HoverView. The constructor builds a two-node graph on an 810 by
 * 610 canvas and sets the component's bounds to match, so the coordinate conversions and the view
 * geometry have a fixed size. wheel makes unit-scroll events with one scroll unit and a chosen
 * rotation, so each test controls the modifiers, the pointer position and the direction.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.graph.Node;

import java.awt.Cursor;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class CanvasToolsTest {
    private final Graph graph = new Graph();
    private final DrawingCanvas canvas;
    private final CanvasView view;

    CanvasToolsTest() {
        Node a = graph.createNode();
        Node b = graph.createNode();
        graph.getRealizer(b).setLocation(370, 270);
        graph.createEdge(a, b);
        canvas = new DrawingCanvas(graph);
        canvas.setSize(810, 610);
        canvas.getComponent().setBounds(0, 0, 810, 610);
        view = (CanvasView)canvas.getComponent();
    }

    private void wheel(int modifiers, int x, int y, int rotation) {
        view.dispatchEvent(new MouseWheelEvent(view, MouseEvent.MOUSE_WHEEL, 0L, modifiers, x, y, 0, false,
                MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, rotation));
    }

    /**
     * Three notches still make a single step of factor 0.8, and -1 multiplies by 1.25 back to 1.0.
     * Without a modifier the view origin stays at (5,7).
     */
    @Test
    void wheelZoomsByOneStepKeepingTheOrigin() {
        ZoomWheelHandler handler = new ZoomWheelHandler();
        handler.attach(canvas);
        canvas.setViewPosition(5, 7);
        wheel(0, 100, 100, 3);
        assertEquals(0.8, canvas.getZoom(), 1e-9);
        assertEquals(new Point2D.Double(5, 7), canvas.getViewOrigin());
        assertEquals(new java.awt.Rectangle(-20, -20, 440, 340), canvas.getViewBounds());
        wheel(0, 100, 100, -1);
        assertEquals(1.0, canvas.getZoom(), 1e-9);
    }

    /**
     * Holding Ctrl multiplies the zoom by 1.25, and the world point under (200,100) is the same
     * before and after.
     */
    @Test
    void ctrlKeepsThePointUnderTheCursor() {
        ZoomWheelHandler handler = new ZoomWheelHandler();
        handler.attach(canvas);
        double x = view.toWorldX(200);
        double y = view.toWorldY(100);
        wheel(InputEvent.CTRL_MASK, 200, 100, -1);
        assertEquals(1.25, canvas.getZoom(), 1e-9);
        assertEquals(x, view.toWorldX(200), 1e-9);
        assertEquals(y, view.toWorldY(100), 1e-9);
        // a disabled handler counts as modified
        handler.setEnabled(false);
        double x2 = view.toWorldX(300);
        // The handler is disabled and no modifier is held, yet the zoom is multiplied by 1.25
        // again to 1.5625, and the point under x 300 stays put.
        wheel(0, 300, 50, -1);
        assertEquals(1.5625, canvas.getZoom(), 1e-9);
        assertEquals(x2, view.toWorldX(300), 1e-9);
    }

    @Test
    void clampsAndStopsAtTheFitZoomWhenConsumed() {
        ZoomWheelHandler handler = new ZoomWheelHandler();
        handler.attach(canvas);
        // A step from 1.0 would give 0.8, so the minimum clamps it to 0.9.
        handler.setMinZoom(0.9);
        wheel(0, 0, 0, 1);
        assertEquals(0.9, canvas.getZoom(), 1e-9);
        handler.setMinZoom(0.1);
        canvas.setZoom(2.0);
        // In consumed mode, zooming out from 2.0 leaves the zoom unchanged, and so does zooming
        // out from 1.0.
        handler.setConsumed(true);
        wheel(0, 0, 0, 1);
        assertEquals(2.0, canvas.getZoom(), 1e-9);
        // a graph that already fits keeps its zoom
        canvas.setZoom(1.0);
        wheel(0, 0, 0, 1);
        assertEquals(1.0, canvas.getZoom(), 1e-9);
        canvas.setZoom(2.0);
        handler.setConsumed(false);
        // With consumed mode off, the same wheel turn zooms out from 2.0 to 1.6. Inverting makes
        // that turn zoom in, from 1.6 by 1.25 back to 2.0.
        wheel(0, 0, 0, 1);
        assertEquals(1.6, canvas.getZoom(), 1e-9);
        handler.setInverted(true);
        wheel(0, 0, 0, 1);
        assertEquals(2.0, canvas.getZoom(), 1e-9);
    }

    @Test
    void realizingRecordsUndoEntriesAndTheIconIsDrawn() throws Exception {
        ZoomWheelHandler handler = new ZoomWheelHandler();
        handler.attach(canvas);
        handler.setRealizing(true);
        // At zoom 1.0 with a maximum of 1.0, zooming in changes nothing, and the private zoomUndo
        // field, read by reflection, is still null.
        handler.setMaxZoom(1.0);
        wheel(0, 0, 0, -1);
        java.lang.reflect.Field field = ZoomWheelHandler.class.getDeclaredField("zoomUndo");
        field.setAccessible(true);
        assertNull(field.get(handler));
        // Two zoom-out steps leave four entries on the undo stack.
        wheel(0, 0, 0, 1);
        wheel(0, 0, 0, 1);
        assertEquals(4, ((app.math.UndoStack)field.get(handler)).size());
        // the view draws the icon around the pointer of the last wheel event
        wheel(0, 100, 100, 1);
        BufferedImage image = new BufferedImage(810, 610, BufferedImage.TYPE_INT_ARGB);
        view.paint(image.createGraphics());
        assertTrue(image.getRGB(85, 100) == 0xff3c3c3c || image.getRGB(86, 99) == 0xff3c3c3c || image.getRGB(87, 98) == 0xff3c3c3c);
    }

    @Test
    void rightDragPansByTheDragOverTheZoom() {
        new PanTool().attach(canvas);
        canvas.setZoom(2.0);
        Point2D center = canvas.getCenter();
        // A right-button press switches the cursor to the move cursor.
        view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0L, InputEvent.BUTTON3_DOWN_MASK, 100, 100, 1, false, MouseEvent.BUTTON3));
        assertEquals(Cursor.MOVE_CURSOR, canvas.getCursor().getType());
        // The two drags move the pointer by 20 right and 20 up in total. At zoom 2 that is 10
        // world units, so the center shifts 10 left and 10 down.
        view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_DRAGGED, 0L, InputEvent.BUTTON3_DOWN_MASK, 110, 90, 0, false, MouseEvent.NOBUTTON));
        view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_DRAGGED, 0L, InputEvent.BUTTON3_DOWN_MASK, 120, 80, 0, false, MouseEvent.NOBUTTON));
        assertEquals(center.getX() - 10, canvas.getCenter().getX(), 1e-9);
        assertEquals(center.getY() + 10, canvas.getCenter().getY(), 1e-9);
        view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_RELEASED, 0L, 0, 120, 80, 1, false, MouseEvent.BUTTON3));
        assertEquals(Cursor.DEFAULT_CURSOR, canvas.getCursor().getType());
        // After the release a drag no longer pans, so the center keeps its earlier x.
        view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_DRAGGED, 0L, InputEvent.BUTTON3_DOWN_MASK, 200, 200, 0, false, MouseEvent.NOBUTTON));
        assertEquals(center.getX() - 10, canvas.getCenter().getX(), 1e-9);
    }

    @Test
    void aRestingPointerReachesTheViewAfterTheDelay() throws Exception {
        // The hover delay is 100 and only the last resting position counts. After 40 ms nothing
        // has been reported yet, and the loop then waits up to three seconds.
        HoverView hover = new HoverView(100);
        hover.install(canvas);
        canvas.setViewPosition(10, 20);
        view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_MOVED, 0L, 0, 30, 40, 0, false, MouseEvent.NOBUTTON));
        view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_MOVED, 0L, 0, 50, 60, 0, false, MouseEvent.NOBUTTON));
        Thread.sleep(40);
        assertNull(hover.getHoverPoint());
        long end = System.currentTimeMillis() + 3000;
        while (hover.getHoverPoint() == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // The reported point is in world coordinates: the pointer's (50,60) plus the view position
        // (10,20) gives (60,80).
        assertEquals(60.0, hover.getHoverPoint().getX());
        assertEquals(80.0, hover.getHoverPoint().getY());
    }
}
