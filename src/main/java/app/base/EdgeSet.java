/*
 * Collects edges in a list and walks them in insertion order through an EdgeIterator cursor.
 */
package app.base;

import app.graph.Edge;
import app.graph.EdgeIterator;

import java.util.ArrayList;

/**
 * Edges collected in the order they were added.
 */
public class EdgeSet {
    private final ArrayList edges = new ArrayList();

    public void add(Edge edge) {
        this.edges.add(edge);
    }

    public EdgeIterator edges() {
        // The cursor reads the live list rather than a copy, so edges added while it runs are
        // still visited.
        return new EdgeIterator() {
            private int index;

            public boolean ok() {
                return this.index < edges.size();
            }

            public Edge edge() {
                return (Edge)edges.get(this.index);
            }

            public void next() {
                ++this.index;
            }
        };
    }
}
