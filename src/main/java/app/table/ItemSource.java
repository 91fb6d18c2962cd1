package app.table;

import app.graph.Node;

import java.util.Iterator;

/**
 * Gives the nodes an ItemTable lists under its key, and decides which of them get a cell.
 */
public interface ItemSource {
    Iterator items(Object key);

    boolean accepts(Node node);
}
