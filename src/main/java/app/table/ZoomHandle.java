package app.table;

/**
 * The undo entry of a wheel zoom: its direction and the view point it started at.
 */
class ZoomHandle {
    final ZoomWheelHandler handler;
    final DrawingCanvas canvas;
    final boolean anchored;
    boolean zoomIn;
    int startX;
    int startY;

    ZoomHandle(ZoomWheelHandler handler, DrawingCanvas canvas, boolean anchored) {
        this.handler = handler;
        this.canvas = canvas;
        this.anchored = anchored;
    }
}
