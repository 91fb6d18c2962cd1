/*
 * Holds the state of one print pass: target Graphics2D, page format, page index and count, copies,
 * zoom and dpi. Only classes in app.table can set the package-private fields.
 */
package app.table;

import java.awt.Graphics2D;
import java.awt.print.PageFormat;

public class PrintContext {
    int copies;
    int pageIndex;
    int pageCount;
    Graphics2D graphics;
    PageFormat pageFormat;
    int zoom;
    int dpi;

    public int getPageCount() {
        return pageCount;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getCopies() {
        return copies;
    }

    public Graphics2D getGraphics() {
        return graphics;
    }

    public PageFormat getPageFormat() {
        return pageFormat;
    }

    public int getZoom() {
        return zoom;
    }

    public int getDpi() {
        return dpi;
    }
}
