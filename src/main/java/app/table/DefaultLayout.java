/*
 * Builds a BaseLayout on the given canvas with its flag false.
 */
package app.table;

public class DefaultLayout extends BaseLayout {
    public DefaultLayout(DrawingCanvas canvas) {
        super(canvas, false);
    }
}
