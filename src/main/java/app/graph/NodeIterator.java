/*
 * Cursor over nodes: check ok, read node, then call next.
 */
package app.graph;

public interface NodeIterator {
    boolean ok();

    Node node();

    void next();
}
