package app.table;

import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDropEvent;

class DragSourceHandler extends DragSourceAdapter {
    private final DragController owner;
    private final EdgeGeometry EdgeGeometry;

    DragSourceHandler(DragController outer, EdgeGeometry Edge) {
        this.owner = outer;
        this.EdgeGeometry = Edge;
    }

    @Override
    public void dragDropEnd(DragSourceDropEvent dragSourceEvent) {
        // Clears only when the dragged geometry is still the one this drag started with, so a
        // newer drag survives an older drag ending.
        if (DragController.getDragged(this.owner) == this.EdgeGeometry) {
            DragController.setDragged(this.owner, null);
            DragController.setDragged(this.owner, null);
        }
    }
}
