/*
 * Clears the controller's dragged geometry when a drag ends, but only if it is still this
 * handler's geometry, so a newer drag's state survives.
 */
package app.table;

import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDropEvent;

class DragSourceHandler extends DragSourceAdapter {
    private final DragController owner;
    private final EdgeGeometry geometry;

    DragSourceHandler(DragController outer, EdgeGeometry geometry) {
        this.owner = outer;
        this.geometry = geometry;
    }

    @Override
    public void dragDropEnd(DragSourceDropEvent dragSourceEvent) {
        if (DragController.getDragged(this.owner) == this.geometry) {
            DragController.setDragged(this.owner, null);
        }
    }
}
