/*
 * Starts AWT drags of an edge geometry and records which geometry is being dragged; the static
 * accessors let other classes in the package read or clear that record.
 */
package app.table;

import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DragGestureEvent;

/**
 * Owns the edge geometry being dragged. Each drag it starts gets its own DragSourceHandler.
 */
public class DragController {
    private EdgeGeometry dragged;

    public void startDrag(DragGestureEvent trigger, EdgeGeometry geometry) {
        // The transferable is the edge's string form; a null cursor lets the drag source use its
        // default drag cursor.
        trigger.startDrag(null, new StringSelection(String.valueOf(geometry.getEdge())), this.handlerFor(geometry));
    }

    DragSourceHandler handlerFor(EdgeGeometry geometry) {
        // Recorded before the handler is made, so it is already set when the drag begins.
        this.dragged = geometry;
        return new DragSourceHandler(this, geometry);
    }

    static EdgeGeometry getDragged(DragController controller) {
        return controller.dragged;
    }

    static void setDragged(DragController controller, EdgeGeometry geometry) {
        controller.dragged = geometry;
    }
}
