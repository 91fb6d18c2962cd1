/*
 * Prints the whole graph on every page below the page count, scaled uniformly to fit the page's
 * imageable area, then passes a PrintContext describing the page to each hook in the order added.
 * The hooks receive the same transformed graphics the graph was painted with, so they draw in the
 * graph's coordinates.
 */
package app.table;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Prints a canvas's graph, fitted to each page, and hands every page to the print hooks.
 */
public class GraphPrintable implements Printable {
    private final DrawingCanvas canvas;
    private final int pageCount;
    private final int copies;
    private final ArrayList hooks = new ArrayList();

    public GraphPrintable(DrawingCanvas canvas, int pageCount, int copies) {
        this.canvas = canvas;
        this.pageCount = pageCount;
        this.copies = copies;
    }

    public void addHook(PrintHook hook) {
        this.hooks.add(hook);
    }

    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
        // Page indexes are zero-based, so a count of 2 prints pages 0 and 1.
        if (pageIndex >= this.pageCount) {
            return NO_SUCH_PAGE;
        }
        // Works on a copy, so the transforms below leave the printer's graphics untouched; the
        // copy is disposed at the end.
        Graphics2D g = (Graphics2D)graphics.create();
        Rectangle bounds = this.canvas.getGraph().getBounds();
        // The smaller ratio keeps the whole graph on the page, and Math.max avoids dividing by
        // zero for a zero-sized graph. A 936 by 400 graph on a 468 by 648 area gets scale 0.5.
        double scale = Math.min(pageFormat.getImageableWidth() / Math.max(1, bounds.width),
                pageFormat.getImageableHeight() / Math.max(1, bounds.height));
        PrintContext context = new PrintContext();
        context.graphics = g;
        context.pageFormat = pageFormat;
        context.pageIndex = pageIndex;
        context.pageCount = this.pageCount;
        context.copies = this.copies;
        // Stored as a percentage: a zoom of 1.5 gives 150.
        context.zoom = (int)Math.round(this.canvas.getZoom() * 100);
        // page format units are points, 72 to the inch, which the printer's device transform scales
        context.dpi = (int)Math.round(72 * Math.hypot(g.getTransform().getScaleX(), g.getTransform().getShearY()));
        // The dpi above is read before these transforms, so it reflects only the device transform;
        // the steps move to the imageable origin, scale, then shift the graph's top-left corner
        // onto that origin.
        g.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
        g.scale(scale, scale);
        g.translate(-bounds.x, -bounds.y);
        GraphRenderer.paint(g, this.canvas.getGraph());
        for (Iterator it = this.hooks.iterator(); it.hasNext();) {
            ((PrintHook)it.next()).print(context);
        }
        g.dispose();
        return PAGE_EXISTS;
    }
}
