/*
 * Cursor over edges: check ok, read edge, then call next.
 */
package app.graph;

public interface EdgeIterator {
    boolean ok();

    Edge edge();

    void next();
}
