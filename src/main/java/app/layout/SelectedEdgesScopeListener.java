/*
 * An Accessor that accepts an edge exactly when the table graph has it selected, for use as a
 * routing scope.
 */
package app.layout;

import app.table.Graph;
import app.util.Accessor;

/**
 * Routes the selected edges.
 */
class SelectedEdgesScopeListener extends Accessor {
    private final ChannelEdgeRouter owner;
    private final Graph graph;

    SelectedEdgesScopeListener(ChannelEdgeRouter owner, Graph graph) {
        this.owner = owner;
        this.graph = graph;
    }

    public boolean getBool(Object edge) {
        return this.graph.isSelected(edge);
    }
}
