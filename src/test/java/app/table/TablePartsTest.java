/*
 * Checks three table parts. Drag handlers each clear the controller's dragged geometry only when
 * it is theirs. An item table fills its cells from a source only while no edit is pending. A
 * printable passes each page it prints to its hooks, together with the page count, the copies, the
 * zoom and the printer resolution.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.graph.Edge;
import app.graph.Node;

import java.awt.dnd.DragSourceDropEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;

class TablePartsTest {
    @Test
    void aDragEndClearsOnlyItsOwnGeometry() throws Exception {
        Graph graph = new Graph();
        Node a = graph.createNode();
        Edge e1 = graph.createEdge(a, a);
        Edge e2 = graph.createEdge(a, a);
        // allocateInstance builds the event without running any constructor, so no real drag
        // source is needed; the handlers receive an event with every field at its default.
        java.lang.reflect.Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        Object unsafe = unsafeField.get(null);
        DragSourceDropEvent event = (DragSourceDropEvent)unsafe.getClass().getMethod("allocateInstance", Class.class)
                .invoke(unsafe, DragSourceDropEvent.class);
        DragController controller = new DragController();
        // Each call makes a handler bound to one edge's geometry; after the second call the
        // controller's dragged geometry is e2's, as the check after the first drop shows.
        DragSourceHandler first = controller.handlerFor(graph.getGeometry(e1));
        DragSourceHandler second = controller.handlerFor(graph.getGeometry(e2));
        // The first handler's drop end leaves the dragged geometry alone because it is not its
        // own.
        first.dragDropEnd(event);
        assertSame(graph.getGeometry(e2), DragController.getDragged(controller));
        // Only the handler whose geometry is current clears it.
        second.dragDropEnd(event);
        assertNull(DragController.getDragged(controller));
    }

    @Test
    void theItemTableHoldsCellsOfAcceptedItemsWhileNothingIsPending() {
        Graph graph = new Graph();
        Node a = graph.createNode();
        Node b = graph.createNode();
        Node c = graph.createNode();
        List asked = new ArrayList();
        // The source logs each key it is asked for and yields a twice plus b, which it refuses.
        ItemTable table = new ItemTable(new ItemSource() {
            public Iterator items(Object key) {
                asked.add(key);
                return Arrays.asList(a, b, a, c).iterator();
            }

            public boolean accepts(Node node) {
                return node != b;
            }
        }, "key");
        // With an edit pending, fill reports false, does not ask the source and makes no cells.
        table.getPending().add("edit");
        assertFalse(table.fill());
        assertTrue(table.getCells().isEmpty());
        table.getPending().clear();
        // One fill asks the source once for the table's key; the duplicate a gives one cell and b
        // none, so the cells are a then c.
        assertTrue(table.fill());
        assertEquals("[key]", asked.toString());
        assertEquals(2, table.getCells().size());
        assertSame(a, ((ItemCell)table.getCells().get(0)).getNode());
        assertSame(c, ((ItemCell)table.getCells().get(1)).getNode());
        // The bit at b's index in selection is set after the fill, even though b got no cell.
        assertTrue(table.selection.get(b.index()));
    }

    @Test
    void eachPrintedPageReachesTheHooks() {
        Graph graph = new Graph();
        graph.createNode();
        DrawingCanvas canvas = new DrawingCanvas(graph);
        canvas.setZoom(1.5);
        // Built for two pages and three copies, which the context reports back as page count and
        // copies.
        GraphPrintable printable = new GraphPrintable(canvas, 2, 3);
        List contexts = new ArrayList();
        printable.addHook(contexts::add);
        BufferedImage image = new BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB);
        PageFormat format = new PageFormat();
        // a printer's graphics at 300 dpi
        java.awt.Graphics2D page = image.createGraphics();
        // Scaling by 300/72 makes the device resolution 300 dpi, the value the context reports;
        // the canvas zoom of 1.5 comes back as 150.
        page.scale(300 / 72.0, 300 / 72.0);
        assertEquals(Printable.PAGE_EXISTS, printable.print(page, format, 1));
        // Page index 2 lies past pages 0 and 1, so it is refused and the hooks are not called,
        // leaving one context.
        assertEquals(Printable.NO_SUCH_PAGE, printable.print(image.createGraphics(), format, 2));
        assertEquals(1, contexts.size());
        PrintContext context = (PrintContext)contexts.get(0);
        assertEquals(1, context.getPageIndex());
        assertEquals(2, context.getPageCount());
        assertEquals(3, context.getCopies());
        assertEquals(150, context.getZoom());
        assertEquals(300, context.getDpi());
        assertSame(format, context.getPageFormat());
        assertTrue(context.getGraphics() != null);
    }
}
