/*
 * Iterable over the edges incident to one node; each iterator() call wraps a new incidentEdges()
 * cursor through Cursors.wrap.
 */
package app.util;

import app.graph.Edge;
import app.graph.Node;

import java.util.Iterator;

class NodeIterable implements Iterable<Edge> {
    final Node node;

    NodeIterable(Node n) {
        this.node = n;
    }

    @Override
    public Iterator<Edge> iterator() {
        return Cursors.wrap(this.node.incidentEdges());
    }
}
