/*
 * An Accessor that accepts an edge when the table graph has its source or its target selected, so
 * edges at selected nodes get routed.
 */
package app.layout;

import app.graph.Edge;
import app.table.Graph;
import app.util.Accessor;

/**
 * Routes the edges at selected nodes.
 */
class SelectedNodesScopeListener extends Accessor {
    private final ChannelEdgeRouter owner;
    private final Graph graph;

    SelectedNodesScopeListener(ChannelEdgeRouter owner, Graph graph) {
        this.owner = owner;
        this.graph = graph;
    }

    public boolean getBool(Object edge) {
        return this.graph.isSelected(((Edge)edge).source()) || this.graph.isSelected(((Edge)edge).target());
    }
}
